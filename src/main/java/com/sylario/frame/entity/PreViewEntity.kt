package com.sylario.frame.entity

import com.previewlibrary.enitity.IThumbViewInfo

/**
 * 图片预览的数据: one image address (a URL or a local path) for the preview library.
 */
class PreViewEntity(private val url: String) : IThumbViewInfo {
    /**
     * The property is private, so Kotlin generates no getter that would clash with this override.
     */
    override fun getUrl(): String = url
}
