/*
 * A shared base Activity that adds string and image helpers, reads extras from a serializable map
 * passed under the "map" key, and throttles repeated launches of the same target. Every launch
 * that reaches startActivityForResult first passes checkDoubleClick, which keeps the last target
 * and its uptime in two fields. It also declares the layout and init hooks, plus the overridable
 * flags that BaseActivity reads during creation.
 */
package com.sylario.frame.base.activity

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView

import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.GlideUtil

/** 自定义的Activity的抽象类
 *
 */
abstract class AbstractActivity : AppCompatActivity() {

    /*		Activity跳转		*/
    /**
     * 当前点击时间
     */
    private var mClickTime: Long = 0

    /**
     * Activity跳转标识位
     */
    private var mActivityJumpTag: String = ""

    /**
     * Computed once, on first access, from the intent present at that moment; it is null when the
     * extra is absent or is not a Map.
     */
    val intentMap: Map<*, *>? by lazy {
        intent.getSerializableExtra("map") as? Map<*, *>
                ?: null
    }


    /** 解决字符串为null检查的类
     *
     */
    fun String?.formatStr(): String {
        return if (CommonUtil.isNoEmpty(this)) {
            this!!
        } else {
            ""
        }
    }

    /**
     * 获取数据是否为空
     *
     * @return 如果为空则返回false，否者返回true
     */
    fun String?.isNoEmpty(): Boolean = CommonUtil.isNoEmpty(this)

    /**
     * The extension and this member would both compile to formatStr(String) on the JVM, so the
     * member gets a distinct JVM name.
     */
    @JvmName("formatString")
    fun formatStr(s: String?): String = s.formatStr()


    /**
     * 加载图片控件
     *
     * @param imageUrl 图片链接
     */
    fun ImageView.loadImage(imageUrl: String?) {
        // The activity itself is passed to Glide as the context, so the load is tied to this
        // activity.
        GlideUtil.loadImageView(this@AbstractActivity, imageUrl, this)
    }

    @JvmName("loadImageInto")
    fun loadImage(iv: ImageView, url: String?) = iv.loadImage(url)


    /**
     * 获取传递值
     *
     * @param intentKey 传递参数的键名
     * @param <T>       范性
     * @return 键名所对应的值
    </T> */
    fun <T> getIntentData(intentKey: String): T? = intentMap?.get(intentKey) as? T?

    @JvmName("getIntentValue")
    fun getIntentData(intentKey: String): Any? = intentMap?.get(intentKey)


    /**
     * Activity跳转(防止过于快速的点击跳转)
     *
     * @param intent 跳转的Intent对象
     * @return 是否跳转
     */
    private fun checkDoubleClick(intent: Intent): Boolean {
        // An intent with neither a component nor an action is always launched and leaves the
        // stored tag and time unchanged.
        var isStartup = true
        //获取跳转标识位
        val tag = if (intent.component != null) {
            intent.component.className
        } else if (intent.action != null) {
            intent.action
        } else {
            return true
        }
        //  如果是点击同一个Acitivty,将有间隔时间限制(500毫秒)
        val delayTime =
            if (tag == mActivityJumpTag)
                // Blocks a repeat only when the target matches the last one and under 500 ms have
                // passed; last 10000, now 10300 gives 10000 >= 9800, blocked; now 10600 gives
                // 10000 >= 10100 false, launched.
                mClickTime >= (SystemClock.uptimeMillis() - 500)
            else
                false

        //如果是不是在间隔时间内启动相同的activity，那么就启动吧
        if (!delayTime) {
            isStartup = true
        } else if (delayTime) {
            //如果是在间隔时间内启动相同的activity，就不启动吧
            isStartup = false
        }
        // Both fields are updated even when the launch is blocked, so taps kept closer than 500 ms
        // apart keep being blocked.
        mActivityJumpTag = tag
        mClickTime = SystemClock.uptimeMillis()
        return isStartup
    }

    /**
     * Activity跳转
     *
     * @param intent      跳转的Intent对象
     * @param requestCode 请求码
     * @param options     可选参数
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        //防止快速跳转Activity
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options)
        }
    }

    /**
     * 初始化布局
     */
    abstract fun initLayoutRes(): Int

    /**
     * 初始化视图View
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 初始化事件
     */
    abstract fun initEvent()

    /**
     * 获取当前页面的标题
     *
     * @return 页面标题
     */
    open fun titleName(): String? = ""

    /**
     * Read by BaseActivity.initBarColor to decide whether ImmersionBar and the status-bar flags
     * are applied.
     */
    open fun isImmersion(): Boolean = true

    open fun isStatusBarView(): Boolean = true
}
