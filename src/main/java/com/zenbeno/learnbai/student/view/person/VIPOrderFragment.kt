/*
 * Shows a paged, refreshable list of membership recharge orders. Refresh and load-more both call
 * the presenter's getVIPOrderList with the page number and load type they receive. getVIPOrderList
 * takes the resulting bean and forwards its list and page number to formatList.
 */
package com.zenbeno.learnbai.student.view.person

import com.sylario.frame.base.fragment.BaseRefreshFragment
import com.zenbeno.learnbai.bean.VIPOrderListBean
import com.zenbeno.learnbai.student.adapter.VIPOrderOrderAdapter
import com.zenbeno.learnbai.student.presenter.person.VIPOrderPresenter

class VIPOrderFragment  : BaseRefreshFragment<VIPOrderPresenter, VIPOrderListBean.DataBean.ListBean>() {

    private val vipApdapter by lazy { VIPOrderOrderAdapter() }

    override fun initAdapter(): VIPOrderOrderAdapter {
        return vipApdapter
    }

    override fun initPresenter() = VIPOrderPresenter::class.java

    override fun onXRefresh(loadType: Int,pageNumber: Int) {
        // The leading argument is 3 for both refresh and load-more.
        mvpPresenter.getVIPOrderList(3,pageNumber,loadType)
    }

    override fun onXLoadMore(loadType: Int,pageNumber: Int) {

        mvpPresenter.getVIPOrderList(3,pageNumber,loadType)
    }

    override fun initView() {
        setRecyclerBackground("#F2F2F2")

    }

    override fun initData() {

    }

    companion object {

        fun getInstance() = VIPOrderFragment()

    }

    fun getVIPOrderList(bean: VIPOrderListBean?, loadType: Int,succeed : Boolean) {

        // A null bean or data yields a null list and page number, which are still forwarded
        // together with succeed.
        val list = bean?.data?.list
        val pageNumber = bean?.data?.pageNumber

        formatList(list,loadType,succeed,pageNumber)

    }

    override fun initEvent() {


    }


}
