/*
 * Fills item_on_line rows with the online courses from MyCoursesBean. The cover is loaded from the
 * item's image, and the title, class time and teacher lines are set from the item's fields through
 * formatStr.
 */
package com.zenbeno.learnbai.student.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.MyCoursesBean

class OnLineListAdapter : BaseAdapter<MyCoursesBean.DataBean.OnlineBean>(R.layout.item_on_line) {
    override fun convert(helper: BaseViewHolder, item: MyCoursesBean.DataBean.OnlineBean) {
        // Each view is fetched from the holder only the first time the code reads it.
        val ivCover: ImageView by lazy { helper.getView<ImageView>(R.id.ivCover) }
        val tvTitle: TextView by lazy { helper.getView<TextView>(R.id.tvTitle) }
        val tvTime: TextView by lazy { helper.getView<TextView>(R.id.tvTime) }
        val tvName: TextView by lazy { helper.getView<TextView>(R.id.tvName) }
        val tvEnter: TextView by lazy { helper.getView<TextView>(R.id.tvEnter) }

        loadImage(ivCover, item.image)
        tvTitle.text = formatStr(item.name)
        // The fixed label stays in front of the formatted airtime, so both appear in one TextView.
        tvTime.text = "上课时间：${formatStr(item.airtime)}"
        tvName.text = "授课老师：${formatStr(item.teacherName)}"
    }
}
