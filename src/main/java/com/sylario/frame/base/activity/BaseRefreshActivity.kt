/*
 * Shows a paged list in a RecyclerView inside a SwipeRefreshLayout and a LoadLayout. onCreate
 * wires up refresh, load more and the load listener. Subclasses fetch data in onXRefresh or
 * onXLoadMore and hand each result back through formatList, which sets the page state, the adapter
 * data and the load-more status. pageNumber keeps the last page that loaded successfully, and load
 * more asks for pageNumber + 1. Swipe refresh is turned off while load more runs, and load more is
 * turned off while a refresh runs.
 */
package com.sylario.frame.base.activity

import android.graphics.Color
import android.os.Bundle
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
import kotlinx.android.synthetic.main.activity_base_refresh.*

abstract class BaseRefreshActivity<P : IMvpPresenter, B> : BaseMvpActivity<P>() {

  // Set only by a successful formatList call. It falls back to 1 when the reported page is null.
  var pageNumber = 1

  override fun initLayoutRes(): Int {
    return R.layout.activity_base_refresh
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initRefresh()
  }

  private fun initRefresh() {
    initRefreshLayout()
    initLoadAdapter()
    initRecyclerView()
    // A load from the load layout always restarts from page 1 with the INIT type.
    baseRefreshLoadLayout.setOnLoadListener(object : OnLoadListener {
      override fun onLoad() {
        onXRefresh(ComConstant.RecycleType.INIT, 1)
      }
    })
    if (isAutoLoad()) {
      baseRefreshLoadLayout.setLayoutState(ComConstant.State.LOADING)
    }
  }

  private fun initRecyclerView() {
    baseRecyclerView.apply {
      layoutManager = initLayoutManager()
      adapter = initAdapter()
    }
  }

  // initAdapter() is called again in each place, so subclasses must return the same adapter every
  // time. Otherwise the listener, the data and the load-more state end up on different adapters.
  private fun initLoadAdapter() {
    initAdapter().apply {
      if (isLoadMore()) {
        setOnLoadMoreListener({
          // Holding fewer items than one full request means the last page has already arrived, so
          // load more ends without calling onXLoadMore.
          if (initAdapter().data.size < ComConstant.RecycleType.REQUESTNUM) {
            initAdapter().loadMoreEnd()
          } else {
            // Stops a pull-to-refresh from overlapping the page request. formatList turns it back
            // on when the LOADMORE result arrives.
            baseSwipeLayout.isEnabled = false
            onXLoadMore(ComConstant.RecycleType.LOADMORE, pageNumber + 1)
          }
        }, baseRecyclerView)
      }
      openLoadAnimation(2)
      setEnableLoadMore(isLoadMore())
    }
  }

  open fun initRefreshLayout() {
    baseSwipeLayout.apply {
      setOnRefreshListener {
        // Stops load more while the refresh runs. formatList turns it back on when the REFRESH
        // result arrives.
        initAdapter().setEnableLoadMore(false)
        onXRefresh(ComConstant.RecycleType.REFRESH, 1)
      }
      // Set after the listener, so a subclass returning false from isRefresh gets a disabled swipe
      // layout.
      isEnabled = isRefresh()
    }
  }

  abstract fun initAdapter(): BaseAdapter<B>

  fun getFixedHead(): FrameLayout = baseFixedHead

  open fun getRefreshView(): SwipeRefreshLayout = baseSwipeLayout

  override fun getLoadLayout(): LoadLayout = baseRefreshLoadLayout

  // Blank strings leave the background unchanged. Any other string goes to Color.parseColor, which
  // throws IllegalArgumentException for a colour it cannot parse.
  open fun setRecyclerBackground(color: String) {
    if (!color.isBlank()) {
      baseRecyclerView.setBackgroundColor(Color.parseColor(color))
    }
  }

  fun getRecyclerView(): RecyclerView = baseRecyclerView!!

  val recyclerView: RecyclerView
    @JvmName("recyclerView") get() = getRecyclerView()

