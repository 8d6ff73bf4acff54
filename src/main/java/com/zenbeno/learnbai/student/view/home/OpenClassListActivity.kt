/*
 * Shows open classes in subject tabs. The presenter fetches the subject list, and subjectList
 * builds one OpenClassListFragment per subject after a leading "全部" tab with id -2, then binds
 * them to the ViewPager and tab layout. Tab taps and page swipes are kept in step through
 * onTabSelect and onPageSelected. A keyboard search stores its text in searchContent, which the
 * fragments read back each time they request data.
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
import com.zenbeno.learnbai.student.presenter.home.OpenClassListActivityPresenter
import kotlinx.android.synthetic.main.activity_open_class.*

/**
@desc 公开课主页
 */
class OpenClassListActivity : BaseMvpActivity<OpenClassListActivityPresenter>()
    , TextView.OnEditorActionListener, OnTabSelectListener, ViewPager.OnPageChangeListener {


    // OpenClassListFragment reads this on every request. It changes only when a search action
    // carries text different from the current value.
    var searchContent = ""

    // Holds the positions that have been selected at least once. onPageSelected uses it to reload
    // a page on later visits but not on the first.
    private val loadMap = LinkedHashMap<Int, String>()

    override fun titleName(): String {
        return "公开课"
    }

    override fun initPresenter(): Class<OpenClassListActivityPresenter> {
        return OpenClassListActivityPresenter::class.java
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_open_class
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A retry from the load layout, and the LOADING state set just below, both trigger the
        // subject list request.
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.subjectList()
            }

        })
                .setLayoutState(ComConstant.State.LOADING)
    }


    override fun initEvent() {
        etSearch.setOnEditorActionListener(this)
    }

    private val fragmentList: ArrayList<Fragment> = ArrayList()


    private val titleList: ArrayList<String> = ArrayList()
    fun subjectList(bean: SubjectListBean) {
        // Both lists are cleared and refilled together so that a fragment and its title share the
        // same index, which tab selection and page lookup rely on.
        fragmentList.clear()
        titleList.clear()
        titleList.add("全部")
        fragmentList.add(OpenClassListFragment.getInstance(-2))
        // On empty data the pager adapter is never set, so only the no-data view shows, even
        // though the "全部" fragment was created.
        if (CollectionUtil.isEmpty(bean.data)) {
            loadLayout.showNoData()
        } else {
            bean.data?.forEach {
                fragmentList.add(OpenClassListFragment.getInstance(it.id))
                titleList.add(it.name)
            }
            viewPager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, fragmentList)
            tabLayout.setViewPager(viewPager, titleList.toTypedArray())
            tabLayout.setOnTabSelectListener(this)
            viewPager.addOnPageChangeListener(this)

            loadLayout.showSucceed()
        }
    }

    fun subjectListError() {
        loadLayout.showFailed()
    }

    override fun onTabReselect(position: Int) {
    }

    override fun onTabSelect(position: Int) {
        viewPager.currentItem = position
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * 使其切换后主动请求后台数据
     */
    override fun onPageSelected(position: Int) {
        // For example, the first swipe to page 2 stores "2" and lets the fragment load by itself.
        // A later swipe back to page 2 finds the entry and calls showLoad to fetch fresh data.
        if (CommonUtil.isNoEmpty(loadMap[position])) {
            val fragment = fragmentList[viewPager.currentItem]
            if (fragment is OpenClassListFragment) {
                fragment.loadLayout.showLoad()
            }
        } else {
            loadMap[position] = position.toString()
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Repeating the same text does not reload anything. The keyboard is still hidden and
            // the action is still consumed.
            if (searchContent != etSearch.text.toString()) {
                searchContent = etSearch.text.toString()
                // Before subjectList has run, the list is empty, so getOrNull yields null and no
                // reload happens.
                val fragment = fragmentList.getOrNull(viewPager.currentItem)
                if (fragment is OpenClassListFragment) {
                    fragment.loadLayout.showLoad()
                }
            }
            KeyBoardUtil.hideSoftKeyboard(this)
            return true
        }
        // Other editor actions are left to the default handling.
        return false
    }


    override fun initData() {
    }

}
