/*
 * Builds the followed-content screen as a tab strip over a fragment pager. The set of tabs depends
 * on the user type: students get seven tabs and other users get three. titleList and fragmentList
 * are filled separately but are matched by position, so both must be built in the same order and
 * to the same length. The tab and filter callbacks have empty bodies.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle
import android.support.v4.app.Fragment

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.adapter.BaseFragmentPagerAdapter
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenbeno.learnbai.BaseConstant
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.com.presenter.person.FollowPresenter
import com.zenbeno.learnbai.util.UserUtil
import com.zenbeno.learnbai.widget.GoodsFilterView
import kotlinx.android.synthetic.main.activity_follow.*

import java.util.ArrayList

class FollowActivity : BaseMvpActivity<FollowPresenter>(), GoodsFilterView.OnChangeListener, OnTabSelectListener {
    private val fragmentList = ArrayList<Fragment>()
    private val titleList = ArrayList<String>()

    override fun initLayoutRes() = R.layout.activity_follow

    override fun titleName() = "我的关注"

    override fun initPresenter() = FollowPresenter::class.java

    override fun initView(savedInstanceState: Bundle?) {
        // UserUtil.userType() is queried again before each student-only fragment, and every check
        // must agree with this one for titles and pages to line up.
        if (UserUtil.userType() == BaseConstant.userType.student) {
            titleList.addAll(listOf("热门作品", "公开课", "老师", "一对一", "一对多", "资讯", "商品"))
        } else {
            titleList.addAll(listOf("热门作品", "资讯", "商品"))
        }

        // The fragments added below follow the title order: the first fragment for every user,
        // four for students only, then the last two for every user, giving 7 or 3 pages.
        fragmentList.add(FollowVideoFragment.getInstance(6))

        if (UserUtil.userType() == BaseConstant.userType.student) {
            fragmentList.add(FollowVideoFragment.getInstance(2))
        }

        if (UserUtil.userType() == BaseConstant.userType.student) {
            fragmentList.add(FollowTeacherFragment.getInstance())
        }

        if (UserUtil.userType() == BaseConstant.userType.student) {
            fragmentList.add(FollowLiveFragment.getInstance(4))
        }

        if (UserUtil.userType() == BaseConstant.userType.student) {
            fragmentList.add(FollowLiveFragment.getInstance(7))
        }

        fragmentList.add(FollowInforFragment.getInstance())
        fragmentList.add(FollowGoodsFragment.getInstance())
        viewPager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, fragmentList)
        // Titles are assigned to pager pages by index, so a title without a matching fragment
        // would label the wrong page.
        tabLayout.setViewPager(viewPager, titleList.toTypedArray())
        // onTabSelect and onTabReselect have empty bodies, so tab changes need no extra handling
        // here.
        tabLayout.setOnTabSelectListener(this)
    }

    override fun initData() {
    }

    override fun initEvent() {
    }

    override fun onTabReselect(position: Int) {
    }

    override fun onTabSelect(position: Int) {
    }

    override fun onChanged(status: Int) {
    }
}
