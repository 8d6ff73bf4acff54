/*
 * Shows two course lists, online and waiting, both filled from a single MyCoursesBean. A load
 * starts from the loadLayout retry, from a swipe refresh, or from refreshList. Each load calls the
 * presenter's myCourses, which answers through myCourses(bean) on success or myCoursesError on
 * failure. Both answers stop the swipe spinner and set the loadLayout state. An empty list is
 * hidden and a placeholder view is shown in its place. Tapping an item in either list opens
 * ToOneDetailActivity with that item's id.
 */
package com.zenbeno.learnbai.student.view.course

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.fragment.BaseMvpFragment
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.MyCoursesBean
import com.zenbeno.learnbai.bean.event.MainIndexEvent
import com.zenbeno.learnbai.student.adapter.OnLineListAdapter
import com.zenbeno.learnbai.student.adapter.WaitListAdapter
import com.zenbeno.learnbai.student.presenter.course.MyCourseFragmentPresenter
import com.zenbeno.learnbai.student.view.home.ToOneDetailActivity
import com.renvalor.news.utils.startIntent
import org.greenrobot.eventbus.EventBus

class MyCourseFragment : BaseMvpFragment<MyCourseFragmentPresenter>() {

    /**
     * Both adapters are created lazily on first use in initView and are then reused for every
     * reload.
     */
    private val onLineAdapter by lazy { OnLineListAdapter() }
    private val waitAdapter by lazy { WaitListAdapter() }

    override fun initData() {
    }

    override fun initPresenter(): Class<MyCourseFragmentPresenter> {
        return MyCourseFragmentPresenter::class.java
    }

    override fun initView() {
        view!!.findViewById<RecyclerView>(R.id.recyclerOnLine).apply {
            // Vertical scrolling is turned off on this layout manager, so the RecyclerView itself
            // never scrolls vertically.
            layoutManager = object : LinearLayoutManager(activity!!) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            adapter = onLineAdapter
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerWait).apply {
            layoutManager = object : LinearLayoutManager(activity!!) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            adapter = waitAdapter
        }
        // The loadLayout's onLoad callback and the swipe refresh both run the same presenter
        // request.
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.myCourses()
            }
        })
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                // The spinner that the swipe gesture shows is cleared only in myCourses or
                // myCoursesError, so one of them must be called after each request.
                override fun onRefresh() {
                    mvpPresenter.myCourses()
                }
            })
    }

    /**
     * If a refresh is already showing, nothing happens, so a second request is not started on top
     * of one in flight. The spinner is set by hand because setting isRefreshing in code does not
     * fire the refresh listener. The view!! throws before the null check if the fragment has no
     * view.
     */
    fun refreshList() {
        if (view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout) != null) {
            if (!view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing) {
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
                mvpPresenter.myCourses()
            }
        }
    }

    override fun initEvent() {
        view!!.findViewById<TextView>(R.id.tvFindCourse).setOnClickListener {
            // Posts MainIndexEvent(0) for whatever subscriber handles it. This fragment does not
            // act on the event itself.
            EventBus.getDefault().post(MainIndexEvent(0))
        }
        onLineAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The id is read from onLineAdapter's data at the tapped position, not from the
                // adapter parameter.
                startIntent(
                    this@MyCourseFragment,
                    ToOneDetailActivity::class.java,
                    mapOf(Pair("id", onLineAdapter.data[position].id))
                )
            }
        })
        waitAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                startIntent(
                    this@MyCourseFragment,
                    ToOneDetailActivity::class.java,
                    mapOf(Pair("id", waitAdapter.data[position].id))
                )
            }
        })
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_my_course
    }

    /**
     * Only the spinner and the loadLayout state change here. The adapters keep whatever data they
     * showed before.
     */
    fun myCoursesError() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        loadLayout.showFailed()
    }

    /**
     * Both lists are replaced first, then each placeholder is toggled. For example, with no online
     * items and two waiting items, recyclerOnLine is hidden and cvOnLineNo is shown, while
     * recyclerWait is shown and ivWaitNo is hidden.
     */
    fun myCourses(bean: MyCoursesBean) {
        waitAdapter.replaceData(bean.data.await)
        onLineAdapter.replaceData(bean.data.online)
        onLineNoData(CollectionUtil.isEmpty(bean.data.online))
        waitNoData(CollectionUtil.isEmpty(bean.data.await))
        // The spinner is stopped and success is shown only after both lists are filled.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        loadLayout.showSucceed()
    }

    /**
     * Exactly one of the online list and its placeholder is visible at a time.
     */
    fun onLineNoData(isNothing: Boolean) {
        view!!.findViewById<RecyclerView>(R.id.recyclerOnLine).visibility = if (isNothing) View.GONE else View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.cvOnLineNo).visibility = if (isNothing) View.VISIBLE else View.GONE
    }

    /**
     * The waiting list uses an ImageView as its placeholder, while the online list uses a
     * LinearLayout.
     */
    fun waitNoData(isNothing: Boolean) {
        view!!.findViewById<RecyclerView>(R.id.recyclerWait).visibility = if (isNothing) View.GONE else View.VISIBLE
        view!!.findViewById<ImageView>(R.id.ivWaitNo).visibility = if (isNothing) View.VISIBLE else View.GONE
    }
}
