/*
 * Shows two HotProductionListFragment pages, created with arguments 1 and 2, in a ViewPager whose
 * tab strip takes its labels from titleList.
 */
package com.zenbeno.learnbai.student.view.home

import android.os.Bundle

import com.sylario.frame.base.activity.BaseActivity
import com.sylario.frame.base.adapter.BaseFragmentPagerAdapter
import com.zenbeno.learnbai.R
import kotlinx.android.synthetic.main.activity_hot_production.*

class HotProductionActivity : BaseActivity() {

    // Both fragments are built when the activity is constructed. They pair with titleList by
    // position, so titleList must keep the same length and order as fragmentList.
    private val fragmentList = arrayListOf(HotProductionListFragment.getInstance(1),
            HotProductionListFragment.getInstance(2))
    private val titleList = arrayListOf("免费观看", "会员专区")
    /**
     * 创建的布局文件
     */
    override fun initLayoutRes(): Int {
        return R.layout.activity_hot_production
    }

    override fun titleName(): String {
        return "热门作品"
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewPager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, fragmentList)
        // The tab strip is attached after the adapter is set, and the title array is matched to
        // pages by index.
        tabLayout.setViewPager(viewPager, titleList.toTypedArray())
    }

    override fun initData() {

    }

    override fun initEvent() {

    }
}
