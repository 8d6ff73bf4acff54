/*
 * Requests web player data for a video id through TOnlineModel, bound to the view's lifeSubject,
 * and reports success or failure back to WebPlayerActivity.
 */
package com.zenbeno.learnbai.student.view.home

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.WebPlayerBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.teacher.model.TOnlineModel

class WebPlayerActivityPresenter:BasePresenter<WebPlayerActivity,TOnlineModel>(){
    override fun initModel(): Class<TOnlineModel> {
        return TOnlineModel::class.java
    }

    fun getWebPlayer(videoId:String){
        // view!! throws if no view is attached when the request starts; the callbacks use view? so
        // results that arrive after detaching are dropped.
        model.getWebPlayer(mapOf<String,String>("videoId" to videoId),view!!.lifeSubject,object :NetObserver<WebPlayerBean>(){
            override fun onNext(code: Int, message: String?, bean: WebPlayerBean) {
                view?.getWebPlayer(bean)
            }

            override fun onError(errType: Int, errMessage: String?) {
                // The base NetObserver handling runs first, then the activity is told the request
                // failed.
                super.onError(errType, errMessage)
                view?.getWebPlayerError()
            }

        })
    }


}
