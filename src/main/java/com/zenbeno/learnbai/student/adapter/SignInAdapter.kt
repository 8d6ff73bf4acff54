/*
 * Binds one day of the sign-in strip and reads its neighbours from the adapter's data list, so the
 * rows depend on list order. A change to one day's state also changes how its neighbours draw
 * their connector lines. The state sets the drawable levels, the connector highlights and whether
 * the reward text shows.
 */
package com.zenbeno.learnbai.student.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.SignDayBean

class SignInAdapter : BaseAdapter<SignDayBean>(R.layout.item_sign_in) {

    override fun convert(helper: BaseViewHolder, item: SignDayBean) {
        val tvState by lazy { helper.getView<TextView>(R.id.tvState) }
        val viewLeft by lazy { helper.getView<View>(R.id.viewLeft) }
        val ivSmall by lazy { helper.getView<ImageView>(R.id.ivSmall) }
        val viewRight by lazy { helper.getView<View>(R.id.viewRight) }
        val tvTime by lazy { helper.getView<TextView>(R.id.tvTime) }
        val tvDay by lazy { helper.getView<TextView>(R.id.tvDay) }

        // The ends of the strip have no outer neighbour, so the first row hides its left line and
        // the last row hides its right line.
        viewLeft.visibility = if (helper.layoutPosition == 0) View.INVISIBLE else View.VISIBLE
        viewRight.visibility =
                if (helper.layoutPosition == data.size - 1) View.INVISIBLE else View.VISIBLE

        tvTime.text = item.week
        tvDay.text = item.day

        val dd = tvState.background
        // Setting the level lets a level-list drawable choose the image for this state. The same
        // state drives both drawables.
        dd.level = item.state
        val dt = ivSmall.drawable
        dt.level = item.state
        tvTime.isSelected = item.isToday
        tvDay.isSelected = item.isToday

        // a connector line is highlighted only when both neighbouring days are signed in
        if (helper.layoutPosition == 0) {
            viewLeft.isSelected = false
            viewRight.isSelected = item.state > 0 && data[helper.layoutPosition + 1].state > 0
        } else if (helper.layoutPosition == data.size - 1) {
            viewLeft.isSelected = item.state > 0 && data[helper.layoutPosition - 1].state > 0
            viewRight.isSelected = false
        } else {
            // Example: states [1,1,0] give the middle row a selected left line and an unselected
            // right one.
            viewLeft.isSelected = item.state > 0 && data[helper.layoutPosition - 1].state > 0
            viewRight.isSelected = item.state > 0 && data[helper.layoutPosition + 1].state > 0
        }

        // Only days with state 0 show the reward text, built from the add_integral string and
        // integral.
        if (item.state == 0) {
            tvState.text = mContext.getString(R.string.add_integral, item.integral)
        } else {
            tvState.text = ""
        }

    }
}
