/*
 * Shows the mall as a tab strip over a ViewPager, with one goods-list page per category. The
 * loading layout's retry callback asks the presenter for the category list. mallType then rebuilds
 * the pages and titles and binds them to the tabs, while mallTypeError shows the failure state.
 * Filter changes, repeated tab selections and goods-collect events from EventBus reach only the
 * page at the pager's current position, which is found by index in fragmentList.
 */
package com.zenbeno.learnbai.com.view.mall

import android.support.v4.app.Fragment
import com.sylario.frame.base.adapter.BaseFragmentPagerAdapter
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.base.fragment.BaseMvpFragment
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.MallTypeBean
import com.zenbeno.learnbai.bean.event.GoodsCollectEvent
import com.zenbeno.learnbai.com.presenter.mall.MallFragmentPresenter
import com.zenbeno.learnbai.widget.GoodsFilterView
import kotlinx.android.synthetic.main.fragment_mall.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MallFragment : BaseMvpFragment<MallFragmentPresenter>(),
    GoodsFilterView.OnChangeListener, OnTabSelectListener {
    /**
     * Records each tab position that has been selected at least once; onTabSelect checks only
     * whether the stored string is non-empty.
     */
    private val loadMap = mutableMapOf<Int, String>()
    override fun initPresenter() = MallFragmentPresenter::class.java

    override fun setContentLayout() = R.layout.fragment_mall
    /**
     * fragmentList and titleList stay index-aligned with the pager positions, so position n maps
     * to page n and title n.
     */
    private val fragmentList = ArrayList<Fragment>()
    private val titleList = ArrayList<String>()

    override fun initView() {
        // Paired with the unregister in onDestroy; goodsCollect receives events only between the
        // two calls.
        EventBus.getDefault().register(this)
        // The layout starts in the loading state and its load callback requests the categories;
        // mallType or mallTypeError later switches it to success or failure.
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.mallType()
            }

        }).setLayoutState(ComConstant.State.LOADING)
    }


    override fun initData() {
    }

    override fun initEvent() {
        filterView.setOnStatusChangeListener(this)

    }

    /**
     * Exposes the filter view's current status to callers.
     */
    val sort: Int
        get() {
            return filterView.status
        }

    fun mallType(bean: MallTypeBean) {
        // Clearing first makes a repeated call rebuild the tabs instead of appending duplicates.
        fragmentList.clear()
        titleList.clear()
        titleList.add("全部")
        // Position 0 is always a page built with -1, ahead of the categories; for example,
        // categories with ids 3 and 7 give pages for -1, 3 and 7.
        fragmentList.add(GoodsListFragment.getInstance(-1))
        // Null data leaves only the leading page.
        bean.data?.let {
            for (data in it) {
                fragmentList.add(GoodsListFragment.getInstance(data.id))
                titleList.add(data.name)
            }
        }

        viewPager.adapter =
            BaseFragmentPagerAdapter(childFragmentManager, fragmentList)
        tabLayout.setViewPager(viewPager, titleList.toTypedArray())
        tabLayout.setOnTabSelectListener(this)
        loadLayout.showSucceed()
    }

    fun mallTypeError() {
        loadLayout.showFailed()
    }

    /**
     * A filter change reloads only the visible page; the other pages are not touched here.
     */
    override fun onChanged(status: Int) {
        val fragment = this.fragmentList[viewPager.currentItem]
        if (fragment is GoodsListFragment) {
            fragment.loadLayout.showLoad()
        }
    }

    /**
     * The first selection of a position only records it, and later selections reload that page;
     * for example, tapping tab 2 once stores "2" with no reload, and tapping it again after
     * another tab calls showLoad.
     */
    override fun onTabSelect(position: Int) {
        viewPager.currentItem = position
        if (CommonUtil.isNoEmpty(loadMap[position])) {
            val fragment = this.fragmentList[viewPager.currentItem]
            if (fragment is GoodsListFragment) {
                fragment.loadLayout?.showLoad()
            }
        } else {
            loadMap[position] = position.toString()
        }
    }

    /**
     * Tapping the already selected tab does nothing.
     */
    override fun onTabReselect(position: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Events arrive on the main thread and go only to the currently visible page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun goodsCollect(goodsCollectEvent: GoodsCollectEvent) {
        val fragment = this.fragmentList[viewPager.currentItem]
        if (fragment is GoodsListFragment) {
            fragment.goodsCollect(goodsCollectEvent.collect, goodsCollectEvent.id)
        }
    }
}
