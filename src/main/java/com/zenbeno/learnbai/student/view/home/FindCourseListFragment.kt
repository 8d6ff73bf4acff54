/*
 * Shows a two-column, refreshable list of courses for one category id. Refresh and load-more both
 * make the same presenter request, passing the page, the category id and the search text of the
 * hosting FindCourseActivity. findCourseList takes a page result and passes its list, page number
 * and finish flag to formatList. The fragment is registered on EventBus from initView until
 * onDestroy, and in that time collect events update the matching row in place. Tapping the like
 * icon sends that row's id to the presenter's collect call, and tapping a row opens the detail
 * screen for that id.
 */
package com.zenbeno.learnbai.student.view.home

import android.os.Bundle
import com.sylario.frame.base.fragment.BaseRefreshFragment
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.view.FullyGridLayoutManager
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.FindCourseListBean
import com.zenbeno.learnbai.bean.event.ToOneCollectEvent
import com.zenbeno.learnbai.student.adapter.FindCourseListAdapter
import com.zenbeno.learnbai.student.presenter.home.FindCourseListFragmentPresenter
import com.renvalor.news.utils.startIntent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FindCourseListFragment : BaseRefreshFragment<FindCourseListFragmentPresenter, FindCourseListBean.DataBean.ListBean>() {
    /**
     * Read once from the "id" argument written by getInstance; a fragment created without
     * arguments throws on first access because of the non-null assertion.
     */
    private val typeId: Int by lazy {
        arguments!!.getInt("id")
    }
    private val findCourseListAdapter: FindCourseListAdapter by lazy {
        FindCourseListAdapter()
    }

    override fun initLayoutManager() = FullyGridLayoutManager(activity, 2)

    override fun initPresenter() = FindCourseListFragmentPresenter::class.java

    override fun initAdapter() = findCourseListAdapter

    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        mvpPresenter.findCourseList(loadType, pageNumber, searchContent(), typeId)
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.findCourseList(loadType, pageNumber, searchContent(), typeId)
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        setRecyclerBackground("#F2F2F2")
                .setPadding(0, 0, CommonUtil.dp2px(activity!!, 4.5f), 0)
    }

    override fun initEvent() {
        findCourseListAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_like -> {
                    mvpPresenter.oneToOneCollect(findCourseListAdapter.data[position].id)
                }
            }
        }
        findCourseListAdapter.setOnItemClickListener { _, _, position ->
            startIntent(ToOneDetailActivity::class.java, mapOf("id" to findCourseListAdapter.data[position].id))
        }
    }

    /**
     * Returns an empty string when the host is not a FindCourseActivity or there is no host, so a
     * request is still sent with a blank search.
     */
    private fun searchContent(): String {
        val findCourseActivity = activity
        return if (findCourseActivity is FindCourseActivity) findCourseActivity.searchContent
        else ""
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler changes adapter data and redraws a row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateCollect(toOneCollectEvent: ToOneCollectEvent) {
        openClassCollect(toOneCollectEvent.collect, toOneCollectEvent.id)
    }

    /**
     * Scans for the first row whose id equals classId and updates only that row, e.g. ids [3, 7,
     * 9] with classId 7 changes and redraws index 1; no match leaves the list untouched.
     */
    fun openClassCollect(state: Int, classId: Int) {
        val openClassBeanList = findCourseListAdapter.data
        for ((index, openClassBean) in openClassBeanList.withIndex()) {
            if (openClassBean.id == classId) {
                openClassBean.collect = state
                findCourseListAdapter.notifyItemChanged(index)
                break
            }
        }
    }

    fun findCourseList(findCourseListBean: FindCourseListBean?, loadType: Int, finish: Boolean) {
        // A null bean or missing data gives formatList a null list and a null page number.
        formatList(findCourseListBean?.data?.list, loadType, finish, findCourseListBean?.data?.pageNumber)
    }

    companion object {
        fun getInstance(id: Int): FindCourseListFragment {
            return FindCourseListFragment().apply {
                // Writes the id under the same "id" key that typeId reads.
                arguments = Bundle().apply {
                    putInt("id", id)
                }
            }
        }
    }
}
