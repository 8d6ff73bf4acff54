// The file class is named EasyUtils so that the name EasyKt is free for the object at the end.
@file:JvmName("EasyUtils")

package com.renvalor.news.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.widget.EditText
import android.widget.TextView

import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.LogUtil
import com.sylario.frame.util.ToastUtil

import java.io.Serializable
import java.text.DecimalFormat

//log
fun logd(content: String?) {
    logd("wdy", content)
}

fun logd(tag: String, content: String?) {
    // A null message is logged as an empty string.
    LogUtil.d(tag, content ?: "")
}

/**
 * An extension's receiver compiles to its first parameter, so without this JVM name the extension
 * would clash with logd(String?) above; the other JvmName annotations here avoid the same clash.
 */
@JvmName("logdSelf")
fun String?.logd() = logd(this)


//toast
fun showToast(content: String?) {
    ToastUtil.showShort(content)
}

@JvmName("showToastSelf")
fun String?.showToast() = showToast(this)

fun showToastLong(content: String?) {
    ToastUtil.showLong(content)
}

//intent
fun Context?.startIntent(clazz: Class<*>, map: Map<String, Any>? = null, isFinish: Boolean = false) {
    if (this == null) return
    val intent = Intent(this, clazz)
    // The map goes under the key "map" and is cast, so its runtime class must implement
    // Serializable.
    if (map != null) intent.putExtra("map", map as Serializable)
    startActivity(intent)
    // Only an Activity receiver is finished, and only after the new screen has been started.
    if (isFinish && this is Activity) finish()
}

// The same start from an Activity, under the parameter names some callers use.
fun Activity?.startIntent(toActivity: Class<*>, values: Map<String, Any>? = null, finishActivity: Boolean = false) {
    // Widening to Context? makes the next call resolve to the Context overload rather than to this
    // function.
    val context: Context? = this
    context.startIntent(toActivity, values, finishActivity)
}

fun startIntent(context: Context?, clazz: Class<*>, map: Map<String, Any>? = null) = context.startIntent(clazz, map)

@JvmName("startIntentFrom")
fun startIntent(fragment: Fragment?, clazz: Class<*>, map: Map<String, Any>? = null) = fragment.startIntent(clazz, map)

fun Fragment?.startIntent(clazz: Class<*>, map: Map<String, Any>? = null) {
    // A null or detached fragment does nothing, and this version never finishes anything.
    this?.run {
        activity?.let {
            val intent = Intent(it, clazz)
            if (map != null) intent.putExtra("map", map as Serializable)
            it.startActivity(intent)
        }
    }
}

fun Activity?.startIntentResult(requestCode: Int, clazz: Class<*>, map: Map<String, Any>? = null) {
    val intent = Intent(this, clazz)
    if (map != null) intent.putExtra("map", map as Serializable)
    this?.startActivityForResult(intent, requestCode)
}

@JvmName("startIntentResultFrom")
fun startIntentResult(activity: Activity?, requestCode: Int, clazz: Class<*>, map: Map<String, Any>? = null) =
    activity.startIntentResult(requestCode, clazz, map)

fun Fragment?.startIntentResult(requestCode: Int, clazz: Class<*>, map: Map<String, Any>? = null) {
    this?.activity?.let {
        val intent = Intent(it, clazz)
        if (map != null) intent.putExtra("map", map as Serializable)
        this?.startActivityForResult(intent, requestCode)
    }
}

//图片拼接
fun String.handleUrl(): String {
    // Only strings containing "http", "api" or "admin" are changed; those with "http" stay as they
    // are, and the rest get a fixed base prepended after one leading slash is dropped, so
    // "/api/a.png" and "api/a.png" give the same result.
    if (!this.contains("http") && !this.contains("api") && !this.contains("admin")) return this
    val url = if (this.contains("http")) this else {
        "http://192.168.1.15:8081/learn/${if ("" + this[0].toString() == "/") this.replaceFirst("/".toRegex(), "") else this}"
    }
    logd("image", url)
    return url
}

fun String.videoUrl(): String {
    // Empty input, or input without a dot, gives ""; otherwise the part up to and including the
    // last slash is kept and a fixed name is appended, so "v/a.mp4" becomes "v/" plus that name.
    var s = ""
    if (CommonUtil.isNoEmpty(this)) {
        if (this.contains(".")) {
            s = this.substring(0, this.lastIndexOf("/") + 1)
            s += "_imageSprite_23252_0.jpg"
        }
    }
    return s
}

@JvmName("videoUrlOf")
fun videoUrl(url: String): String = url.videoUrl()

//删减数组
fun <T> ArrayList<T>.delList(): ArrayList<T> {
    // Four or more items shrink to the first two plus the last, so [a,b,c,d] gives [a,b,d];
    // shorter lists come back as the same instance.
    return if (this.size >= 4) arrayListOf(this[0], this[1], this[this.size - 1]) else this
}

//删减数组
fun <T> ArrayList<T>.addList(): ArrayList<T> {
    return if (this.size >= 4) arrayListOf(this[0], this[1], this[this.size - 1]) else this
}

//转化数量
fun Int.toCount(): String {
    return when {
        // Rounding to one decimal can reach the next unit, so 9999 gives "10.0k".
        this < 1000 -> "$this"
        // Division is done in floating point before formatting, so 15300 gives "1.5w" and 1500 gives "1.5k".
        10000 <= this -> DecimalFormat("0.0").format(this / 10000.0) + "w"
        else -> DecimalFormat("0.0").format(this / 1000.0) + "k"
    }
}

//手机号隐藏
fun String.toPhone(): String {
    // Indexes 3 to 6 are masked, so "13812345678" becomes "138****5678"; strings of seven
    // characters or fewer are returned unchanged.
    if (this.length > 7) {
        val start = this.substring(0, 3)
        val end = this.substring(7, this.length)
        return "$start****$end"
    }
    return this
}

//解决昵称为空
fun String?.toNickName(): String? {
    // Null and blank names both become "", so the result is never null.
    return if (this.isNullOrBlank()) "" else this
}

//控件空判断
fun TextView.toastEmpty(toast: String): Boolean {
    // Only zero-length text counts as empty, so whitespace passes; true means the field was empty
    // and the toast was shown.
    if (text.isEmpty()) {
        ToastUtil.showShort(toast)
        return true
    }
    return false
}
fun EditText.toastEmpty(toast: String): Boolean {
    if (text.isEmpty()) {
        ToastUtil.showShort(toast)
        return true
    }
    return false
}

@JvmName("toastEmptyOf")
fun toastEmpty(view: TextView, toast: String): Boolean = view.toastEmpty(toast)

/**
 * For callers that name the file class EasyKt.
 */
object EasyKt {
    // The fully qualified name reaches the top-level logd; an unqualified call would resolve to
    // this member and call itself.
    fun logd(content: String?) = com.renvalor.news.utils.logd(content)
}
