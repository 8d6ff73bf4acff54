/*
 * Shows a paged, refreshable list of goods orders and opens an order's detail screen when a row is
 * tapped. Refresh and load-more both ask the presenter for the same list, passing through the page
 * number and load type they receive. getGoodsOrderList then takes the resulting bean and hands its
 * list and page number to formatList.
 */
package com.zenbeno.learnbai.student.view.person

import com.sylario.frame.base.fragment.BaseRefreshFragment
import com.zenbeno.learnbai.bean.GoodsOrderListBean
import com.zenbeno.learnbai.com.view.person.OrderDetailActivity
import com.zenbeno.learnbai.student.adapter.GoodsOrderAdapter
import com.zenbeno.learnbai.student.presenter.person.GoodsOrderPresenter
import com.renvalor.news.utils.startIntent

class GoodsOrderFragment : BaseRefreshFragment<GoodsOrderPresenter, GoodsOrderListBean.DataBean.ListBean>() {

    /**
     * Lazy, so the single adapter returned by initAdapter is also the one whose data and click
     * listener initEvent uses.
     */
    private val goodsOrderAdapter by lazy { GoodsOrderAdapter() }

    companion object {
        fun getInstance() = GoodsOrderFragment()
    }

    override fun initData() {

    }

    override fun initAdapter(): GoodsOrderAdapter {
        return goodsOrderAdapter
    }

    override fun initPresenter() = GoodsOrderPresenter::class.java

    override fun onXRefresh(loadType: Int,pageNumber: Int) {
        // The first argument is fixed at 1 here, while the sibling open-class and VIP fragments
        // pass 2 and 3 to their presenters.
        mvpPresenter.getGoodsOrderList(1,pageNumber,loadType)
    }

    override fun onXLoadMore(loadType: Int,pageNumber: Int) {
        mvpPresenter.getGoodsOrderList(1,pageNumber,loadType)
    }


    override fun initView() {

        setRecyclerBackground("#F2F2F2")

    }

    override fun initEvent() {

        goodsOrderAdapter.setOnItemClickListener { adapter, view, position ->

            val bean = goodsOrderAdapter.data[position]
            // The tapped row's id is sent under the key "id", read from the same adapter data the
            // list shows.
            startIntent(OrderDetailActivity::class.java, mapOf("id" to bean.id))
        }

    }

    fun getGoodsOrderList(bean: GoodsOrderListBean?, loadType: Int,succeed : Boolean) {

        // A null bean or null data leaves both list and pageNumber null, and they are still
        // forwarded with succeed rather than returning early.
        val list = bean?.data?.list
        val pageNumber = bean?.data?.pageNumber

        formatList(list,loadType,succeed,pageNumber)

    }

}
