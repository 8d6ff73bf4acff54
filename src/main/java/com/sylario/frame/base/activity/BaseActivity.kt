/*
 * Builds a shared shell of status-bar spacer, toolbar and LoadLayout content area, then inflates
 * the subclass layout into it. After that it runs initView, initData and initEvent in that order.
 * Each instance registers with ActivityStackManager on creation and leaves it on destroy. Pause,
 * stop and destroy are published through a PublishSubject. Back handling goes through an optional
 * listener or the swipe-back helper, and the keyboard is hidden when a touch lands outside the
 * focused EditText.
 */
package com.sylario.frame.base.activity

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.bingoogolapple.swipebacklayout.BGAKeyboardUtil
import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper

import com.sylario.frame.R
import com.sylario.frame.net.LifeCycleEvent
import com.sylario.frame.util.ActivityStackManager
import com.sylario.frame.util.GlideUtil
import com.sylario.frame.widget.loadlayout.LoadLayout
import com.gyf.immersionbar.ImmersionBar

import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.activity_base.*

abstract class BaseActivity : AbstractActivity() {

    // Assigned in onCreate, so reading activityStackManager or reaching onDestroy before that
    // throws UninitializedPropertyAccessException.
    private lateinit var mStackManager: ActivityStackManager


    protected var mSwipeBackHelper: BGASwipeBackHelper? = null

    /** 布局创建之前的初始化
     *
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The swipe-back helper is built first, ahead of super.onCreate and any layout inflation.
        initSwipeBackFinish()
        super.onCreate(savedInstanceState)
        //初始化Activity管理器
        initActivityManager()
        //设置竖屏
        if (isPortraitScreen()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        //初始化父布局
        super.setContentView(R.layout.activity_base)
        // The shell set just above must exist first, because initBarColor targets R.id.stateView
        // and the next setContentView inflates into baseContent.
        initBarColor()
        //初始化视图View(需要填充的布局)
        setContentView(initLayoutRes())
        //初始化Toolbar
        initToolbar()
        //初始化视图
        initView(savedInstanceState)
        //初始化数据
        initData()
        //初始化事件
        initEvent()
        // These flags are read once, after the init hooks have run, so changing them later has no
        // effect.
        if (!isAllToolbar()){
            toolbarContent.visibility = View.GONE
        }
        if (!isStatusBarView()){
            stateView.visibility = View.GONE
        }
    }

    /**
     * 初始化Toolbar
     */
    private fun initToolbar() {
        if (isToolbar()) {
            //点击返回键，结束当前Activity
            baseBackIv.setOnClickListener {
                // clickBack returns Unit, so onBackPressed runs only when no listener is set.
                mOnKeyClickListener?.clickBack() ?: onBackPressed()
            }
            //设置Toolbar标题
            baseTitleTv.text = titleName()
        } else {
            baseToolbar.visibility = View.GONE
        }
    }


    // Inflates into baseContent instead of replacing the window content, so subclass calls to the
    // int overload keep the shell around them.
    override fun setContentView(layoutResID: Int) {
        View.inflate(this, layoutResID, baseContent)
    }


    /** 设置标题栏
     *
     * @param title 所需要显示的标题
     * @param colorRes 标题的颜色
     */
    fun setTitle(title: String?, colorRes: Int? = 0) {
        baseTitleTv.text = title ?: ""
        // 0 means keep the current colour; setTextColor expects a packed ARGB colour value, not a
        // resource id.
        if (colorRes != 0) baseTitleTv.setTextColor(colorRes!!)
    }

    protected val rightTextView: TextView
        get() = baseRightTv!!

    /** 设置标题栏右侧标题
     *
     * @param title 标题文字
     * @param colorRes 标题文字颜色
     * @param textSize 标题文字大小
     */
    fun setRightTitle(title: String?, colorRes: Int? = 0, textSize: Float? = 0F): TextView {
        if (colorRes != 0) baseRightTv.setTextColor(colorRes!!)
        // The TextView.textSize setter uses sp units; 0F leaves the size unchanged.
        if (textSize != 0F) baseRightTv.textSize = textSize!!
        baseRightTv.text = title ?: ""
        baseRightTv.visibility = View.VISIBLE
        return baseRightTv
    }

    /** 设置状态栏颜色
     *
     * @param colorRes 状态栏的颜色
     */
    fun setStatusBarColor(colorRes: String): View {
        //状态栏颜色设置
        stateView.setBackgroundColor(Color.parseColor(colorRes))
        return stateView
    }


    /** 设置标题栏右边图标
     *
     * @param imageRes 标题栏右边图标的资源
     */
    fun setRightImage(imageRes: Int): ImageView {
        ivRight.setImageResource(imageRes)
        ivRight.visibility = View.VISIBLE
        return ivRight
    }

    /** 获取标题栏视图
     *
     */
    protected val toolbar: RelativeLayout
        get() = baseToolbar!!


    /** 获取状态栏
     *
     */
    protected fun getStateView(): View = stateView!!

    /** 获取Toolbar布局
     *
     */
    protected val allToolbar: LinearLayout
        get() = toolbarContent!!

    /** 获取标题控件
     *
     */
    protected val titleView: TextView
        get() = baseTitleTv!!

    /** 获取返回键
     *
     */
    protected val backView: ImageView
        get() = baseBackIv!!

    /** 获取主布局容器
     *
     */
    open fun getLoadLayout(): LoadLayout = baseContent!!

    // The getter would clash on the JVM with getLoadLayout(), so it is renamed to loadLayout().
    val loadLayout: LoadLayout
        @JvmName("loadLayout") get() = getLoadLayout()