  // Replaces any earlier header. layoutRes is used only when headView is null, and a null
  // layoutRes then throws NullPointerException. With the default empty color, the background is
  // left as it is.
  fun addFixedHead(headView: View? = null,
                   layoutRes: Int? = 0,
                   color: String = "") {
    baseFixedHead.visibility = View.VISIBLE
    baseFixedHead.removeAllViews()
    baseFixedHead.addView(if (headView == null) View.inflate(this,
        layoutRes ?: throw NullPointerException(), null) else headView)
    setRecyclerBackground(color)
  }

  // Works like addFixedHead for the bottom container, but sets no background colour.
  fun addFixedBottom(headView: View? = null,
                     layoutRes: Int? = 0) {
    val showView = if (headView == null) {
      View.inflate(this,
          layoutRes ?: throw NullPointerException(), null)
    } else {
      headView
    }
    baseBottom.visibility = View.VISIBLE
    baseBottom.removeAllViews()
    baseBottom.addView(showView)
  }

  open fun initLayoutManager(): RecyclerView.LayoutManager {
    return LinearLayoutManager(this)
  }

  abstract fun onXLoadMore(loadType: Int, pageNumber: Int)
  abstract fun onXRefresh(loadType: Int, pageNumber: Int)

  open fun isLoadMore(): Boolean = true

  open fun isRefresh(): Boolean = true

  open fun isAutoLoad(): Boolean = true

  open fun isShowStatePage(): Boolean = true

  /**
   * refreshType: 3 = first load, 4 = pull to refresh, 5 = load more.
   */
  fun formatList(list: List<B>?,
                 refreshType: Int,
                 isSuccess: Boolean,
                 page: Int?) {
    // A failed call keeps the old pageNumber, so the next load more asks for the same page again.
    if (isSuccess) {
      pageNumber = page ?: 1
    }
    when (refreshType) {
      ComConstant.RecycleType.INIT, ComConstant.RecycleType.REFRESH -> {
        // For an empty or null list, state pages show NO_DATA on success and FAILED on failure.
        // With state pages off, the layout shows SUCCESS either way.
        if (CollectionUtil.isEmpty(list)) {
          initAdapter().loadMoreEnd()
          if (isShowStatePage()) {
            baseRefreshLoadLayout?.setLayoutState(if (isSuccess) {
              ComConstant.State.NO_DATA
            } else {
              ComConstant.State.FAILED
            })
          } else {
            baseRefreshLoadLayout?.setLayoutState(ComConstant.State.SUCCESS)
          }
        } else {
          list ?: throw NullPointerException()
          if (isShowStatePage()) {
            baseRefreshLoadLayout?.setLayoutState(if (isSuccess) {
              ComConstant.State.SUCCESS
            } else {
              ComConstant.State.FAILED
            })
          } else {
            baseRefreshLoadLayout?.setLayoutState(ComConstant.State.SUCCESS)
          }
          // A list shorter than REQUESTNUM means there are no further pages. A full list calls
          // loadMoreEnd(true) instead.
          if (list.size < ComConstant.RecycleType.REQUESTNUM) {
            initAdapter().loadMoreEnd()
          } else {
            initAdapter().loadMoreEnd(true)
          }
        }
        // Also runs for empty or null lists, so old items are always replaced on INIT and REFRESH.
        initAdapter().setNewData(list)
        // Only a pull-to-refresh stops the spinner and turns load more back on after its listener
        // turned it off.
        if (refreshType == ComConstant.RecycleType.REFRESH) {
          initAdapter().setEnableLoadMore(isLoadMore())
          baseSwipeLayout.isRefreshing = false
        }
      }
      ComConstant.RecycleType.LOADMORE -> {
        // Turns the swipe layout back on whether or not the page request succeeded.
        baseSwipeLayout.isEnabled = isRefresh()
        // An empty successful page ends load more. An empty failed page marks load more as failed.
        if (CollectionUtil.isEmpty(list)) {
          if (isSuccess) {
            initAdapter().loadMoreEnd()
          } else {
            initAdapter().loadMoreFail()
          }
        } else {
          // A non-empty list is appended even when isSuccess is false, and pageNumber then keeps
          // its old value.
          initAdapter().addData(list ?: throw NullPointerException())
          initAdapter().loadMoreComplete()
        }
      }
    }
  }


}
