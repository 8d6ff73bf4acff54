/*
 * Builds a centered dialog with a text label on the activity returned by ActivityStackManager as
 * current; the label can be read or replaced through setContent or the content property.
 */
package com.sylario.frame.widget.dialog

import android.app.Dialog
import android.view.Gravity
import android.widget.TextView

import com.sylario.frame.R
import com.sylario.frame.util.ActivityStackManager

/**
 * 网络加载对话框
 */
class Loading : Dialog(ActivityStackManager.instance.currentActivity(), R.style.Loading) {

    private var tvContent: TextView? = null

    init {
        setContentView(R.layout.dialog_net_loading)
        window!!.attributes = window!!.attributes.apply { gravity = Gravity.CENTER }
        tvContent = findViewById(R.id.tvContent)

    }

    fun setContent(content: String) {
        tvContent?.text = content
    }

    var content: String
        @JvmName("content") get() = tvContent?.text.toString()
        @JvmName("content") set(value) = setContent(value)

    /**
     * Back calls dismiss rather than the default cancel.
     */
    override fun onBackPressed() {
        dismiss()
    }
}
