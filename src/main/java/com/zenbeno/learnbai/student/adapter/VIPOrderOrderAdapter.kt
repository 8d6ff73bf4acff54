/*
 * Binds one VIP purchase record into an item_order_vip row with its month count, price and
 * creation time.
 */
package com.zenbeno.learnbai.student.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.VIPOrderListBean

class VIPOrderOrderAdapter : BaseAdapter<VIPOrderListBean.DataBean.ListBean>(R.layout.item_order_vip) {

    override fun convert(helper: BaseViewHolder, item: VIPOrderListBean.DataBean.ListBean) {
        val tvState = helper.getView<TextView>(R.id.tvState)
        val tvTime = helper.getView<TextView>(R.id.tvTime)
        val tvMoney = helper.getView<TextView>(R.id.tvMoney)
        val tvCTime = helper.getView<TextView>(R.id.tvCTime)

        // Every row shows the same paid label; no field of the item feeds this text.
        tvState.text = "已支付"
        tvTime.text = "${item.memberAmount}个月"
        tvMoney.text = "￥${item.price}"
        // created_time is shown as received, with no formatting.
        tvCTime.text = "充值时间：${item.created_time}"

    }
}
