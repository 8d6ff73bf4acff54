/*
 * Binds each goods order to an item_order_list row. It maps the numeric order state to a status
 * label and loads the main image through the base adapter's loadImage. It then fills the name,
 * details, quantity and price text.
 */
package com.zenbeno.learnbai.teacher.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.GoodsOrderListBean

class OrderListAdapter : BaseAdapter<GoodsOrderListBean.DataBean.ListBean>(R.layout.item_order_list){

    override fun convert(helper: BaseViewHolder, item: GoodsOrderListBean.DataBean.ListBean) {
        val tvStatus = helper.getView<TextView>(R.id.tvStatus)
        val ivImage = helper.getView<ImageView>(R.id.ivImage)
        val tvName = helper.getView<TextView>(R.id.tvName)
        val tvProfile = helper.getView<TextView>(R.id.tvProfile)
        val tvNum = helper.getView<TextView>(R.id.tvNum)
        val tvPrice = helper.getView<TextView>(R.id.tvPrice)

        // Only states 0, 1 and 2 set a label; any other value leaves tvStatus text as it was.
        when(item.state){
            0 -> tvStatus.text = "未支付"
            1 -> tvStatus.text = "已支付"
            2 -> tvStatus.text = "已发货"
        }
        loadImage(ivImage,item.main_image)
        tvName.text = item.name
        tvProfile.text = item.details
        // Quantity and price get a prefix, e.g. amount 3 shows "X3" and price 12.5 shows "¥12.5".
        tvNum.text = "X" + item.amount
        tvPrice.text = "¥" + item.price
    }
}
