/*
 * Base RecyclerView adapter on top of BaseQuickAdapter that calls GlideUtil's pause helper while
 * the bound list is being dragged or flung and its resume helper once the list goes idle, tracking
 * the phase in sIsScrolling. It also provides helpers for subclasses: turning a nullable string
 * into a non-null one, opening a dot-indicator image preview at a chosen index, and loading an
 * image URL into an ImageView, with a drawable used when the URL is empty.
 */
package com.sylario.frame.base.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.R
import com.sylario.frame.entity.PreViewEntity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.GlideUtil
import com.previewlibrary.GPreviewBuilder

/**
 * description:
 * RecyclerView 适配器的基类
 *
 * 滚动时暂停图片加载,停止滚动后恢复
 */

abstract class BaseAdapter<T> : BaseQuickAdapter<T, BaseViewHolder> {
    // 正在滚动
    var sIsScrolling = true

    /**
     * 获取格式化的String
     *
     * @return 非空字符串,为空时返回""
     */
    fun String?.formatStr(): String {
        // The !! relies on CommonUtil.isNoEmpty returning true only for a non-null string;
        // otherwise "" is returned.
        return if (CommonUtil.isNoEmpty(this))
            this!!
        else
            ""
    }

    /**
     * Both this member and the extension above compile to formatStr(String) on the JVM, so the
     * distinct JVM name is needed to avoid a signature clash.
     */
    @JvmName("formatString")
    fun formatStr(s: String?): String = s.formatStr()

    constructor(layoutResId: Int) : super(layoutResId) {}

    constructor(layoutResId: Int, data: List<T>) : super(layoutResId, data) {}

    constructor(data: List<T>?) : super(data) {}

    /**
     * A listener is added only when a RecyclerView is passed, and each call adds another listener.
     */
    override fun bindToRecyclerView(recyclerView: RecyclerView?) {
        super.bindToRecyclerView(recyclerView)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // sIsScrolling starts true, so the first idle state also calls resume;
                        // repeated idle states do not.
                        if (sIsScrolling) {
                            GlideUtil.imageResume(mContext)
                        }
                        sIsScrolling = false
                    }
                    // Dragging and settling (a fling still moving) both count as scrolling.
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                        sIsScrolling = true
                        GlideUtil.imagePause(mContext)
                    }
                }
            }
        })
    }

    /**
     * 点击图片
     *
     * @param imageUrls
     * @param position
     */
    fun imagePerView(imageUrls: List<PreViewEntity>, position: Int) {
        // mContext must be an Activity or this cast fails; position is the index into imageUrls
        // shown first.
        GPreviewBuilder.from(mContext as Activity)
            .setData(imageUrls)
            .setCurrentIndex(position)
            .setSingleFling(false)//是否在黑屏区域点击返回
            .setDrag(false)//是否禁用图片拖拽返回
            .setType(GPreviewBuilder.IndicatorType.Dot)//指示器样式
            .start();//启动
    }

    /**
     * 加载网络/本地图片
     *
     * @param image        图片URL
     * @param placeholder  占位符
     */
    fun ImageView.loadImage(image: String?, placeholder: Int? = R.drawable.touxiang) {
        // If the image is empty and the caller passes null as placeholder, the !! below throws.
        if (CommonUtil.isNoEmpty(image)) {
            GlideUtil.loadImageView(mContext, image, this)
        } else {
            setImageResource(placeholder!!)
        }
    }

    /**
     * Always uses the default placeholder drawable.
     */
    fun loadImage(iv: ImageView, url: String?) = iv.loadImage(url)
}