    /** 初始化Activity管理器
     *
     */
    private fun initActivityManager() {
        // Paired with exitActivity in onDestroy, so the stack holds each live instance once.
        mStackManager = ActivityStackManager.instance
        mStackManager.pushOneActivity(this)
    }


    /** 初始化状态栏颜色
     *
     */
    private fun initBarColor() {
        if (isImmersion()) {
            ImmersionBar.with(this)
                .statusBarView(R.id.stateView)
                .keyboardEnable(true)
                .init()
            // Assigning systemUiVisibility replaces every earlier flag, giving full-screen layout
            // with dark status-bar icons on API 23 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val decorView = window.decorView
                val option =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                decorView.systemUiVisibility = option
            }
        }
    }

    // A PublishSubject does not replay, so a subscriber only sees lifecycle events emitted after
    // it subscribes.
    private val lifecycleSubject = PublishSubject.create<LifeCycleEvent>()

    fun getLifeSubject() = lifecycleSubject

    val lifeSubject: PublishSubject<LifeCycleEvent>
        // Renamed for the same JVM getter clash with getLifeSubject().
        @JvmName("lifeSubject") get() = lifecycleSubject

    override fun onPause() {
        lifecycleSubject.onNext(LifeCycleEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleSubject.onNext(LifeCycleEvent.STOP)
        super.onStop()
    }

    override fun onDestroy() {
        baseContent?.cancelAnim()
        // DESTROY is emitted before the activity leaves the stack manager and before
        // super.onDestroy.
        lifecycleSubject.onNext(LifeCycleEvent.DESTROY)
        mStackManager.exitActivity(this) //当前Activity退出
        super.onDestroy()
    }


    /** 获取Activity管理器
     *
     */
    val activityStackManager: ActivityStackManager
        get() = mStackManager

    /** 清理无用缓存，释放内存
     *
     */
    override fun onLowMemory() {
        //内存较低清空图片缓存
        GlideUtil.clearMemory(this)
        super.onLowMemory()
    }


    interface OnKeyClickListener {
        fun clickBack()
    }

    private var mOnKeyClickListener: OnKeyClickListener? = null

    // Back is always consumed; with no listener it calls finish() directly, skipping onBackPressed
    // and the swipe-back helper, unlike the toolbar back button.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                mOnKeyClickListener?.clickBack() ?: finish()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    fun setOnKeyListener(onKeyClickListener: OnKeyClickListener) {
        mOnKeyClickListener = onKeyClickListener
    }


    // Other actions follow the window-then-onTouchEvent path directly.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (isShouldHideInput(view, ev)) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // view is non-null here because isShouldHideInput returns false for null.
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
            return super.dispatchTouchEvent(ev)
        }
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }

    // EditText at window position (100,200), sized 300x80, spans x 100–400 and y 200–280
    // exclusive; a touch at (50,250) lies outside, so this returns true.
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        // 不需要隐藏输入法
        return false
    }

    private fun initSwipeBackFinish() {
        // The delegate ties swipe support to isSwipeBack and closes the keyboard as a slide
        // starts.
        mSwipeBackHelper = BGASwipeBackHelper(this, object : BGASwipeBackHelper.Delegate {
            override fun isSupportSwipeBack(): Boolean {
                return isSwipeBack()
            }

            override fun onSwipeBackLayoutSlide(slideOffset: Float) {
                // 首先隐藏软键盘
                if (slideOffset < 0.03)
                    // Runs only while the offset is under 0.03, that is, at the very start of a
                    // slide.
                    BGAKeyboardUtil.closeKeyboard(this@BaseActivity)
            }

            override fun onSwipeBackLayoutCancel() {

            }

            override fun onSwipeBackLayoutExecuted() {
                // When a slide completes, control goes back to the helper's swipeBackward.
                mSwipeBackHelper?.swipeBackward()
            }
        }
        )
        mSwipeBackHelper?.apply {
            setSwipeBackEnable(true)
            //设置仅仅跟踪左侧边缘的滑动返回
            setIsOnlyTrackingLeftEdge(true)
            //设置是否是微信滑动返回样式
            setIsWeChatStyle(true)
            //设置阴影资源ID
            setShadowResId(R.drawable.bga_sbl_shadow)
            //是否显示滑动返回的阴影效果
            setIsNeedShowShadow(true)
            //阴影是否渐变
            setIsShadowAlphaGradient(true)
            //触发释放后自动滑动返回的阈值
            setSwipeBackThreshold(0.3f)
            //底部导航栏是否悬浮在内容上
            setIsNavigationBarOverlap(false)
        }
    }

    // super is never called; while a slide is in progress the press is ignored, and otherwise the
    // helper handles the back step.
    override fun onBackPressed() {
        // 正在滑动返回的时候取消返回按钮事件
        if (this.mSwipeBackHelper != null && this.mSwipeBackHelper!!.isSliding) {
            return
        }
        this.mSwipeBackHelper?.backward()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action-bar home item routes through the same swipe-aware back path.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 判断是否需要滑动返回
     */
    open fun isSwipeBack(): Boolean {
        // Read by the swipe-back delegate through isSupportSwipeBack.
        return true
    }

    // Read once in onCreate; when true, the screen is locked to portrait.
    open fun isPortraitScreen(): Boolean {
        return true
    }

    open fun isToolbar(): Boolean {
        return true
    }

    open fun isAllToolbar(): Boolean {
        return true
    }

    // Returns the activity itself, typed as BaseActivity.
    val context: BaseActivity
        get() = this

}
