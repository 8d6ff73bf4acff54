package com.sylario.frame.widget.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * 分享面板: a bottom panel of icons with titles, laid out in rows of panelColumn items.
 *
 * OneKeyShareView().addViews(icons, titles).setPanelColumn(2).setCancel(false)
 *     .setShareSelectedListener(listener).create(activity, anchorView)
 */
class OneKeyShareView {

    interface OnShareSelectedListener {
        fun onShared(position: Int)
    }

    private val icons = ArrayList<Int>()
    private val titles = ArrayList<String>()
    /**
     * Must be above 0, since it is used as a divisor below.
     */
    private var panelColumn = 4
    private var isCancel = true
    private var listener: OnShareSelectedListener? = null

    /**
     * Icons and titles are matched by index.
     */
    fun addViews(icons: ArrayList<Int>, titles: ArrayList<String>): OneKeyShareView {
        // Appends to earlier calls rather than replacing them.
        this.icons.addAll(icons)
        this.titles.addAll(titles)
        return this
    }

    fun setPanelColumn(column: Int): OneKeyShareView {
        panelColumn = column
        return this
    }

    /**
     * Whether the panel has a cancel row under the icons.
     */
    fun setCancel(cancel: Boolean): OneKeyShareView {
        isCancel = cancel
        return this
    }

    fun setShareSelectedListener(listener: OnShareSelectedListener): OneKeyShareView {
        this.listener = listener
        return this
    }

    /**
     * Builds the panel and shows it at the bottom of the window holding the view; a tap on an item
     * closes it and reports the item's position.
     */
    fun create(context: Activity, view: View): PopupWindow {
        val density = context.resources.displayMetrics.density
        val panel = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(0, (16 * density).toInt(), 0, (16 * density).toInt())
        }
        // Focusable so the back key and outside taps can close it.
        val popup = PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        var row: LinearLayout? = null
        for (i in icons.indices) {
            // A new row starts every panelColumn items. With 6 icons in 4 columns that gives rows
            // of 4 and 2.
            if (i % panelColumn == 0) {
                row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
                panel.addView(row)
            }
            val item = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                setOnClickListener {
                    popup.dismiss()
                    // Closes first, then reports i, which each iteration captures separately.
                    listener?.onShared(i)
                }
            }
            item.addView(ImageView(context).apply { setImageResource(icons[i]) },
                LinearLayout.LayoutParams((48 * density).toInt(), (48 * density).toInt()))
            item.addView(TextView(context).apply {
                // A missing title gives empty text. Titles beyond the icon count are never shown.
                text = titles.getOrNull(i) ?: ""
                gravity = Gravity.CENTER
            })
            // Width 0 with weight 1 splits a row into equal columns.
            row?.addView(item, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        // The last row keeps its column widths by filling its empty places.
        val rest = if (icons.size % panelColumn == 0) 0 else panelColumn - icons.size % panelColumn
        // Example: 6 icons in 4 columns leaves 6 % 4 = 2, so 2 spacers. With no icons there is no
        // row, and nothing is added.
        for (i in 0 until rest) {
            row?.addView(View(context), LinearLayout.LayoutParams(0, 0, 1f))
        }
        if (isCancel) {
            panel.addView(TextView(context).apply {
                text = "取消"
                gravity = Gravity.CENTER
                setPadding(0, (16 * density).toInt(), 0, 0)
                setOnClickListener { popup.dismiss() }
            })
        }
        // A background is set so that touches outside can close the panel.
        popup.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popup.isOutsideTouchable = true
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        return popup
    }
}
