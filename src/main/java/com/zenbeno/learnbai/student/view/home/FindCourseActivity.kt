/*
 * Lets the user browse courses by subject in tabs and search them by text. initView puts the load
 * layout in the loading state with a listener that asks the presenter for subjects. subjectList
 * then builds an "all" tab with id -1, followed by one FindCourseListFragment per subject, and
 * binds them to the pager and the tab layout, which then drive each other through the listeners.
 * searchContent holds the last search submitted from the keyboard. When the search text changes,
 * or when a page is selected again, the current fragment's load layout is told to load, and
 * loadMap records which pages have been selected before.
 */
package com.zenbeno.learnbai.student.view.home

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.adapter.BaseFragmentPagerAdapter
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.KeyBoardUtil
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.SubjectListBean
import com.zenbeno.learnbai.student.presenter.home.FindCourseActivityPresenter
import kotlinx.android.synthetic.main.activity_open_class.*

/*  找课程 */
class FindCourseActivity : BaseMvpActivity<FindCourseActivityPresenter>(),
        TextView.OnEditorActionListener, OnTabSelectListener, ViewPager.OnPageChangeListener {

    /** 搜索内容 */
    var searchContent = ""


    /** 已经加载的fragment*/
    private val loadMap = mutableMapOf<Int, String>()

    // Kept index-aligned with titleList: index 0 is the "all" tab, followed by the subjects in the
    // order received.
    private val fragmentList = arrayListOf<Fragment>()

    private val titleList = arrayListOf<String>()

    override fun initPresenter(): Class<FindCourseActivityPresenter> {
        return FindCourseActivityPresenter::class.java
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.subjectList()
            }
        }).setLayoutState(ComConstant.State.LOADING)
    }

    override fun initEvent() {
        etSearch.setOnEditorActionListener(this)
    }

    fun subjectList(bean: SubjectListBean) {
        fragmentList.clear()
        titleList.clear()
        titleList.add("全部")
        fragmentList.add(FindCourseListFragment.getInstance(-1))
        // An empty subject list shows the no-data state, and the pager never gets an adapter even
        // though the "all" entry was added.
        if (CollectionUtil.isEmpty(bean.data)) {
            loadLayout.showNoData()
        } else {
            bean.data?.forEach {
                fragmentList.add(FindCourseListFragment.getInstance(it.id))
                titleList.add(it.name)
            }
            // A new adapter is built on every call from the freshly cleared and refilled lists.
            viewPager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, fragmentList)
            tabLayout.setViewPager(viewPager, titleList.toTypedArray())

            // The tab and page listeners are attached only after subjects arrive, so taps and
            // swipes have no effect before that.
            tabLayout.setOnTabSelectListener(this)
            viewPager.addOnPageChangeListener(this)
            loadLayout.showSucceed()
        }
    }

    fun subjectListError() {
        loadLayout.showFailed()
    }


    // A tab tap moves the pager, and the resulting page change reaches onPageSelected.
    override fun onTabSelect(position: Int) = viewPager.setCurrentItem(position)

    override fun onTabReselect(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // The first selection of a position only records it in loadMap, and any later selection
        // reloads the shown fragment. For example, selecting page 2, then page 0, then page 2
        // again triggers showLoad only on the third step.
        if (CommonUtil.isNoEmpty(loadMap[position])) {
            val fragment = fragmentList[viewPager.currentItem]
            if (fragment is FindCourseListFragment) {
                fragment.loadLayout.showLoad()
            }
        } else {
            loadMap[position] = position.toString()
        }
    }

    /** 键盘监听*/
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the keyboard's search action is consumed; for any other action the method returns
        // false so the default handling goes on.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //判断内容是否改变
            if (searchContent != etSearch.text.toString()) {
                searchContent = etSearch.text.toString()
                // getOrNull covers the case before subjects load, when fragmentList is empty and
                // index 0 does not exist.
                val fragment = fragmentList.getOrNull(viewPager.currentItem)
                if (fragment is FindCourseListFragment) {
                    // Only the current page reloads here, and it uses the updated searchContent.
                    fragment.loadLayout.showLoad()
                }
            }
            KeyBoardUtil.hideSoftKeyboard(this)
            return true
        }
        return false
    }

    override fun titleName(): String = "找课程"

    override fun initLayoutRes(): Int = R.layout.activity_open_class
}
