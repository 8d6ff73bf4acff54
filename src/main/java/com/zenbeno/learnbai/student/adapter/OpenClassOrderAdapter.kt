/*
 * Binds one purchased open-class order into an item_order_open_class row: a thumbnail loaded from
 * the item's video field, the course name, its duration and its credit cost.
 */
package com.zenbeno.learnbai.student.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.sylario.frame.util.DateUtils
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.OpenClassOrderListBean

class OpenClassOrderAdapter : BaseAdapter<OpenClassOrderListBean.DataBean.ListBean>(R.layout.item_order_open_class) {

    override fun convert(helper: BaseViewHolder, item: OpenClassOrderListBean.DataBean.ListBean) {
        val igGood = helper.getView<ImageView>(R.id.igGood)
        val tvName = helper.getView<TextView>(R.id.tvName)
        val tvSpec = helper.getView<TextView>(R.id.tvSpec)
        val tvGoodPrice = helper.getView<TextView>(R.id.tvGoodPrice)

        igGood.loadImage(item?.video);

        tvName.text = item?.name
        // The text that DateUtils.getVideoTime returns for video_time is placed after a fixed
        // duration label.
        tvSpec.text = "课程时长：${DateUtils.getVideoTime(item.video_time)}"
        tvGoodPrice.text = "${item?.credit}"

    }
}
