package com.sylario.frame.widget.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * 通用弹窗: a full-width popup made from one layout, shown at the bottom of the window.
 */
open class ComPopupView(private val mContext: Context?, layoutRes: Int) : PopupWindow(mContext) {

    /**
     * Window alpha applied while the popup shows; 1 means no dimming.
     */
    private var mAlpha = 1f

    init {
        // No root is given, so the layout's root params are ignored; the width and height below
        // size the popup.
        contentView = LayoutInflater.from(mContext).inflate(layoutRes, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable so the back key closes it. Outside touches close it too, with the background
        // below.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Runs however the popup closes, restoring full alpha.
        setOnDismissListener { setWindowAlpha(1f) }
    }

    /**
     * 获取弹窗中的控件
     */
    fun getView(id: Int): View = contentView.findViewById(id)

    /**
     * 设置弹窗显示时背景的透明度, applied on show and undone on dismiss
     */
    fun backgroundAlpha(alpha: Float) {
        mAlpha = alpha
    }

    open fun show(parent: View?) {
        // The dimming is applied before the popup is shown.
        setWindowAlpha(mAlpha)
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }

    private fun setWindowAlpha(alpha: Float) {
        // A context that is not an activity gets no dimming.
        val window = (mContext as? Activity)?.window ?: return
        // The attributes are reassigned so the window applies the change.
        window.attributes = window.attributes.apply { this.alpha = alpha }
    }
}
