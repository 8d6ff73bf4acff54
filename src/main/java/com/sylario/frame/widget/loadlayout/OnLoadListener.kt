package com.sylario.frame.widget.loadlayout

/**
 * 加载事件监听
 */
interface OnLoadListener {
    fun onLoad()
}
