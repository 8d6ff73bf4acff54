/*
 * Serves FindCourseListFragment by requesting a filtered, paged course list and toggling a
 * one-to-one collect, both through SHomeModel. List results return to the view with the caller's
 * loadType and a success flag. Collect results are only broadcast as ToOneCollectEvent on
 * EventBus.
 */
package com.zenbeno.learnbai.student.presenter.home

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.FindCourseListBean
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.event.ToOneCollectEvent
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.student.model.SHomeModel
import com.zenbeno.learnbai.student.view.home.FindCourseListFragment
import org.greenrobot.eventbus.EventBus

class FindCourseListFragmentPresenter : BasePresenter<FindCourseListFragment, SHomeModel>() {
    override fun initModel(): Class<SHomeModel> = SHomeModel::class.java

    fun findCourseList(
        loadType: Int,
        pageNumber: Int,
        searchContent: String,
        id: Int
    ) {
        // All values are strings. type is always "2", and name carries the search text as given.
        // An id of -1 sends an empty subject_id; any other id is sent as text, so 7 gives "7" and
        // -1 gives "".
        getModel().findCourseList(
            mapOf(
                "pageNumber" to pageNumber.toString(),
                "type" to "2",
                "name" to searchContent,
                "subject_id" to if (id == -1) "" else id.toString()
            ), view!!.lifeSubject, object : NetObserver<FindCourseListBean>() {
                override fun onNext(code: Int, message: String?, bean: FindCourseListBean) {
                    view?.findCourseList(bean, loadType, true)
                }

                override fun onError(errType: Int, errMessage: String?) {
                    super.onError(errType, errMessage)
                    // On failure the view receives a null bean and false, with the same loadType
                    // it would get on success.
                    view?.findCourseList(null, loadType, false)
                }
            })
    }

    /**
     * Only success is handled, and the view is never called: the id and bean.data reach only
     * subscribers of ToOneCollectEvent.
     */
    fun oneToOneCollect(id: Int) {
        getModel().oneToOneCollect(
            mapOf("id" to id.toString()), view!!.lifeSubject,
            object : NetObserver<GoodsCollectBean>(isShowToast = true) {
                override fun onNext(code: Int, message: String?, bean: GoodsCollectBean) {
                    EventBus.getDefault().post(ToOneCollectEvent(id, bean.data))
                }
            }
        )
    }
}
