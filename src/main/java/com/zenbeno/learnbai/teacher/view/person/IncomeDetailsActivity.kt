/*
 * Shows the income records in a refreshable list without paging. Refresh and load-more both call
 * the presenter's getIncomeList with only the load type; the page number is ignored. The
 * getIncomeList callback hands the result to formatList in the base class.
 */
package com.zenbeno.learnbai.teacher.view.person

import android.os.Bundle
import com.sylario.frame.base.activity.BaseRefreshActivity
import com.zenbeno.learnbai.bean.IncomeDetailsBean
import com.zenbeno.learnbai.teacher.adapter.IncomeDetailsAdpter
import com.zenbeno.learnbai.teacher.presenter.person.IncomeDetailsPresenter

/**收入明细*/
class IncomeDetailsActivity :
    BaseRefreshActivity<IncomeDetailsPresenter, IncomeDetailsBean.DataBean>() {
    private val incomeDetailsAdapter by lazy { IncomeDetailsAdpter() }
    override fun initAdapter(): IncomeDetailsAdpter {
        return incomeDetailsAdapter
    }

    override fun isLoadMore(): Boolean {
        return false
    }

    override fun titleName(): String {
        return "收入明细"
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }

    override fun initEvent() {
    }

    override fun initPresenter(): Class<IncomeDetailsPresenter> {
        return IncomeDetailsPresenter::class.java
    }

    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        mvpPresenter.getIncomeList(loadType)
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.getIncomeList(loadType)
    }

    /**
     * A null bean or a failed request is still passed on, so formatList can show the empty or
     * error state for that load type.
     */
    fun getIncomeList(bean: IncomeDetailsBean?, loadType: Int, succeed: Boolean) {
        formatList(bean?.data, loadType, succeed, 1)
    }
}
