/*
 * Shows a list of online courses that can be refreshed, opened, sent to an apply action or
 * deleted, with an empty-state image when there are none. Loading happens in the presenter's
 * onlineCourse(), started by the load layout's retry, by pull-to-refresh or by refreshList(). The
 * presenter reports back through onlineCourse(bean) on success or onlineCourseError() on failure.
 * Both the view setup and the click handlers use the one lazily created waitAdapter, and
 * delOnLine() removes a row from it by id.
 */
package com.zenbeno.learnbai.teacher.view.online

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.sylario.frame.base.fragment.BaseMvpFragment
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.OnlineCourseBean
import com.zenbeno.learnbai.teacher.adapter.TOnLineAdapter
import com.zenbeno.learnbai.teacher.presenter.home.OnLineCourseFragmentPresenter
import com.renvalor.news.utils.startIntent
import kotlinx.android.synthetic.main.t_fragment_online_course.*

/**
 * 在线课程
 */
class OnLineCourseFragment : BaseMvpFragment<OnLineCourseFragmentPresenter>() {

    override fun initPresenter(): Class<OnLineCourseFragmentPresenter> =
        OnLineCourseFragmentPresenter::class.java

    override fun initView() {
        val recyclerWait = requireView().findViewById<RecyclerView>(R.id.recyclerWait)
        // Returning false from canScrollVertically means this layout manager never scrolls the
        // list vertically by itself.
        recyclerWait.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean = false
        }
        recyclerWait.adapter = waitAdapter

        // Retrying from the failed state that onlineCourseError() shows calls the same presenter
        // load as pull-to-refresh.
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.onlineCourse()
            }
        })

        swipeLayout.setOnRefreshListener {
            mvpPresenter.onlineCourse()
        }
    }

    override fun initEvent() {
        ivAdd.setOnClickListener {
            mvpPresenter.issuePop(it)
        }

        // A row tap opens LiveDetailActivity and passes the tapped row's course id under the key
        // "id".
        waitAdapter.setOnItemClickListener { _, _, position ->
            startIntent(
                LiveDetailActivity::class.java,
                mapOf<String, Any>("id" to this.waitAdapter.data[position].id)
            )
        }

        // Only the tvApply and ivDel child views are handled, and each sends the row's id to the
        // presenter; clicks on any other child are ignored.
        waitAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tvApply -> {
                    mvpPresenter.applyUserList(this.waitAdapter.data[position].id)
                }
                R.id.ivDel -> {
                    mvpPresenter.del(this.waitAdapter.data[position].id)
                }
            }
        }
    }

    override fun initData() {}

    fun refreshList() {
        // The null check skips the call when swipeLayout is not there, and the isRefreshing check
        // stops a second load from starting while one is running.
        if (this.swipeLayout != null) {
            if (!this.swipeLayout.isRefreshing) {
                this.swipeLayout.isRefreshing = true
                mvpPresenter.onlineCourse()
            }
        }
    }

    // Clears the refresh spinner so a later refreshList() call can start a load again.
    fun onlineCourseError() {
        this.swipeLayout.isRefreshing = false
        loadLayout.showFailed()
    }

    fun onlineCourse(bean: OnlineCourseBean) {
        // An empty data list hides cvContent and shows ivWaitNo, and a non-empty one does the
        // reverse.
        cvContent.visibility = if (!CollectionUtil.isEmpty(bean.data)) View.VISIBLE else View.GONE
        ivWaitNo.visibility = if (CollectionUtil.isEmpty(bean.data)) View.VISIBLE else View.GONE
        waitAdapter.replaceData(bean.data)
        this.swipeLayout.isRefreshing = false
        loadLayout.showSucceed()
    }

    fun delOnLine(id: Int) {
        // Only the first row whose id matches is removed; return@breaking ends the loop right
        // after remove, so no later index is read from the shortened list. An unknown id changes
        // nothing.
        run breaking@{
            this.waitAdapter.data.forEachIndexed { index, dataBean ->
                if (dataBean.id == id) {
                    waitAdapter.remove(index)
                    return@breaking
                }
            }
        }
    }

    private val waitAdapter: TOnLineAdapter by lazy {
        TOnLineAdapter()
    }

    override fun setContentLayout(): Int = R.layout.t_fragment_online_course


}
