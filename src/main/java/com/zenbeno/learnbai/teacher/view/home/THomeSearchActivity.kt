/*
 * Shows a search screen for teacher works with a fixed header holding the search box, back and
 * delete buttons, and a tag list of past searches, above a two-column result list. Submitting a
 * query from the keyboard, the search button or a history tag goes through search, which trims the
 * text, hides the history block, shows the load layout and stores the query through the presenter.
 * Page requests from refresh and load-more read the current search box text, and the presenter
 * reports back through hotProductionList, updateHistory and collect. Back first returns from
 * results to the history view and only then closes the screen.
 */
package com.zenbeno.learnbai.teacher.view.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sylario.frame.base.activity.BaseRefreshActivity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.KeyBoardUtil
import com.sylario.frame.widget.view.FullyGridLayoutManager
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.HotProductionBean
import com.zenbeno.learnbai.student.view.home.HotProductionDetailActivity
import com.zenbeno.learnbai.teacher.adapter.TeacherListAdapter
import com.zenbeno.learnbai.teacher.presenter.home.THomeSearchActivityPresenter
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class THomeSearchActivity : BaseRefreshActivity<THomeSearchActivityPresenter,HotProductionBean.DataBean.ListBean>(), TextView.OnEditorActionListener {
    override fun initAdapter() = teacherAdapter
    /**
     * One lazily built adapter serves as the list adapter and is also read by the click handlers
     * and by collect.
     */
    private val teacherAdapter by lazy { TeacherListAdapter() }

    override fun initLayoutManager() = FullyGridLayoutManager(this, 2)

    override fun initPresenter() = THomeSearchActivityPresenter::class.java

    override fun isAutoLoad() = false


    override fun isToolbar() = false

    /**
     * Refresh and load-more both send whatever text is in the box at call time, so editing the box
     * after a search changes the query used for later pages.
     */
    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        mvpPresenter.hotProductionList(etSearch.text.toString(),pageNumber,loadType)
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.hotProductionList(etSearch.text.toString(),pageNumber,loadType)
    }

    override fun initView(savedInstanceState: Bundle?) {
        getStateView().setBackgroundColor(Color.parseColor("#F8F8F8"))
        // The result area starts hidden so that only the history block shows until a search is
        // submitted.
        loadLayout.visibility = View.GONE
        // getHeadView assigns every lateinit view below, so it has to run before initHistory and
        // initEvent touch them.
        addFixedHead(getHeadView())

    }

    override fun initData() {
        initHistory()
    }

    private fun getHeadView(): View {
        val headView = View.inflate(this@THomeSearchActivity, R.layout.layout_t_home_search_head, null)
        etSearch = headView.findViewById(R.id.etSearch)
        ivBack = headView.findViewById(R.id.ivBack)
        tvSearch = headView.findViewById(R.id.tvSearch)
        ivDelete = headView.findViewById(R.id.ivDelete)
        cvHistory = headView.findViewById(R.id.cvHistory)
        historyFlowLayout = headView.findViewById(R.id.historyFlowLayout)
        return headView
    }

    /**
     * These fields are assigned only in getHeadView; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var etSearch: EditText
    private lateinit var ivBack: ImageView
    private lateinit var tvSearch: TextView
    private lateinit var ivDelete: ImageView
    private lateinit var cvHistory: LinearLayout
    private lateinit var historyFlowLayout: TagFlowLayout

    private fun initHistory() {
        updateHistory(mvpPresenter.getSearchHistory())


        // The clicked text is read again from the presenter at click time, so position matches
        // only while that list keeps the order last passed to updateHistory.
        historyFlowLayout.setOnTagClickListener { _, position, _ ->
            search(mvpPresenter.getSearchHistory()[position])
            true
        }
    }


    // Refreshes the search history tags
    fun updateHistory(list: List<String>) {
        // Each call replaces the whole tag adapter instead of changing the old one; each tag's
        // text goes through formatStr, and a null tag leaves the text null.
        historyFlowLayout.adapter = object : TagAdapter<String>(list) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val hotView = layoutInflater.inflate(R.layout.layout_history_search_tv, parent, false)
                hotView.findViewById<TextView>(R.id.tvName).text = t?.let { formatStr(it) }
                return hotView

            }

        }
    }

    override fun initEvent() {
        ivBack.setOnClickListener {
            onBackPressed()
        }
        ivDelete.setOnClickListener {
            mvpPresenter.showDelete()
        }
        etSearch.setOnEditorActionListener(this)
        tvSearch.setOnClickListener {
            search(etSearch.text.toString())
        }
        teacherAdapter.setOnItemChildClickListener { _, view, position ->
            if(view.id==R.id.ivLike){
                mvpPresenter.collectVideo(teacherAdapter.data[position].id)
            }
        }
        teacherAdapter.setOnItemClickListener {
            _,_,position->
            val item=teacherAdapter.data[position]
            // The detail screen gets the item id under the key "id".
            this@THomeSearchActivity.startIntent(HotProductionDetailActivity::class.java, mapOf("id" to item.id))
        }
    }


    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the keyboard search action is consumed; other actions return false so the default
        // editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            // Search key pressed on the keyboard
            search(etSearch.text.toString())
            return true
        }
        return false
    }

    @SuppressLint("SetTextI18n")
    private fun search(searchContent: String) {
        // Surrounding spaces are dropped, so "  math " is written back as "math" with the cursor
        // at its end, and whitespace-only input takes the toast branch.
        val content = searchContent.trim()
        if (CommonUtil.isNoEmpty(content)) {
            etSearch.setText(content)
            etSearch.setSelection(etSearch.text.length)
            cvHistory.visibility = View.GONE
            loadLayout.showLoad()
            loadLayout.visibility = View.VISIBLE
            // The list the presenter returns after adding the query is used to redraw the history
            // tags.
            updateHistory(mvpPresenter.addSearchHistory(content))
            KeyBoardUtil.hideSoftKeyboard(this)
        } else {
            showToast("请输入搜索内容")
        }
    }

    override fun onBackPressed() {
        // A hidden history block means results are showing, so back clears the box and returns to
        // history instead of closing.
        if (cvHistory.visibility == View.GONE) {
            cvHistory.visibility = View.VISIBLE
            loadLayout.visibility = View.GONE
            etSearch.setText("")
        } else {
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    fun hotProductionList(bean: HotProductionBean?, loadType: Int, succeed:Boolean) {
        // A null bean or data passes null list and page number on to formatList together with the
        // succeed flag.
        val data = bean?.data
        val list = data?.list
        val number = data?.pageNumber
        formatList(list, loadType, succeed, number)
    }

    fun collect(id: Int,data:Int) {
        // The return leaves collect after the first matching id; with ids [3, 7, 7] and id 7 only
        // index 1 is updated, and with no match nothing changes.
        teacherAdapter.data.forEachIndexed { i, bean ->
            if(bean.id==id){
                bean.collect=data
                teacherAdapter.notifyItemChanged(i)
                return
            }
        }
    }
}
