/*
 * Fetches the followed-teacher list and toggles following a teacher, both through CPersonModel
 * requests. List pages go back to FollowTeacherFragment with the caller's loadType. A follow
 * result is posted on the default EventBus instead, so any subscriber can react. Both methods
 * dereference getModel() and getView() with !!, so a model and a view must be attached when they
 * are called, while the callbacks use getView()?. and skip a view that is gone by then.
 */
package com.zenbeno.learnbai.com.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.TeacherCollectListBean
import com.zenbeno.learnbai.bean.event.CollectTeacherEvent
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.FollowTeacherFragment
import com.zenbeno.learnbai.net.NetObserver
import org.greenrobot.eventbus.EventBus

class FollowTeacherPresenter : BasePresenter<FollowTeacherFragment, CPersonModel>() {
    override fun initModel() = CPersonModel::class.java

    /**
     * 获取列表
     * @param   type   老师类型
     */
    fun getTeacherCollectList(type: String, pageNumber: String, loadType: Int) {
        // Only type and pageNumber are sent, both as strings. loadType never reaches the request
        // and is only echoed back to the view.
        getModel()!!.getTeacherCollectList(
                mapOf(
                        "type" to type,
                        "pageNumber" to pageNumber

                ),
                getView()!!.lifeSubject,
                object : NetObserver<TeacherCollectListBean>() {
                    override fun onNext(code: Int, message: String?, bean: TeacherCollectListBean) {
                        getView()?.getTeacherCollectList(bean, loadType, true)
                    }

                    override fun onError(errType: Int, errMessage: String?) {
                        super.onError(errType, errMessage)
                        // On failure the view still gets a call, with a null bean and false, so it
                        // learns of failures as well as successes.
                        getView()?.getTeacherCollectList(null, loadType, false)
                    }
                })
    }

    /**
     * 收藏老师/关注老师
     * @param   id   老师id
     */
    fun collectTeacher(id: Int) {
        getModel()!!.collectTeacher(
                mapOf(
                        "id" to "$id"
                ),
                getView()!!.lifeSubject,
                object : NetObserver<GoodsCollectBean>(isShowLoading = true) {
                    override fun onNext(code: Int, message: String?, bean: GoodsCollectBean) {
                        // The event carries the teacher id with bean.data, so a subscriber can
                        // match the teacher it refers to.
                        EventBus.getDefault().post(CollectTeacherEvent(id, bean.data))
                    }
                })
    }
}
