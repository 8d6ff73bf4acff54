/*
 * Fills one item_t_on_line row for an online course. It loads the cover and fills in the title,
 * class time and teacher, passing each through formatStr. It hides the divider on the last row and
 * turns the audit and signup states into a status label. It also registers tvApply and ivDel as
 * child-click targets, so taps on them reach the adapter's child-click listener.
 */
package com.zenbeno.learnbai.teacher.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.OnlineCourseBean
import com.makeramen.roundedimageview.RoundedImageView

class TOnLineAdapter : BaseAdapter<OnlineCourseBean.DataBean>(R.layout.item_t_on_line) {
    override fun convert(helper: BaseViewHolder, item: OnlineCourseBean.DataBean) {
        val ivCover by lazy { helper.getView<RoundedImageView>(R.id.ivCover) }
        val tvTitle by lazy { helper.getView<TextView>(R.id.tvTitle) }
        val tvTime by lazy { helper.getView<TextView>(R.id.tvTime) }
        val tvName by lazy { helper.getView<TextView>(R.id.tvName) }
        val tvStart by lazy { helper.getView<TextView>(R.id.tvStart) }
        val viewLine by lazy { helper.getView<View>(R.id.viewLine) }
        val tvApply by lazy { helper.getView<TextView>(R.id.tvApply) }
        val ivDel by lazy { helper.getView<TextView>(R.id.ivDel) }
        helper.addOnClickListener(R.id.tvApply)
        helper.addOnClickListener(R.id.ivDel)
        loadImage(ivCover, item.image)
        tvTitle.text = formatStr(item.name)
        tvTime.text = "上课时间：${formatStr(item.airtime)}"
        tvName.text = "授课老师：${formatStr(item.teacherName)}"
        // Only the last row loses its divider. For example, with 5 items the row at position 4
        // gets GONE and positions 0 to 3 stay VISIBLE.
        viewLine.visibility = if (helper.layoutPosition == data.size - 1) View.GONE else View.VISIBLE

        // audit 0 shows "under review" and any value other than 0 or 1 shows "review failed". For
        // audit 1, apply_date_state 1 shows "waiting for signup", 2 shows "enter live", and any
        // other value shows "signup open".
        tvStart.text = if (item.audit == 0) "审核中" else if (item.audit == 1) {
            if (item.apply_date_state == 1) "等待报名" else if (item.apply_date_state == 2) "进入直播" else "报名中"
        } else "审核失败"
    }


}
