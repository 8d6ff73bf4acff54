/*
 * Serves FindTeacherDetailActivity by loading a teacher's details page by page and toggling
 * whether that teacher is collected, both through SHomeModel. Details reach teacherDetails with a
 * success flag and the caller's isInit. A collect result is posted as CollectTeacherEvent and also
 * passed to the view's collect.
 */
package com.zenbeno.learnbai.student.presenter.home

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.TeacherDetailsBean
import com.zenbeno.learnbai.bean.event.CollectTeacherEvent
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.student.model.SHomeModel
import com.zenbeno.learnbai.student.view.home.FindTeacherDetailActivity
import org.greenrobot.eventbus.EventBus

class FindTeacherDetailActivityPresenter : BasePresenter<FindTeacherDetailActivity, SHomeModel>() {
    override fun initModel(): Class<SHomeModel> = SHomeModel::class.java

    /**
     * isInit is not sent; the observer captures it and hands it back unchanged on both success and
     * failure. For example, teacherDetails(5, 2, false) requests id "5" and pageNumber "2", then
     * reports isInit as false.
     */
    fun teacherDetails(id: Int, pageNumber: Int, isInit: Boolean) {
        getModel().teacherDetails(mapOf("id" to id.toString(), "pageNumber" to pageNumber.toString()), view!!.lifeSubject, object : NetObserver<TeacherDetailsBean>() {
            override fun onNext(code: Int, message: String?, bean: TeacherDetailsBean) {
                view?.teacherDetails(bean, true, isInit)
            }

            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                // Failure passes a null bean and false, so the view must cope with missing
                // details.
                view?.teacherDetails(null, false, isInit)
            }
        })
    }

    fun collectTeacher(id: Int) {
        getModel().collectTeacher(
            mapOf("id" to id.toString()), view!!.lifeSubject,
            object : NetObserver<GoodsCollectBean>(isShowToast = true) {
                override fun onNext(code: Int, message: String?, bean: GoodsCollectBean) {
                    // The event is posted before the view call, so it goes out even if the view is
                    // gone and view?. skips collect.
                    EventBus.getDefault().post(CollectTeacherEvent(id, bean.data))
                    view?.collect(bean.data)
                }
            })
    }
}
