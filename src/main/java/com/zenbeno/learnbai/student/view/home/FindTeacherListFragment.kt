/*
 * Lists teachers of one category, given by typeId, as a two-column grid inside FindTeacherActivity
 * or SHomeSearchActivity. BaseRefreshFragment drives paging: onXRefresh and onXLoadMore send the
 * page number, the host's search text and loadType to the presenter. The presenter's answer enters
 * through findTeacherList and is passed to formatList. The fragment registers on EventBus in
 * initView and unregisters in onDestroy; between those calls, CollectTeacherEvent updates the
 * follow state of the matching row.
 */
package com.zenbeno.learnbai.student.view.home

import android.os.Bundle

import com.sylario.frame.base.fragment.BaseRefreshFragment
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.view.FullyGridLayoutManager
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.FindTeacherListBean
import com.zenbeno.learnbai.bean.event.CollectTeacherEvent
import com.zenbeno.learnbai.student.adapter.FindTeacherListAdapter
import com.zenbeno.learnbai.student.presenter.home.FindTeacherFragmentPresenter
import com.renvalor.news.utils.startIntent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FindTeacherListFragment : BaseRefreshFragment<FindTeacherFragmentPresenter, FindTeacherListBean.DataBean.ListBean>() {

    /**
     * arguments!! throws if the fragment was built without getInstance.
     */
    private val typeId: Int by lazy { arguments!!.getInt("id") }
    private val findTeacherListAdapter: FindTeacherListAdapter by lazy { FindTeacherListAdapter() }

    override fun initLayoutManager(): FullyGridLayoutManager = FullyGridLayoutManager(activity, 2)

    override fun initPresenter(): Class<FindTeacherFragmentPresenter> = FindTeacherFragmentPresenter::class.java

    override fun initAdapter(): FindTeacherListAdapter = findTeacherListAdapter

    /**
     * Refresh and load-more make the same call; only loadType and pageNumber tell them apart.
     */
    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        mvpPresenter.findTeacherList(typeId, pageNumber, searchContent(), loadType)
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.findTeacherList(typeId, pageNumber, searchContent(), loadType)
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        // Adds 4.5dp of right padding to the grid.
        setRecyclerBackground("#F2F2F2")
                .setPadding(0, 0, CommonUtil.dp2px(activity!!, 4.5f),  0)
    }

    override fun initData() {

    }

    override fun initEvent() {
        findTeacherListAdapter.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                // The row is not changed here; its collect value changes only when a
                // CollectTeacherEvent for this account_id arrives.
                R.id.ivLike -> mvpPresenter.collectTeacher(findTeacherListAdapter.data[position].account_id)
            }
        }
        findTeacherListAdapter.setOnItemClickListener { _, _, position ->
            startIntent(FindTeacherDetailActivity::class.java, mapOf("id" to findTeacherListAdapter.data[position].account_id))
        }
    }

    /**
     * Read fresh on each request, so every page uses the host's current search text; any other
     * host gives an empty query.
     */
    private fun searchContent(): String{
        return when {
            activity is FindTeacherActivity -> (activity as FindTeacherActivity).searchContent
            activity is SHomeSearchActivity -> (activity as SHomeSearchActivity).searchContent
            else -> ""
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun collect(collectTeacherEvent: CollectTeacherEvent){
        // Updates only the first row whose account_id matches; if none matches, nothing changes.
        findTeacherListAdapter.data.forEachIndexed { index, listBean ->
            if (listBean.account_id == collectTeacherEvent.id){
                listBean.collect = collectTeacherEvent.collect
                findTeacherListAdapter.notifyItemChanged(index)
                // Returns from collect itself, because forEachIndexed is inline, which ends the
                // scan.
                return
            }
        }
    }


    fun findTeacherList(bean: FindTeacherListBean?, loadType: Int, succeed: Boolean){
        // The server's own pageNumber is passed to formatList together with the rows.
        formatList(bean?.data?.list, loadType, succeed, bean?.data?.pageNumber)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * The category id is stored under "id", the key that typeId reads.
         */
        fun getInstance(id: Int): FindTeacherListFragment{
            val fragment = FindTeacherListFragment()
            val bundle = Bundle()
            bundle.putInt("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }
}
