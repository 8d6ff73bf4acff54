package com.sylario.frame.base.presenter

import android.widget.ImageView
import com.sylario.frame.base.port.IBaseModel
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.GlideUtil

/**
 * P 层的基类, created by the view through its public no-argument constructor.
 */
abstract class BasePresenter<V, M : IBaseModel> : AbstractPresenter<V, M>() {

    /**
     * 获取格式化的String
     *
     * @return 非空字符串,为空时返回""
     */
    fun formatStr(s: String?): String = if (CommonUtil.isNoEmpty(s)) s!! else ""

    /**
     * On the JVM this extension and the member formatStr both become formatStr(String), so one of
     * them needs another name.
     */
    @JvmName("formatStrOf")
    fun String?.formatStr(): String = formatStr(this)

    /**
     * 加载网络图片
     */
    fun loadImage(iv: ImageView, url: String?) {
        // The url is passed through as is, null included.
        GlideUtil.loadImageView(iv.context, url, iv)
    }
}
