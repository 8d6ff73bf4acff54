/*
 * Provides a search screen with two result pages, courses and teachers, shown in a ViewPager that
 * is kept in step with a tab layout. Past queries come from the presenter and are shown as
 * clickable tags in a flow layout. Typing a query, pressing the IME search key or tapping a tag
 * all go through search(). search() trims the text, stores it, swaps the history panel for the
 * results panel, records the query through the presenter and redraws the tags. Back first returns
 * from results to history before it closes the screen.
 */
package com.zenbeno.learnbai.student.view.home

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.adapter.BaseFragmentPagerAdapter
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.KeyBoardUtil
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.student.presenter.home.SHomeSearchActivityPresenter
import com.renvalor.news.utils.showToast
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_home_search_s.*

//搜索界面
class SHomeSearchActivity : BaseMvpActivity<SHomeSearchActivityPresenter>(),
    TextView.OnEditorActionListener, ViewPager.OnPageChangeListener, OnTabSelectListener {

    override fun initPresenter(): Class<SHomeSearchActivityPresenter> {
        return SHomeSearchActivityPresenter::class.java
    }

    override fun isToolbar(): Boolean {
        return false
    }

    // Titles pair with fragmentList by index, so the first title labels the course list and the
    // second labels the teacher list; both must keep the same order and length.
    private val titles by lazy { arrayOf("找课程", "找老师") }
    // Both pages are created once, on first use, each with -1 as its argument; search() and
    // onPageSelected look them up by viewPager.currentItem.
    private val fragmentList by lazy {
        arrayListOf<Fragment>(
            OpenClassListFragment.getInstance(-1),
            FindTeacherListFragment.getInstance(-1)
        )
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_home_search_s
    }

    override fun initView(savedInstanceState: Bundle?) {
        stateView.setBackgroundColor(Color.parseColor("#F8F8F8"))
        viewPager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, fragmentList)
        // The pager already has its adapter from the line above, so the tab layout can bind one
        // title to each page.
        tabLayout.setViewPager(viewPager, titles)
    }

    override fun initData() {
        initHistory()
    }

    private fun initHistory() {
        updateHistory(mvpPresenter.getSearchHistory())
        // A tag click fetches the history list from the presenter again and uses the clicked
        // position in that fresh list. It then runs the normal search path, which also records the
        // query again.
        historyFlowLayout.setOnTagClickListener { _, position, _ ->
            search(mvpPresenter.getSearchHistory()[position])
            true
        }
    }

    // Takes the list the presenter returns and installs a new adapter each time, so the whole tag
    // set is rebuilt on every update.
    fun updateHistory(list: MutableList<String>) {
        historyFlowLayout.adapter = object : TagAdapter<String>(list) {
            override fun getView(parent: FlowLayout, position: Int, t: String?): View {
                val view = layoutInflater.inflate(R.layout.layout_history_search_tv, parent, false)
                val tvName = view.findViewById<TextView>(R.id.tvName)
                // A null item gives the tag empty text; any other item is passed through formatStr
                // first.
                tvName.text = if (null != t) formatStr(t) else null
                return view
            }
        }
    }

    override fun initEvent() {
        viewPager.addOnPageChangeListener(this)
        tabLayout.setOnTabSelectListener(this)
        ivBack.setOnClickListener { onBackPressed() }
        // The delete icon hands history clearing to the presenter's showDelete.
        ivDelete.setOnClickListener { mvpPresenter.showDelete() }
        etSearch.setOnEditorActionListener(this)
        tvSearch.setOnClickListener {
            search(etSearch.text.toString())
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var search: Boolean
        // Only the IME search action starts a search, and returning false for any other action
        // leaves the editor's default handling in place.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            search = true
            search(etSearch.text.toString())
        } else {
            search = false
        }
        return search
    }

    // Holds the last accepted query, already trimmed. It is public and stays empty until the first
    // search with non-blank text.
    var searchContent: String = ""
    private fun search(searchContent: String) {
        // Example: "  math " trims to "math", which is stored and written back into the box. "   "
        // trims to empty, shows the toast and changes nothing else.
        val trim = searchContent.trim()
        if (CommonUtil.isNoEmpty(trim)) {
            this.searchContent = trim
            etSearch.setText(trim)
            // setText puts the cursor at the start, so this moves it to the end of the query.
            etSearch.setSelection(etSearch.text.length)
            // Hides the history panel and shows the tabbed results; onBackPressed reverses this
            // swap.
            cvSearch.visibility = View.GONE
            cvContent.visibility = View.VISIBLE
            val fragment = fragmentList[viewPager.currentItem]
            // Only a fragment that is visible right now is put into its loading state here.
            if (fragment.isVisible) {
                when (fragment) {
                    is OpenClassListFragment -> fragment.loadLayout.showLoad()
                    is FindTeacherListFragment -> fragment.loadLayout.showLoad()
                    else -> {
                    }
                }
            }
            // addSearchHistory returns the updated list, which is drawn as tags right away.
            updateHistory(mvpPresenter.addSearchHistory(trim))
            KeyBoardUtil.hideSoftKeyboard(this)
        } else {
            "请输入搜索内容".showToast()
        }
    }

    // The first back press leaves the results for the history panel; a back press from the history
    // panel finishes the activity.
    override fun onBackPressed() {
        if (cvContent.visibility == View.VISIBLE) {
            cvSearch.visibility = View.VISIBLE
            cvContent.visibility = View.GONE
        } else {
            finish()
        }
    }

    /*** Tab选择监听 */
    override fun onTabSelect(position: Int) {
        // Tab taps move the pager, and the page change then reaches onPageSelected.
        viewPager.setCurrentItem(position)
    }

    override fun onTabReselect(position: Int) {

    }

    /*** ViewPager 监听 */
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    // Every page change, from a swipe or a tab, puts the new current fragment's load layout into
    // loading. Unlike search(), this has no isVisible check.
    override fun onPageSelected(position: Int) {
        val fragment = fragmentList[viewPager.currentItem]
        when (fragment) {
            is OpenClassListFragment -> fragment.loadLayout.showLoad()
            is FindTeacherListFragment -> fragment.loadLayout.showLoad()
            else -> {
            }
        }
    }
}
