/*
 * Shows a paged list of followed one-to-one items for the type given to getInstance, loaded
 * through FollowLivePresenter and returned via followLive into formatList. Tapping a row opens its
 * detail screen, and tapping a child view asks the presenter to collect it. ToOneCollectEvent
 * updates the matching row while the fragment is registered on EventBus, from initView until
 * onDestroy.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle
import com.sylario.frame.base.fragment.BaseRefreshFragment
import com.zenbeno.learnbai.bean.FollowLiveBean
import com.zenbeno.learnbai.bean.event.ToOneCollectEvent
import com.zenbeno.learnbai.com.adapter.FollowLiveAdapter
import com.zenbeno.learnbai.com.presenter.person.FollowLivePresenter
import com.zenbeno.learnbai.student.view.home.ToOneDetailActivity
import com.renvalor.news.utils.startIntent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowLiveFragment : BaseRefreshFragment<FollowLivePresenter, FollowLiveBean.DataBean.ListBean>() {

    companion object {
        /**
         * The type travels in the arguments Bundle so the fragment can read it back when it is
         * recreated.
         */
        fun getInstance(type: Int): FollowLiveFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            val followLiveFragment = FollowLiveFragment()
            followLiveFragment.arguments = bundle
            return followLiveFragment
        }
    }

    private val type by lazy {
        // The !! throws if the fragment was built without getInstance. The value is read lazily,
        // on the first refresh or load-more.
        arguments!!.getInt("type")
    }
    private val followLiveAdapter by lazy {
        FollowLiveAdapter()
    }

    override fun initData() {
    }

    override fun initAdapter() = followLiveAdapter

    override fun initPresenter() = FollowLivePresenter::class.java

    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        // Both refresh and load-more pass the same type; only pageNumber and loadType change.
        mvpPresenter.followLive(type, pageNumber.toString(), loadType)
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.followLive(type, pageNumber.toString(), loadType)
    }

    override fun initView() {
        EventBus.getDefault().register(this)
    }

    override fun initEvent() {
        followLiveAdapter.setOnItemClickListener { adapter, view, position ->
            startIntent(ToOneDetailActivity::class.java, mapOf("id" to followLiveAdapter.data[position].id))
        }
        followLiveAdapter.setOnItemChildClickListener { adapter, view, position ->
            mvpPresenter.oneToOneCollect(followLiveAdapter.data[position].id)
        }
    }

    fun followLive(bean: FollowLiveBean?, loadType: Int, succeed: Boolean) {
        // A null bean gives formatList a null list and a null page number.
        formatList(bean?.data?.list, loadType, succeed, bean?.data?.pageNumber)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateCollect(toOneCollectEvent: ToOneCollectEvent){
        followLiveAdapter.data.forEachIndexed { index, listBean ->
            if (listBean.id == toOneCollectEvent.id) {
                listBean.collect = toOneCollectEvent.collect
                followLiveAdapter.notifyItemChanged(index)
                // Because forEachIndexed is inline, this return ends updateCollect, so only the
                // first matching row changes.
                return
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


}
