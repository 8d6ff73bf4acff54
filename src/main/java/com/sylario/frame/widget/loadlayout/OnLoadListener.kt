/*
 * Called by the load layout on each switch into the loading state.
 */
package com.sylario.frame.widget.loadlayout

/**
 * 加载事件监听
 */
fun interface OnLoadListener {
    fun onLoad()
}
