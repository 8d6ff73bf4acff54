/*
 * Presenter for the goods list fragment. It requests one page of goods for an id and a type, and
 * toggles an item's collected state. loadType is never sent to the server; it is handed back
 * unchanged together with a success flag, so the view can match the result to the load that
 * started it. On failure the view receives null and false.
 */
package com.zenbeno.learnbai.com.presenter.mall

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.GoodsListBean
import com.zenbeno.learnbai.com.model.CMallModel
import com.zenbeno.learnbai.com.view.mall.GoodsListFragment
import com.zenbeno.learnbai.net.NetObserver

class GoodsListFragmentPresenter : BasePresenter<GoodsListFragment,CMallModel>() {

    override fun initModel(): Class<CMallModel> {
        return CMallModel::class.java
    }
    fun goodsList(id:Int,pageNumber:Int,loadType:Int,type:Int) {
        model.goodsList(mapOf("id" to id.toString(),"pageNumber" to pageNumber.toString(),"type" to type.toString()),view!!.lifeSubject,object : NetObserver<GoodsListBean>(){
            override fun onNext(code: Int, message: String, t: GoodsListBean) {
                view?.goodsList(t,loadType,true)
            }
            override fun onError(errType: Int, errMessage: String) {
                super.onError(errType, errMessage)
                view?.goodsList(null,loadType,false)
            }
        })
    }
    fun goodsCollect(id:Int) {
        model.goodsCollect(mapOf("id" to id.toString()),view!!.lifeSubject,object : NetObserver<GoodsCollectBean>(showDialog = true){
            override fun onNext(code: Int, message: String, t: GoodsCollectBean) {
                // Both t.data and the requested id go to the view, so it knows which list item the
                // result is for.
                view?.goodsCollect(t.data,id)
            }
        })
    }


}
