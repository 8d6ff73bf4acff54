/*
 * Shows a paged, refreshable list of open-class purchase orders and opens the class detail screen
 * for a tapped row. Refresh and load-more both go through the presenter's getOpenClassOrderList
 * with the page number and load type they are given. getOpenClassOrderList unpacks the returned
 * bean and passes its list and page number, plus the success flag, to formatList.
 */
package com.zenbeno.learnbai.student.view.person

import com.sylario.frame.base.fragment.BaseRefreshFragment
import com.zenbeno.learnbai.bean.OpenClassOrderListBean
import com.zenbeno.learnbai.student.adapter.OpenClassOrderAdapter
import com.zenbeno.learnbai.student.presenter.person.OpenClassOrderPresenter
import com.zenbeno.learnbai.student.view.home.OpenClassDetailActivity
import com.renvalor.news.utils.startIntent

class OpenClassOrderFragment  : BaseRefreshFragment<OpenClassOrderPresenter, OpenClassOrderListBean.DataBean.ListBean>() {

    /**
     * Created lazily and shared by initAdapter and the click handler, so clicks index into the
     * list being displayed.
     */
    private val openclassApdapter by lazy { OpenClassOrderAdapter() }

    override fun initAdapter(): OpenClassOrderAdapter {
        return openclassApdapter
    }

    override fun initPresenter() = OpenClassOrderPresenter::class.java

    override fun onXRefresh(loadType: Int,pageNumber: Int) {
        // The leading 2 stays the same for refresh and load-more; only pageNumber and loadType
        // vary.
        mvpPresenter.getOpenClassOrderList(2,pageNumber,loadType)
    }

    override fun onXLoadMore(loadType: Int,pageNumber: Int) {
        mvpPresenter.getOpenClassOrderList(2,pageNumber,loadType)
    }

    override fun initView() {

        setRecyclerBackground("#F2F2F2")

    }

    override fun initData() {

    }

    companion object {

        fun getInstance() = OpenClassOrderFragment()

    }

    override fun initEvent() {

        openclassApdapter.setOnItemClickListener { adapter, view, position ->

            val bean = openclassApdapter.data[position]

            // The detail screen receives the row's v_id, not an order id, under the key "id".
            startIntent(OpenClassDetailActivity::class.java, mapOf("id" to bean.v_id))

        }


    }

    fun getOpenClassOrderList(bean: OpenClassOrderListBean?, loadType: Int,succeed : Boolean) {

        // Null-safe unpacking means a missing bean or data still reaches formatList, with a null
        // list and page number.
        val list = bean?.data?.list
        val pageNumber = bean?.data?.pageNumber

        formatList(list,loadType,succeed,pageNumber)


    }

}
