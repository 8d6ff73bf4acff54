/*
 * Base Fragment that wraps each subclass layout in a LoadLayout inflated from fragment_base and
 * keeps that view across view recreation. The setup hooks initRefresh, initView, initData and
 * initEvent run once, only after the view exists and the fragment is visible to the user,
 * whichever of the two happens last. PAUSE, STOP and DESTROY events go out on lifeSubject.
 * Subclass state goes through onSaveState into a bundle stored in the fragment arguments, and is
 * read back in onActivityCreated through onRestoreState.
 */
package com.sylario.frame.base.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.sylario.frame.R
import com.sylario.frame.base.activity.BaseActivity
import com.sylario.frame.net.LifeCycleEvent
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.GlideUtil
import com.sylario.frame.widget.loadlayout.LoadLayout
import io.reactivex.subjects.PublishSubject

/**
 * description：基础 Fragment
 *
 * 自带基础方法
 *
 *              1。设置布局(外层为可切换状态的 LoadLayout)
 *              2。 基础初始化
 *              3。 状态恢复
 *              4。 控件采用懒加载，可见时只初始化一次
 */
abstract class BaseFragment : Fragment() {

    /**
     * Kept after onDestroyView, so a later onCreateView returns the same view instead of inflating
     * again.
     */
    private var mContentView: View? = null

    /**
     * A PublishSubject only delivers events emitted after a subscriber attaches.
     */
    val lifeSubject: PublishSubject<LifeCycleEvent> = PublishSubject.create()

    /*** 控件是否初始化完成*/
    private var isViewReady: Boolean = false

    /** 是否初始化完成*/
    private var isLoaded: Boolean = false

    /** 全页布局, 可改变页面状态*/
    private lateinit var mLoadLayout: LoadLayout

    /**
     * The JVM name avoids a clash between this property's getter and the open getLoadLayout(),
     * which subclasses may override.
     */
    val loadLayout: LoadLayout
        @JvmName("loadLayout") get() = getLoadLayout()

    /**
     * Set only in the first onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    open fun getLoadLayout(): LoadLayout = mLoadLayout

    /** 获取根布局, which must exist already */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView")

    /** 获取 Activity*/
    lateinit var mActivity: BaseActivity

    // 状态
    private var mSavedState: Bundle? = null

    /** 设置布局文件*/
    protected abstract fun setContentLayout(): Int

    /** 初始化视图*/
    protected abstract fun initView()

    /** 初始化方法，引入数据等*/
    protected abstract fun initData()

    /** 初始化监听器*/
    protected abstract fun initEvent()

    /** 设置 下拉刷新/加载更多 控件*/
    open fun initRefresh() {

    }

    //region 弹性视图
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (mContentView == null) {
            // 当ContentView跟布局不存在时，添加
            mContentView = inflater.inflate(R.layout.fragment_base, container, false)
                ?: throw NullPointerException("根布局的id非法导致根布局为空,请检查后重试!")
            // The layout is inflated without a parent, then handed to the LoadLayout as its
            // success view.
            val successLayout = inflater.inflate(setContentLayout(), null)
            // Requires the root of fragment_base to be a LoadLayout.
            mLoadLayout = mContentView as LoadLayout
            mLoadLayout.addSuccessView(successLayout)
        }
        return mContentView
    }
    //endregion

    //region 生命周期

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Covers a fragment that was already visible before its view was ready.
        super.onViewCreated(view, savedInstanceState)
        // 标志位，标志view已经初始化完成。
        isViewReady = true
        // 初始化视图
        onFragmentVisible()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 状态恢复
        restoreStateFromArguments()
    }

    /**
     * This can arrive before the view exists; onFragmentVisible then does nothing, and
     * onViewCreated tries again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // fragment作为viewpager的item可见时，预加载数据...
            onFragmentVisible()
        }
    }

    /**
     * fragment生命周期方法，在UI渲染完后调用初始化 并且只调用一次
     */
    private fun onFragmentVisible() {
        // Example: a ViewPager page created off-screen has isViewReady true and the hint false, so
        // it is skipped. Swiping to it sets the hint, so the hooks run. Later swipes find isLoaded
        // true. isLoaded is never reset, so the hooks do not run again for the cached view.
        if (!isLoaded && isViewReady && userVisibleHint) {
            isLoaded = true
            initRefresh()
            initView()
            initData()
            initEvent()
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host Activity must be a BaseActivity or this cast throws.
        mActivity = context as BaseActivity
    }

    override fun onPause() {
        // The event is emitted before the framework's own pause handling.
        lifeSubject.onNext(LifeCycleEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifeSubject.onNext(LifeCycleEvent.STOP)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        // 停止加载动画
        mLoadLayout.cancelAnim()
        lifeSubject.onNext(LifeCycleEvent.DESTROY)
        // Remove view from parent when free it.
        (mContentView?.parent as? ViewGroup)?.removeView(mContentView)
        isViewReady = false
        super.onDestroyView()
    }
    //endregion

    //region 状态恢复
    companion object {
        private const val SAVED_STATE = "saved_state"
    }

    /**
     * 状态恢复逻辑，系统异常销毁后被调用
     * @return 参数中是否存在保存的状态
     */
    private fun restoreStateFromArguments(): Boolean {
        val args = arguments
        // Restores only when a saved bundle sits in the arguments; mSavedState is loaded from
        // that bundle before restoreState reads it.
        return if (args?.getBundle(SAVED_STATE) != null) {
            mSavedState = args?.getBundle(SAVED_STATE)
            restoreState()
            true
        } else false
    }

    /**
     * 状态恢复时调用
     */
    open fun restoreState() {
        mSavedState?.let {
            onRestoreState(it)
        }
    }

    /**
     * When there is no view, the previously saved bundle is written back unchanged; with no
     * arguments bundle nothing is stored.
     */
    open fun saveStateToArguments() {
        if (view != null)
            mSavedState = saveState()
        mSavedState?.let {
            arguments?.putBundle(SAVED_STATE, it)
        }
    }

    private fun saveState(): Bundle {
        val state = Bundle()
        onSaveState(state)
        return state
    }

    open fun onRestoreState(savedInstanceState: Bundle?) {

    }

    open fun onSaveState(outState: Bundle?) {

    }

    /**
     * The arguments bundle stays with the fragment when it is recreated, which lets
     * restoreStateFromArguments find the state there later.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveStateToArguments()
    }
    //endregion

    //region 格式化

    /**
     * 获取格式化的String
     *
     * @return 非空字符串,为空时返回""
     */
    fun String?.formatStr(): String {
        return if (CommonUtil.isNoEmpty(this)) this!! else ""
    }

    /**
     * 判断字符串是否为空(null和空)
     *
     * @return
     */
    fun String?.isNoEmpty(): Boolean {
        return CommonUtil.isNoEmpty(this)
    }

    @JvmName("formatString")
    fun formatStr(s: String?): String = s.formatStr()

    /**
     * 加载网络头像
     */
    fun ImageView.loadImage(imageUrl: String?) {
        // Passes the fragment itself to GlideUtil rather than the Activity.
        GlideUtil.loadImageView(this@BaseFragment, imageUrl, this)
    }

    /**
     * Like formatStr, this needs its own JVM name to avoid clashing with the compiled extension.
     */
    @JvmName("loadImageInto")
    fun loadImage(iv: ImageView, url: String?) = iv.loadImage(url)
    //endregion

}
