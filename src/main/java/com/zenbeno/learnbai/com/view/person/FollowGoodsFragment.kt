/*
 * Lists the user's collected goods in pages, with refresh and load-more driven by
 * BaseRefreshFragment. Both requests go through the presenter, and the reply comes back through
 * getGoodsCollectList, which forwards it to formatList. Tapping a row opens the goods detail, and
 * tapping a child view asks the presenter to change the item's collect state. A GoodsCollectEvent
 * received over EventBus, between initView and onDestroy, updates the matching row in place.
 */
package com.zenbeno.learnbai.com.view.person

import com.sylario.frame.base.fragment.BaseRefreshFragment
import com.zenbeno.learnbai.bean.GoodsCollectListBean
import com.zenbeno.learnbai.bean.event.GoodsCollectEvent
import com.zenbeno.learnbai.com.adapter.FollowGoodsAdapter
import com.zenbeno.learnbai.com.presenter.person.FollowGoodsPresenter
import com.zenbeno.learnbai.com.view.mall.GoodsDetailActivity
import com.renvalor.news.utils.startIntent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowGoodsFragment : BaseRefreshFragment<FollowGoodsPresenter, GoodsCollectListBean.DataBean.ListBean>() {
    private val followGoodsAdapter by lazy { FollowGoodsAdapter() }

    companion object {
        fun getInstance(): FollowGoodsFragment {
            return FollowGoodsFragment()
        }
    }

    override fun initAdapter() = followGoodsAdapter

    override fun initPresenter() = FollowGoodsPresenter::class.java

    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        // Refresh and load-more send identical requests: a fixed first argument of "1" and the
        // page number supplied by the base class. loadType is passed through unchanged.
        mvpPresenter.getGoodsCollectList(1.toString(), pageNumber.toString(), loadType)
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.getGoodsCollectList(1.toString(), pageNumber.toString(), loadType)
    }

    override fun initView() {
        // Paired with the unregister in onDestroy, so goodsCollect runs only while the fragment
        // exists.
        EventBus.getDefault().register(this)
    }

    override fun initEvent() {
        followGoodsAdapter.setOnItemClickListener { adapter, view, i ->
            startIntent(GoodsDetailActivity::class.java, mapOf("id" to followGoodsAdapter.data[i].id))
        }

        // This only sends the request; the row's collect field changes when a GoodsCollectEvent
        // arrives.
        followGoodsAdapter.setOnItemChildClickListener { adapter, view, i ->
            mvpPresenter.goodsCollect(followGoodsAdapter.data[i].id)
        }
    }

    override fun initData() {

    }

    fun getGoodsCollectList(bean: GoodsCollectListBean?, loadType: Int, succeed: Boolean) {
        // A null bean or null data yields null for both list and page number, and these are still
        // forwarded to formatList with the succeed flag.
        val list = bean?.data?.list
        val integer = bean?.data?.pageNumber
        formatList(list, loadType, succeed, integer)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun goodsCollect(goodsCollectEvent: GoodsCollectEvent) {
        // The scan stops at the first row whose id matches, so only that row is updated and
        // redrawn; an event with no matching id changes nothing.
        for ((index, item) in followGoodsAdapter.data.withIndex()) {

            if (item.id == goodsCollectEvent.id) {
                item.collect = goodsCollectEvent.collect
                followGoodsAdapter.notifyItemChanged(index)
                break
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
