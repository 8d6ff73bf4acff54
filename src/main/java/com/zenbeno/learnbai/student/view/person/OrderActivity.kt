/*
 * Hosts the "my orders" screen as three swipeable tabs: goods orders, open-class orders and
 * membership recharge orders. It builds the fragments and their titles in matching order, puts the
 * fragments into a pager, and binds the tab strip to that pager with the titles. The tab,
 * filter-change and lifecycle callbacks it implements are left empty.
 */
package com.zenbeno.learnbai.student.view.person

import android.os.Bundle
import android.support.v4.app.Fragment

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.adapter.BaseFragmentPagerAdapter
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.student.presenter.person.OrderPresenter
import com.zenbeno.learnbai.widget.GoodsFilterView
import kotlinx.android.synthetic.main.activity_follow.*

class OrderActivity : BaseMvpActivity<OrderPresenter>(), GoodsFilterView.OnChangeListener,
    OnTabSelectListener {

    // Fragment order must match titleList, since the tab strip labels pages by index.
    private val fragmentList = ArrayList<Fragment>()
    private val titleList = ArrayList<String>()

    override fun initPresenter() = OrderPresenter::class.java

    override fun initLayoutRes() = R.layout.activity_follow

    override fun initView(savedInstanceState: Bundle?) {

        // Titles at indices 0, 1 and 2 label the goods, open-class and VIP fragments added below.
        titleList.addAll(listOf("商品购买", "公开课购买","会员充值"))

        fragmentList.add(GoodsOrderFragment.getInstance())
        fragmentList.add(OpenClassOrderFragment.getInstance())
        fragmentList.add(VIPOrderFragment.getInstance())

        viewPager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, fragmentList)

        // The pager's adapter is set first because the tab strip is built from that pager.
        tabLayout.setViewPager(viewPager, titleList.toTypedArray())
        tabLayout.setOnTabSelectListener(this)
    }

    override fun initData() {

    }

    override fun initEvent() {


    }

    override fun onTabSelect(position: Int) {


    }

    override fun onTabReselect(position: Int) {
    }

    override fun onChanged(status: Int) {

    }

    override fun titleName() = "我的订单"

}
