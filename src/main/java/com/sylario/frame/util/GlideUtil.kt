/*
 * Static helpers that forward to Glide: loading a URL into an ImageView bound to a Context or a
 * support Fragment, clearing the memory cache, and pausing or resuming requests.
 */
package com.sylario.frame.util

import android.content.Context
import android.support.v4.app.Fragment
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * 图片加载工具类
 */
object GlideUtil {

    fun loadImageView(context: Context, url: String?, iv: ImageView) {
        Glide.with(context).load(url).into(iv)
    }

    /**
     * Binding to the fragment ties the request to that fragment's lifecycle rather than the
     * activity's.
     */
    fun loadImageView(fragment: Fragment, url: String?, iv: ImageView) {
        Glide.with(fragment).load(url).into(iv)
    }

    /**
     * 清理内存中的图片缓存
     */
    fun clearMemory(context: Context) {
        Glide.get(context).clearMemory()
    }

    /**
     * 暂停加载
     */
    fun imagePause(context: Context) {
        // Pausing and resuming act on the request manager for the given context.
        Glide.with(context).pauseRequests()
    }

    /**
     * 恢复加载
     */
    fun imageResume(context: Context) {
        Glide.with(context).resumeRequests()
    }
}
