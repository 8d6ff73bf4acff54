/*
 * Binds each popular-literature entry of an issue-video response to a row of the
 * item_issue_open_class layout. For each row, convert fills the cover, title, duration and
 * teacher, hides the divider under the last row, and styles a status badge from the audit code.
 */
package com.zenbeno.learnbai.teacher.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.sylario.frame.util.DateUtils
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.IssueVideoBean
import com.makeramen.roundedimageview.RoundedImageView

class IssueHotOpusAdapter: BaseAdapter<IssueVideoBean.DataBean.PopularLiteratureBean>(R.layout.item_issue_open_class){

    override fun convert(helper: BaseViewHolder, item: IssueVideoBean.DataBean.PopularLiteratureBean) {
        val ivCover: RoundedImageView by lazy {
            helper.getView<RoundedImageView>(R.id.rivCover) }
        val tvTitle: TextView by lazy { helper.getView<TextView>(R.id.tvTitle) }
        val tvTime: TextView by lazy { helper.getView<TextView>(R.id.tvTime) }
        val tvName: TextView by lazy { helper.getView<TextView>(R.id.tvName) }
        val tvState: TextView by lazy { helper.getView<TextView>(R.id.tvState) }
        val viewLine: View by lazy { helper.getView<View>(R.id.viewLine) }
        // Registering both ids sends taps on apply and delete to the adapter's child-click
        // listener rather than to the row click.
        helper.addOnClickListener(R.id.tvApply)
        helper.addOnClickListener(R.id.ivDel)
        loadImage(ivCover, item.video)
        tvTitle.text=formatStr(item.name)
        tvTime.text="课程时长："+DateUtils.getVideoTime(item.video_time)
        tvName.text="授课老师："+ formatStr(item.teacgerName)
        // With five items, only position 4 (5 - 1) gets GONE. Both branches are set because
        // recycled rows keep their old visibility.
        viewLine.visibility=if(helper.layoutPosition==data.size-1) View.GONE else View.VISIBLE
        // Codes 0, 1 and 2 give the in-review, approved and rejected badges. Any other code
        // changes nothing, so a recycled badge keeps its previous look.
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
