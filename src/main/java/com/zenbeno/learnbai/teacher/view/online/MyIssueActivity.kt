/*
 * Shows the user's published items in two lists, open classes and hot works, and lets them open or
 * delete each one. initView wires both the load layout's retry and pull-to-refresh to the same
 * presenter request. issueVideo then fills both lists and issueVideoError shows a failure state.
 * Row clicks open a detail screen by id. Child clicks ask the presenter to delete with a type
 * code, and delLessons later uses that same code to remove the row locally.
 */
package com.zenbeno.learnbai.teacher.view.online

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.IssueVideoBean
import com.zenbeno.learnbai.student.view.home.HotProductionDetailActivity
import com.zenbeno.learnbai.student.view.home.OpenClassDetailActivity
import com.zenbeno.learnbai.teacher.adapter.IssueHotOpusAdapter
import com.zenbeno.learnbai.teacher.adapter.IssueOpenClassAdapter
import com.zenbeno.learnbai.teacher.presenter.online.MyIssueActivityPresenter
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent
import kotlinx.android.synthetic.main.activity_my_issue.*

class MyIssueActivity : BaseMvpActivity<MyIssueActivityPresenter>() {

    // Created lazily. These same instances serve the lists, the click handlers and delLessons.
    private val issueOpenClassAdapter by lazy {
        IssueOpenClassAdapter()
    }
    private val issueHotOpusAdapter  by lazy {
        IssueHotOpusAdapter()
    }

    override fun titleName() = "我的发布"

    override fun initLayoutRes() = R.layout.activity_my_issue

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Vertical scrolling is turned off in each list's own layout manager.
        recyclerWait.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically() = false
        }
        recyclerWait.adapter = issueOpenClassAdapter
        recyclerHot.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically() = false
        }
        recyclerHot.adapter = issueHotOpusAdapter
        // The load listener and pull-to-refresh both call the same presenter request, so a retry
        // and a refresh reload both lists the same way.
        loadLayout.apply {
            setOnLoadListener(object : OnLoadListener {
                override fun onLoad() {
                    mvpPresenter.issueVideo()
                }
            })
            setLayoutState(ComConstant.State.LOADING)
        }
        swipeLayout.setOnRefreshListener {
            mvpPresenter.issueVideo()
        }
    }

    override fun initEvent() {
        // The position indexes the adapter's current data, so the id sent is that of the row shown
        // at click time.
        issueOpenClassAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            startIntent(OpenClassDetailActivity::class.java,
                    mapOf("id" to issueOpenClassAdapter.data[position].id))
        }
        issueHotOpusAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            startIntent(HotProductionDetailActivity::class.java,
                    mapOf("id" to issueHotOpusAdapter.data[position].id))
        }
        // Type 1 marks an open class and type 2 a hot work. delLessons must branch on the same
        // codes.
        issueOpenClassAdapter.setOnItemChildClickListener { _, _, position ->
            mvpPresenter.del(issueOpenClassAdapter.data[position].id, 1)
        }
        issueHotOpusAdapter.setOnItemChildClickListener { adapter, view, position ->
            mvpPresenter.del(issueHotOpusAdapter.data[position].id, 2)
        }
    }

    override fun initPresenter() = MyIssueActivityPresenter::class.java

    fun issueVideoError() {
        // The refresh spinner is stopped on failure too, or it would keep spinning after a failed
        // pull-to-refresh.
        swipeLayout.isRefreshing = false
        loadLayout.showFailed()
    }

    fun issueVideo(openClassList: List<IssueVideoBean.DataBean.PublicClassBean>,
                   hotList: List<IssueVideoBean.DataBean.PopularLiteratureBean>) {
        // Posted to the UI thread before touching views. replaceData swaps each list as a whole
        // rather than appending.
        runOnUiThread {
            swipeLayout.isRefreshing = false
            issueOpenClassAdapter.replaceData(openClassList)
            issueHotOpusAdapter.replaceData(hotList)
            loadLayout.showSucceed()
        }

    }

    // Finds the row by id, not position, then removes the first match, shows a toast and returns.
    // For example, type 2 with id 7 found at index 3 removes index 3. If no row matches or the
    // type is neither 1 nor 2, nothing changes and no toast appears.
    fun delLessons(i: Int, type: Int) {
        if (type == 1) {
            for ((index, data) in issueOpenClassAdapter.data.withIndex()) {
                if (data.id == i) {
                    issueOpenClassAdapter.remove(index)
                    showToast("删除成功")
                    return
                }
            }
        } else if (type == 2) {
            for ((index, data) in issueHotOpusAdapter.data.withIndex()) {
                if (data.id == i) {
                    issueHotOpusAdapter.remove(index)
                    showToast("删除成功")
                    return
                }
            }
        }
    }
}
