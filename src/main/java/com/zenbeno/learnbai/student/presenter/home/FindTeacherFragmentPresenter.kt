/*
 * Serves FindTeacherListFragment by requesting a filtered, paged teacher list and toggling whether
 * a teacher is collected, both via SHomeModel. List results go back with loadType and a success
 * flag. Collect results are only broadcast as CollectTeacherEvent, the same event
 * FindTeacherDetailActivityPresenter posts.
 */
package com.zenbeno.learnbai.student.presenter.home

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.FindTeacherListBean
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.event.CollectTeacherEvent
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.student.model.SHomeModel
import com.zenbeno.learnbai.student.view.home.FindTeacherListFragment
import org.greenrobot.eventbus.EventBus

class FindTeacherFragmentPresenter : BasePresenter<FindTeacherListFragment, SHomeModel>() {
    override fun initModel(): Class<SHomeModel> = SHomeModel::class.java

    /**
     * The parameter order is id, pageNumber, searchContent, loadType. findCourseList in
     * FindCourseListFragmentPresenter starts with loadType instead, so callers must not mix the
     * two up.
     */
    fun findTeacherList(
        id: Int,
        pageNumber: Int,
        searchContent: String,
        loadType: Int
    ) {
        // Both -1 and -2 send an empty subject_id; any other id is sent as text, so -2 gives ""
        // and 4 gives "4".
        getModel().findTeacherList(
            mapOf(
                "pageNumber" to pageNumber.toString(),
                "name" to searchContent,
                "subject_id" to if (id == -1 || id == -2) "" else id.toString()
            ), view!!.lifeSubject, object : NetObserver<FindTeacherListBean>() {
                override fun onNext(code: Int, message: String?, bean: FindTeacherListBean) {
                    view?.findTeacherList(bean, loadType, true)
                }

                override fun onError(errType: Int, errMessage: String?) {
                    super.onError(errType, errMessage)
                    // Failure gives the view a null bean and false, with the same loadType.
                    view?.findTeacherList(null, loadType, false)
                }
            })
    }

    fun collectTeacher(id: Int) {
        getModel().collectTeacher(
            mapOf("id" to id.toString()), view!!.lifeSubject,
            object : NetObserver<GoodsCollectBean>(isShowToast = true) {
                // This presenter never calls the view here: the id and bean.data reach it only
                // through CollectTeacherEvent subscribers.
                override fun onNext(code: Int, message: String?, bean: GoodsCollectBean) {
                    EventBus.getDefault().post(CollectTeacherEvent(id, bean.data))
                }

            }
        )
    }
}
