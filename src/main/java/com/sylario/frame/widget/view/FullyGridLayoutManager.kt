package com.sylario.frame.widget.view

import android.content.Context
import android.support.v7.widget.GridLayoutManager

/**
 * 网格布局管理器 for lists inside a scrolling page; the support library's auto-measure already sizes
 * it to all of its rows there.
 */
open class FullyGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount)
