/*
 * Binds each public-class entry of an issue-video response to a row, using the same
 * item_issue_open_class layout as the popular-literature list. Each call to convert looks up the
 * row's views lazily, wires the apply and delete taps, shows cover, title, duration and teacher,
 * and colours a status label by audit code.
 */
package com.zenbeno.learnbai.teacher.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.sylario.frame.util.DateUtils
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.IssueVideoBean
import com.makeramen.roundedimageview.RoundedImageView

class IssueOpenClassAdapter :
    BaseAdapter<IssueVideoBean.DataBean.PublicClassBean>(R.layout.item_issue_open_class) {

    override fun convert(helper: BaseViewHolder, item: IssueVideoBean.DataBean.PublicClassBean) {
        val ivCover by lazy { helper.getView<RoundedImageView>(R.id.rivCover) }
        val tvTitle by lazy { helper.getView<TextView>(R.id.tvTitle) }
        val tvTime by lazy { helper.getView<TextView>(R.id.tvTime) }
        val tvName by lazy { helper.getView<TextView>(R.id.tvName) }
        val tvState by lazy { helper.getView<TextView>(R.id.tvState) }
        val viewLine by lazy { helper.getView<View>(R.id.viewLine) }
        val ivDel by lazy {
            helper.getView<ImageView>(R.id.ivDel)
        }
        // These ids route apply and delete taps to the child-click listener, so the handler can
        // tell which button of which row was pressed.
        helper.addOnClickListener(R.id.tvApply)
        helper.addOnClickListener(R.id.ivDel)
        loadImage(ivCover, item.video)
        tvTitle.text=formatStr(item.name)
        tvTime.text="课程时长："+DateUtils.getVideoTime(item.video_time)
        tvName.text="授课老师："+ formatStr(item.teacgerName)
        // The divider shows on every row but the final one. For a three-item list, position 2
        // equals 3 - 1 and is hidden. Setting VISIBLE in the other branch undoes a hide left on a
        // recycled row.
        viewLine.visibility=if(helper.layoutPosition==data.size-1) View.GONE else View.VISIBLE
        // Only 0, 1 and 2 restyle tvState. For any other audit value the label keeps the text,
        // background and colour it had before.
        when (item.audit){
            0-> {
                tvState.text = "审核中"
                tvState.setBackgroundResource(R.drawable.shape_orange)
                tvState.setTextColor(Color.parseColor("#F16731"))
            }
            1 -> {
                tvState.text = "审核成功"
                tvState.setBackgroundResource(R.drawable.shape_green)
                tvState.setTextColor(Color.parseColor("#2AC16D"))
            }
            2 -> {
                tvState.text = "审核失败"
                tvState.setBackgroundResource(R.drawable.shape_red)
                tvState.setTextColor(Color.parseColor("#FE0000"))
            }
        }
    }
}
