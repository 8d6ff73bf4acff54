/*
 * Builds a tabbed teacher search screen. A successful subject list request creates a leading "all"
 * page with id -2 and one FindTeacherListFragment per subject, then links the pager and the tab
 * strip both ways. A keyboard search that changes searchContent reloads the visible page. loadMap
 * records which positions have already been selected, so the first selection only records the
 * position and later selections reload that page. The load layout starts in loading state, shows
 * failure through subjectListError, and its load callback asks the presenter for the subject list
 * again.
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
import com.zenbeno.learnbai.student.presenter.home.FindTeacherActivityPresenter
import kotlinx.android.synthetic.main.activity_open_class.*

class FindTeacherActivity : BaseMvpActivity<FindTeacherActivityPresenter>(), TextView.OnEditorActionListener, OnTabSelectListener, ViewPager.OnPageChangeListener {
    // Keys are positions seen in onPageSelected; the value is only the position as text and serves
    // as a non-empty marker.
    private val loadMap: MutableMap<Int, String> = linkedMapOf()
    private val fragmentList = arrayListOf<Fragment>()
    private val titleList = arrayListOf<String>()
    var searchContent = ""

    override fun initPresenter() = FindTeacherActivityPresenter::class.java

    override fun titleName() = "找老师"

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

    override fun initData() {
        
    }

    override fun initLayoutRes() = R.layout.activity_open_class


    fun subjectList(subjectListBean: SubjectListBean) {
        // Clearing first keeps a repeated load from doing more than rebuild the pages.
        fragmentList.clear()
        titleList.clear()
        titleList.add("全部")
        fragmentList.add(FindTeacherListFragment.getInstance(-2))
        // With no subjects the no-data state is shown and the pager is never bound, so the "all"
        // fragment added above goes unused.
        if (CollectionUtil.isEmpty(subjectListBean.data)) {
            loadLayout.showNoData()
        } else {
            subjectListBean.data?.forEach {
                fragmentList.add(FindTeacherListFragment.getInstance(it.id))
                titleList.add(it.name)
            }
            viewPager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, fragmentList)
            // Titles and fragments are added in step, so tab i maps to page i and "全部" at index 0
            // matches the -2 fragment.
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

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Example: selecting page 1 for the first time only records it; going to page 0 and back
        // to 1 then calls showLoad on page 1.
        if (CommonUtil.isNoEmpty(loadMap[position])) {
            val baseFragment = fragmentList[viewPager.currentItem]
            if (baseFragment is FindTeacherListFragment) {
                baseFragment.loadLayout.showLoad()
            }
        } else {
            loadMap[position] = position.toString()
        }
    }

    override fun onEditorAction(tv: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //直接为showLoad()
            if (searchContent != etSearch.text.toString()) {
                searchContent = etSearch.text.toString()
                // getOrNull returns null when no pages exist yet, so the reload is skipped instead
                // of throwing.
                val baseFragment = fragmentList.getOrNull(viewPager.currentItem)
                if (baseFragment is FindTeacherListFragment) {
                    baseFragment.loadLayout.showLoad()
                }
            }
            //让软键盘消失
            KeyBoardUtil.hideSoftKeyboard(this)
            // Consumes the search action; any other action returns false and gets its default
            // handling.
            return true
        }
        return false
    }
}
