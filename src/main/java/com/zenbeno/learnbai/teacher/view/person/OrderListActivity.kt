/*
 * Paged order list built on BaseRefreshActivity. Pull-to-refresh and load-more both ask
 * OrderListPresenter for a page of goods orders. getGoodsOrderList passes the reply's list and
 * page number to the base class's formatList, together with loadType and the success flag.
 */
package com.zenbeno.learnbai.teacher.view.person

import android.os.Bundle

import com.sylario.frame.base.activity.BaseRefreshActivity
import com.zenbeno.learnbai.bean.GoodsOrderListBean
import com.zenbeno.learnbai.com.presenter.person.OrderListPresenter
import com.zenbeno.learnbai.com.view.person.OrderDetailActivity
import com.zenbeno.learnbai.teacher.adapter.OrderListAdapter
import com.renvalor.news.utils.startIntent

/**
 * The teacher's goods order list, opened from the person tab; a row opens its order detail.
 */
class OrderListActivity : BaseRefreshActivity<OrderListPresenter, GoodsOrderListBean.DataBean.ListBean>() {
    /**
     * Lazy, so initAdapter and initEvent both get this one instance.
     */
    private val orderListAdapter: OrderListAdapter by lazy { OrderListAdapter() }

    override fun titleName() = "我的订单"

    override fun initPresenter(): Class<OrderListPresenter> = OrderListPresenter::class.java

    override fun initAdapter(): OrderListAdapter = orderListAdapter

    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        // Refresh and load-more send the same request. Only pageNumber and loadType differ.
        mvpPresenter.getGoodsOrderList(1, pageNumber, loadType)
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.getGoodsOrderList(1, pageNumber, loadType)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setRecyclerBackground("#F2F2F2")
    }

    override fun initData() {
    }

    override fun initEvent() {
        // position indexes the adapter's data, so OrderDetailActivity receives that row's order id
        // as "id".
        orderListAdapter.setOnItemClickListener { _, _, position ->
            startIntent(OrderDetailActivity::class.java, mapOf("id" to orderListAdapter.data[position].id))
        }
    }

    fun getGoodsOrderList(bean: GoodsOrderListBean?, loadType: Int, succeed: Boolean) {
        // A null bean or null data passes nulls through. succeed tells formatList whether the
        // request worked.
        formatList(bean?.data?.list, loadType, succeed, bean?.data?.pageNumber)
    }
}
