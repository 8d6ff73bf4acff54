/*
 * Switches one container between four states (loading, success, failed, no data) by showing one
 * child and hiding the rest. Assigning layoutState sends control to one private handler per state.
 * The loading, failed and no-data views are built by subclass factories the first time their state
 * is entered, then reused. The success view is supplied through addSuccessView. A wave animation
 * found inside the loading view starts on loading and pauses on the other states. An optional
 * listener is told each time loading begins.
 */
package com.sylario.frame.widget.loadlayout

import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.sylario.frame.R

import com.sylario.frame.base.constant.ComConstant
import me.itangqi.waveloadingview.WaveLoadingView

abstract class BaseLoadLayout : FrameLayout {
    /**
     * Image resource for the no-data view, stored so that a view created later still receives it.
     */
    private var cover: Int? = null
    private var hintContent: String? = null
    companion object {
        private val TAG = BaseLoadLayout::class.java.simpleName
    }

    private var mSuccessView: View? = null
    /**
     * Looked up inside the loading view when that view is first built, so it stays null until the
     * first loading state.
     */
    var loadView: WaveLoadingView? = null
    private var mLoadingView: View? = null
    private var mFailedView: View? = null
    private var mNullDataView: View? = null
    // 1 加载中，2 成功，3 失败，4 无数据
    var layoutState = ComConstant.State.SUCCESS
        /**
         * Assigning the same state again reruns its handler, so setting LOADING twice calls the
         * listener twice; a value matching none of the four constants is stored but changes no
         * view.
         */
        @JvmName("changeLayoutState") set(state) {
            field = state
            when (state) {
                ComConstant.State.LOADING -> onLoading()
                ComConstant.State.SUCCESS -> onLoadSuccess()
                ComConstant.State.FAILED -> onLoadFailed()
                ComConstant.State.NO_DATA -> onLoadNoData()
            }
        }

    /**
     * The property setter is compiled under the name changeLayoutState, which leaves this name
     * free for a plain method with the same effect.
     */
    fun setLayoutState(state: Int) {
        layoutState = state
    }

    protected abstract fun createLoadingView(): View

    protected abstract fun createLoadFailedView(): View

    protected abstract fun createNoDataView(): View

    private var mLoadListener: OnLoadListener? = null

    constructor(context: Context) : super(context) {
        init()
    }



    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init()
    }

    private fun init() {
        if (isInEditMode) {
            return
        }
        val childCount = childCount
        if (childCount > 1) {
            throw RuntimeException("")
        }
    }

    private fun addViewInternal(child: View) {
        super.addView(child)
    }

    fun addSuccessView(view: View) {
        // This throws once any child exists, so the success view must be added while the layout is
        // empty, before any other state has created its view, and only once.
        if (childCount >= 1) {
            throw RuntimeException("")
        }
        mSuccessView = view
        addViewInternal(view)
    }

    private fun onLoading() {
        mSuccessView?.visibility = View.GONE
        mFailedView?.visibility = View.GONE
        mNullDataView?.visibility = View.GONE

        if (mLoadingView != null) {
            mLoadingView?.visibility = View.VISIBLE
        } else {
            // On first entry the view is created and added, and it is visible by default; the wave
            // view is found inside it once here.
            mLoadingView = createLoadingView()?.apply {
                addViewInternal(this)
                loadView = findViewById(R.id.waveLoad)
            }
        }

        // Runs on every switch into loading, including retries and repeated assignments, before
        // the animation starts.
        mLoadListener?.onLoad()
        loadView?.startAnimation()
    }

    private fun onLoadFailed() {
        mSuccessView?.visibility = View.GONE
        mNullDataView?.visibility = View.GONE
        mLoadingView?.visibility = View.GONE

        if (mFailedView != null) {
            mFailedView?.visibility = View.VISIBLE
        } else {
            mFailedView = createLoadFailedView()?.apply {
                addViewInternal(this)
            }
        }
        loadView?.pauseAnimation()
    }

    private fun onLoadNoData() {
        mSuccessView?.visibility = View.GONE
        mLoadingView?.visibility = View.GONE
        mFailedView?.visibility = View.GONE

        if (mNullDataView != null) {
            mNullDataView?.visibility = View.VISIBLE
        } else {
            // The stored hint and cover are applied here because setNoDataView may have run before
            // this view existed.
            mNullDataView = createNoDataView()?.apply {
                hintContent?.let {
                    findViewById<TextView>(R.id.null_data_view_text)?.text = it
                }
                cover?.let {
                    findViewById<ImageView>(R.id.null_data_view_image)?.setImageResource(it)
                }
                addViewInternal(this)
            }
        }
        loadView?.pauseAnimation()
    }

    fun setNoDataView(hintContent: String? = null, cover: Int? = null) {
        this.hintContent = hintContent
        this.cover = cover
        // If the view already exists it is updated at once; a null argument leaves the current
        // text or image as it is.
        hintContent?.let { mNullDataView?.findViewById<TextView>(R.id.null_data_view_text)?.text = it }
        cover?.let { mNullDataView?.findViewById<ImageView>(R.id.null_data_view_image)?.setImageResource(it) }
    }

    /**
     * Nothing is created here: if no success view was added, this only hides the other views.
     */
    private fun onLoadSuccess() {
        mSuccessView?.visibility = View.VISIBLE
        mLoadingView?.visibility = View.GONE
        mFailedView?.visibility = View.GONE
        mNullDataView?.visibility = View.GONE
        loadView?.pauseAnimation()
    }

    /**
     * Returns this layout so calls can be chained.
     */
    fun setOnLoadListener(listener: OnLoadListener): BaseLoadLayout {
        this.mLoadListener = listener
        return this
    }

}
