/*
 * Presenter for the mall fragment. It requests the mall types with an empty parameter map and
 * passes the result to the view, or calls mallTypeError after NetObserver's default error
 * handling.
 */
package com.zenbeno.learnbai.com.presenter.mall

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.MallTypeBean
import com.zenbeno.learnbai.com.model.CMallModel
import com.zenbeno.learnbai.com.view.mall.MallFragment
import com.zenbeno.learnbai.net.NetObserver

class MallFragmentPresenter : BasePresenter<MallFragment,CMallModel>() {

    override fun initModel(): Class<CMallModel> {
        return CMallModel::class.java
    }

    fun mallType() {
        model.mallType(mapOf(),view!!.lifeSubject,object : NetObserver<MallTypeBean>(){
            override fun onNext(code: Int, message: String, t: MallTypeBean) {
                view?.mallType(t)
            }

            override fun onError(errType: Int, errMessage: String) {
                super.onError(errType, errMessage)
                view?.mallTypeError()
            }
        })
    }

}
