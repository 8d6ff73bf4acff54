/*
 * Loads the teacher's recorded-video data through TOnlineModel and passes the whole response bean
 * to RecordedVideoActivity, or tells it the request failed.
 */
package com.zenbeno.learnbai.teacher.presenter.online

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.RecordedVideoBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.teacher.model.TOnlineModel
import com.zenbeno.learnbai.teacher.view.online.RecordedVideoActivity

class RecordedVideoActivityPresenter : BasePresenter<RecordedVideoActivity, TOnlineModel>() {

    override fun initModel(): Class<TOnlineModel> = TOnlineModel::class.java

    fun recordedVideo() {
        // view!! requires an attached view; the request sends an empty parameter map along with
        // the view's lifeSubject.
        getModel().recordedVideo(mapOf(), view!!.lifeSubject, object : NetObserver<RecordedVideoBean>() {
            override fun onNext(code: Int, message: String?, bean: RecordedVideoBean) {
                view?.recordedVideo(bean)
            }

            override fun onError(errType: Int, errMessage: String?) {
                // The base error handling runs before the view switches to its error state.
                super.onError(errType, errMessage)
                view?.recordedVideoError()
            }
        })

    }

}
