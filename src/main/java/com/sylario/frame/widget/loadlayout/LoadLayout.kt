/*
 * Supplies the base layout's three view factories by inflating layout resources, each of which can
 * be swapped by id. It also adds one shortcut method per state. Tapping the failed or no-data view
 * sets the state back to loading, which shows the loading view again and calls the load listener,
 * giving a tap-to-retry path. The loading view consumes all touches.
 */
package com.sylario.frame.widget.loadlayout

import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.sylario.frame.R
import com.sylario.frame.base.constant.ComConstant

/**
 * 封装了网络请求加载状态
 * 可单独设置自身样式，也可设置默认样式，然后在后续需另设置的地方，再单独设置
 */
class LoadLayout : BaseLoadLayout {
    /**
     * Each holds the view its factory inflated; the base class calls each factory only once.
     */
    var loadingView: View? = null
        private set
    var failedView: View? = null
        private set
    var noDataView: View? = null
        private set
    private var mLoadingViewId = R.layout.layout_load_loading_view
    private var mFailedViewId = R.layout.layout_load_failed_view
    private var mNoDataViewId = R.layout.layout_load_null_data_view

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun createLoadingView(): View = LayoutInflater.from(context).inflate(mLoadingViewId, null).apply {
        loadingView = this
        // Returning true consumes every touch, so views beneath cannot be used while loading.
        setOnTouchListener { _, _ -> true }
    }

    override fun createLoadFailedView(): View = LayoutInflater.from(context).inflate(mFailedViewId, null).apply {
        failedView = this
        setOnClickListener { layoutState = ComConstant.State.LOADING }
    }

    override fun createNoDataView(): View = LayoutInflater.from(context).inflate(mNoDataViewId, null).apply {
        noDataView = this
        setOnClickListener { layoutState = ComConstant.State.LOADING }
    }

    /**
     * 可设置单独的样式
     */
    fun setLoadingViewId(loadingViewId: Int) {
        // Takes effect only if the loading view has not been built yet, because the base class
        // keeps reusing the first one.
        mLoadingViewId = loadingViewId
    }

    /**
     * 可设置单独的样式
     */
    fun setFailedViewId(failedViewId: Int) {
        mFailedViewId = failedViewId
    }

    /**
     * 可设置单独的样式
     */
    fun setNoDataViewId(noDataViewId: Int) {
        mNoDataViewId = noDataViewId
    }

    fun cancelAnim() {
        // Does nothing until the first loading state has found the wave view.
        loadView?.cancelAnimation()
    }

    fun pauseAnim() {
        // Other states already pause the animation when entered, so this only acts while loading.
        if (layoutState == ComConstant.State.LOADING) {
            loadView?.pauseAnimation()
        }
    }

    private fun showAnim() {
        if (layoutState == ComConstant.State.LOADING) {
            loadView?.startAnimation()
        }
    }

    fun showSucceed() {
        layoutState = ComConstant.State.SUCCESS
    }

    fun showNoData() {
        layoutState = ComConstant.State.NO_DATA
    }

    fun showFailed() {
        layoutState = ComConstant.State.FAILED
    }

    fun showLoad() {
        layoutState = ComConstant.State.LOADING
    }
}
