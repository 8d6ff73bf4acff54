/*
 * Binds one awaiting-course bean to each item_wait row: the base adapter calls convert per item,
 * which loads the cover and fills the title, class time and teacher labels.
 */
package com.zenbeno.learnbai.student.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.MyCoursesBean

/**
 * 学生等待上课的适配器
 */
class WaitListAdapter : BaseAdapter<MyCoursesBean.DataBean.AwaitBean>(R.layout.item_wait) {

    override fun convert(helper: BaseViewHolder, item: MyCoursesBean.DataBean.AwaitBean) {
        // Each view is looked up through the holder only on first read below, once per convert
        // call.
        val ivCover: ImageView by lazy { helper.getView<ImageView>(R.id.ivCover) }
        val tvTitle: TextView by lazy { helper.getView<TextView>(R.id.tvTitle) }
        val tvTime: TextView by lazy { helper.getView<TextView>(R.id.tvTime) }
        val tvName: TextView by lazy { helper.getView<TextView>(R.id.tvName) }
        val tvEnter: TextView by lazy { helper.getView<TextView>(R.id.tvEnter) }


        loadImage(ivCover, item.image)
        tvTitle.text = item.name.formatStr()
        // Time and teacher values pass through formatStr and follow fixed captions.
        tvTime.text = "上课时间：${item.airtime.formatStr()}"
        tvName.text = "授课老师：${item.teacherName.formatStr()}"
    }
}
