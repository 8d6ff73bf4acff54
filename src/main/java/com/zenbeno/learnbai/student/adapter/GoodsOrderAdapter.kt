/*
 * Fills one order row. The numeric state becomes a status label, and the goods image, name,
 * details and quantity are bound. The price line shows either a credit amount or a money amount,
 * depending on the item's type.
 */
package com.zenbeno.learnbai.student.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.GoodsOrderListBean

class GoodsOrderAdapter : BaseAdapter<GoodsOrderListBean.DataBean.ListBean>(R.layout.item_order_list) {
    override fun convert(helper: BaseViewHolder, item: GoodsOrderListBean.DataBean.ListBean) {


        val tvState = helper.getView<TextView>(R.id.tvState)           //        订单状态 0未支付 1 已支付 2 已发货
        val igGood = helper.getView<ImageView>(R.id.igGood)
        val tvName = helper.getView<TextView>(R.id.tvName)
        val tvSpec = helper.getView<TextView>(R.id.tvSpec)
        val tvAmount = helper.getView<TextView>(R.id.tvAmount)
        val tvGoodPrice = helper.getView<TextView>(R.id.tvGoodPrice)


        when {
            item.state == 0 -> tvState.text = "未支付"
            item.state == 1 -> tvState.text = "已支付"
            item.state == 2 -> tvState.text = "已发货"
        }

        loadImage(igGood, item.main_image)
        tvName.text = formatStr(item.name)
        tvSpec.text = formatStr(item.details)
        // Quantity is prefixed with X, so an amount of 3 shows as X3.
        tvAmount.text = "X${item.amount}"

        // When type is 1, the credit field is shown with 学分, e.g. 50学分; every other type shows
        // price with 元, e.g. 19.9元.
        tvGoodPrice.text = if (item.type == 1) "${item.credit}学分" else "${item.price}元"
    }
}
