/*
 * Base fragment for a paged list with pull-to-refresh, load-more and a loading/empty/failed state
 * page. initRefresh wires the swipe layout, the adapter's load-more listener and the RecyclerView.
 * User actions then call the subclass's onXRefresh or onXLoadMore, which fetch a page and report
 * it back through formatList. formatList updates pageNumber, the state page and the adapter, and
 * re-enables the controls that were switched off while the request ran.
 */
package com.sylario.frame.base.fragment

import android.graphics.Color
import android.support.annotation.LayoutRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import com.sylario.frame.R
import com.sylario.frame.base.adapter.BaseAdapter
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.base.port.IMvpPresenter
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.widget.loadlayout.LoadLayout
import com.sylario.frame.widget.loadlayout.OnLoadListener

/**
 * 用于负责列表刷新的MVP的Fragment
 */
abstract class BaseRefreshFragment<T : IMvpPresenter, B> : BaseMvpFragment<T>() {

    /**
     * The layout must contain baseSwipeLayout, baseRecyclerView, baseRefreshLoadLayout,
     * baseFixedHead and baseBottom, because every view lookup below assumes them.
     */
    override fun setContentLayout(): Int {
        return R.layout.activity_base_refresh
    }

    /**
     * 初始化下拉刷新
     */
    override fun initRefresh() {
        initRefreshLayout()
        // Load-more is configured on the adapter before initRecyclerView attaches that adapter to
        // the list.
        initLoadAdapter()
        initRecyclerView()
        requireView().findViewById<LoadLayout>(R.id.baseRefreshLoadLayout).setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                // An onLoad from the state layout reloads from page 1 as INIT, so formatList
                // replaces the data rather than appending to it.
                onXRefresh(ComConstant.RecycleType.INIT, 1)
            }

        })
        if (isAutoLoading()) {
            requireView().findViewById<LoadLayout>(R.id.baseRefreshLoadLayout).setLayoutState(ComConstant.State.LOADING)
        }
    }

    private fun initRecyclerView() {
        var mRecyclerView = requireView().findViewById<RecyclerView>(R.id.baseRecyclerView)
        mRecyclerView.layoutManager = initLayoutManager()
        mRecyclerView.adapter = initAdapter()
    }

    /**
     * 初始化加载更多的监听
     */
    private fun initLoadAdapter() {
        val adapter = initAdapter()
        adapter.setOnLoadMoreListener({
            // Another page is requested only when at least REQUESTNUM items are loaded; otherwise
            // the footer is ended at once. Swipe is disabled so a refresh cannot overlap the page
            // request, and formatList's LOADMORE branch restores it.
            if (initAdapter().data.size >= ComConstant.RecycleType.REQUESTNUM) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.baseSwipeLayout).isEnabled = false
                // pageNumber advances only on success, so after a successful page 2 this asks for
                // 3, and after a failure it asks for the same page again.
                onXLoadMore(ComConstant.RecycleType.LOADMORE, pageNumber + 1)
            } else {
                initAdapter().loadMoreEnd()
            }

        }, requireView().findViewById(R.id.baseRecyclerView))
        adapter.openLoadAnimation(2)
        adapter.setEnableLoadMore(isLoadMore())
    }

    /**
     * 初始化刷新控件
     */
    private fun initRefreshLayout() {
        var swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.baseSwipeLayout)
        swipeRefreshLayout.setOnRefreshListener {
            // Load-more stays off during a pull refresh until formatList's REFRESH branch
            // re-enables it according to isLoadMore().
            initAdapter().setEnableLoadMore(false)
            onXRefresh(ComConstant.RecycleType.REFRESH, 1)
        }
        swipeRefreshLayout.isEnabled = isRefresh()
    }


    /**
     * 获取固定布局
     */
    fun getFixedHead(): FrameLayout {
        return requireView().findViewById(R.id.baseFixedHead)
    }

    open fun getRefreshView(): SwipeRefreshLayout {
        return requireView().findViewById<SwipeRefreshLayout>(R.id.baseSwipeLayout)
    }

    /**
     * 获取LoadLayout
     */
    override fun getLoadLayout(): LoadLayout {
        return requireView().findViewById<LoadLayout>(R.id.baseRefreshLoadLayout)

    }

    /**
     * 设置列表的背景颜色 #00ffffff
     */
    open fun setRecyclerBackground(color: String): RecyclerView {
        // A blank string leaves the background unchanged; a non-blank but malformed colour makes
        // Color.parseColor throw IllegalArgumentException.
        if (!color.isBlank()) {
            requireView().findViewById<RecyclerView>(R.id.baseRecyclerView).setBackgroundColor(Color.parseColor(color))
        }
        return requireView().findViewById<RecyclerView>(R.id.baseRecyclerView)
    }

    /**
     * 获取RecyclerView
     */
    fun getRecyclerView(): RecyclerView {
        return requireView().findViewById<RecyclerView>(R.id.baseRecyclerView)
    }

    val recyclerView: RecyclerView
        /**
         * JvmName lets Java callers reach this property as recyclerView().
         */
        @JvmName("recyclerView") get() = getRecyclerView()


    /**
     * 初始化固定头
     */
    fun addFixedHead(headView: View? = null, @LayoutRes layoutRes: Int? = 0, color: String = "") {
        requireView().findViewById<FrameLayout>(R.id.baseFixedHead)
        requireView().findViewById<FrameLayout>(R.id.baseFixedHead).visibility = View.VISIBLE
        // Old children are removed first, so repeated calls replace the head instead of stacking
        // it; headView takes precedence over layoutRes.
        requireView().findViewById<FrameLayout>(R.id.baseFixedHead).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.baseFixedHead).addView(headView
                ?: View.inflate(activity, layoutRes!!, null))
        // With the default empty color, the list background is left as it is.
        setRecyclerBackground(color)
    }


    /**
     * 初始化固定底部
     */
    fun addFixedBottom(headView: View? = null, @LayoutRes layoutRes: Int? = 0) {
        var viewAdd = headView
                ?: View.inflate(activity, layoutRes!!, null)
        requireView().findViewById<FrameLayout>(R.id.baseBottom).visibility = View.VISIBLE
        // Clearing first means only the latest bottom view is shown.
        requireView().findViewById<FrameLayout>(R.id.baseBottom).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.baseBottom).addView(viewAdd)
    }

    /**
     * 初始化LayoutManager
     */
    open fun initLayoutManager(): RecyclerView.LayoutManager? {
        // Defaults to a vertical list; override to supply a grid or another arrangement.
        return LinearLayoutManager(mActivity)
    }


    /**
     * 适配返回的数据
     */
    fun formatList(list: List<B>?, refreshType: Int, isSuccess: Boolean, page: Int?) {
        if (isSuccess) {
            // Only a successful result moves the page; a null page resets it to 1.
            this.pageNumber = page ?: 1
        }
        when (refreshType) {
            ComConstant.RecycleType.INIT, ComConstant.RecycleType.REFRESH -> {
                // An empty or null first page ends load-more and shows NO_DATA on success or
                // FAILED on failure, unless state pages are disabled.
                if (CollectionUtil.isEmpty(list)) {
                    initAdapter().loadMoreEnd()
                    if (isShowStatePage()) {
                        requireView().findViewById<LoadLayout>(R.id.baseRefreshLoadLayout)?.setLayoutState(if (isSuccess) {
                            ComConstant.State.NO_DATA
                        } else {
                            ComConstant.State.FAILED
                        })
                    } else {
                        requireView().findViewById<LoadLayout>(R.id.baseRefreshLoadLayout)?.setLayoutState(ComConstant.State.SUCCESS)

                    }
                } else {
                    if (isShowStatePage()) {
                        requireView().findViewById<LoadLayout>(R.id.baseRefreshLoadLayout)?.setLayoutState(if (isSuccess) {
                            ComConstant.State.SUCCESS
                        } else {
                            ComConstant.State.FAILED
                        })
                    } else {
                        requireView().findViewById<LoadLayout>(R.id.baseRefreshLoadLayout)?.setLayoutState(ComConstant.State.SUCCESS)

                    }
                    // A first page shorter than REQUESTNUM is treated as the last one.
                    if (list!!.size < ComConstant.RecycleType.REQUESTNUM) {
                        initAdapter().loadMoreEnd()
                    } else {
                        initAdapter().loadMoreEnd(true)
                    }
                }
                // INIT and REFRESH both replace the adapter's data, even with an empty or null
                // list.
                initAdapter().setNewData(list)
                // Only REFRESH stops the spinner and restores load-more, undoing what the swipe
                // listener changed; INIT leaves both as they are.
                if (refreshType == ComConstant.RecycleType.REFRESH) {
                    initAdapter().setEnableLoadMore(isLoadMore())
                    requireView().findViewById<SwipeRefreshLayout>(R.id.baseSwipeLayout).isRefreshing = false
                }
            }

            ComConstant.RecycleType.LOADMORE -> {
                // Undoes the disabling done when load-more started.
                requireView().findViewById<SwipeRefreshLayout>(R.id.baseSwipeLayout).isEnabled = isRefresh()
                if (CollectionUtil.isEmpty(list)) {
                    // An empty page ends load-more on success and marks it failed otherwise; a
                    // non-empty page is appended.
                    if (isSuccess) {
                        initAdapter().loadMoreEnd()
                    } else {
                        initAdapter().loadMoreFail()
                    }
                } else {
                    initAdapter().addData(list!!)
                    initAdapter().loadMoreComplete()
                }
            }
        }
    }

    /**
     * 是否展示状态页面
     */
    open fun isShowStatePage(): Boolean {
        // Returning false makes formatList show SUCCESS instead of NO_DATA or FAILED.
        return true
    }

    /**
     * 是否加载更多
     */
    open fun isLoadMore(): Boolean {
        // Read at setup and after every REFRESH result.
        return true
    }

    /**
     * 是否允许刷新
     */
    open fun isRefresh(): Boolean {
        // Read at setup and after every LOADMORE result to set the swipe layout's enabled state.
        return true
    }

    /**
     * 是否加载的时候展示加载页面
     */
    open fun isAutoLoading(): Boolean {
        return true
    }

    /**
     * 当前页码
     */
    var pageNumber = 1

    /**
     * 适配器
     */
    abstract fun initAdapter(): BaseAdapter<B>

    /**
     * 刷新和加载回调
     * @param loadType 3:加载 4:下拉刷新
     */
    abstract fun onXRefresh(loadType: Int, pageNumber: Int)


    /**
     * 加载更多回调
     * @param pageNumber 加载更多页码
     */
    abstract fun onXLoadMore(loadType: Int, pageNumber: Int)


}
