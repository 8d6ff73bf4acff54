/*
 * Shows a paged list of collected teachers that FollowTeacherPresenter loads and returns via
 * getTeacherCollectList into formatList. Rows are matched by account_id rather than id, both for
 * opening the teacher detail screen and for the collect request. CollectTeacherEvent updates the
 * matching row while the fragment is registered on EventBus, from initView until onDestroy.
 */
package com.zenbeno.learnbai.com.view.person

import com.sylario.frame.base.fragment.BaseRefreshFragment
import com.zenbeno.learnbai.bean.TeacherCollectListBean
import com.zenbeno.learnbai.bean.event.CollectTeacherEvent
import com.zenbeno.learnbai.com.adapter.FollowTeacherAdapter
import com.zenbeno.learnbai.com.presenter.person.FollowTeacherPresenter
import com.zenbeno.learnbai.student.view.home.FindTeacherDetailActivity
import com.renvalor.news.utils.startIntent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowTeacherFragment : BaseRefreshFragment<FollowTeacherPresenter, TeacherCollectListBean.DataBean.ListBean>() {

    companion object {
        fun getInstance(): FollowTeacherFragment {
            return FollowTeacherFragment()
        }
    }

    private val followTeacherAdapter by lazy {
        FollowTeacherAdapter()
    }

    override fun initData() {
    }

    override fun initAdapter() = followTeacherAdapter

    override fun initPresenter() = FollowTeacherPresenter::class.java

    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        // The fixed "3" argument is sent on both refresh and load-more; only pageNumber and
        // loadType change.
        mvpPresenter.getTeacherCollectList("3", pageNumber.toString(), loadType)
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.getTeacherCollectList("3", pageNumber.toString(), loadType)
    }

    override fun initView() {
        EventBus.getDefault().register(this)
    }

    override fun initEvent() {
        followTeacherAdapter.setOnItemClickListener { adapter, view, position ->
            startIntent(FindTeacherDetailActivity::class.java, mapOf("id" to followTeacherAdapter.data[position].account_id))
        }
        followTeacherAdapter.setOnItemChildClickListener { adapter, view, position ->
            mvpPresenter.collectTeacher(followTeacherAdapter.data[position].account_id)
        }
    }

    fun getTeacherCollectList(bean: TeacherCollectListBean?, loadType: Int, succeed: Boolean) {
        // A null bean gives formatList a null list and a null page number.
        formatList(bean?.data?.list, loadType, succeed, bean?.data?.pageNumber)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun collect(collectTeacherEvent:CollectTeacherEvent){
        followTeacherAdapter.data.forEachIndexed { index, listBean ->
            if (listBean.account_id == collectTeacherEvent.id) {
                listBean.collect = collectTeacherEvent.collect
                followTeacherAdapter.notifyItemChanged(index)
                // This return leaves collect entirely, since forEachIndexed is inline, so at most
                // one row is updated.
                return
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
