/*
 * Binds each hot membership entry from VipListBean to an item_hot_vip row, showing its name
 * through formatStr and its price after a yuan sign.
 */
package com.zenbeno.learnbai.student.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.VipListBean

/**
 * 热门会员列表
 */
class HotVipAdapter : BaseAdapter<VipListBean.DataBean.MemberListBean>(R.layout.item_hot_vip) {
    override fun convert(helper: BaseViewHolder, item: VipListBean.DataBean.MemberListBean) {
        val tvTime: TextView by lazy { helper.getView<TextView>(R.id.tvTime) }
        val tvMoney: TextView by lazy { helper.getView<TextView>(R.id.tvMoney) }
        val ivOpen: ImageView by lazy { helper.getView<ImageView>(R.id.ivOpen) }

        tvTime.text = formatStr(item.name)
        // The price is inserted unformatted after the sign, so a price of 30 reads "￥30".
        tvMoney.text = "￥${item.price}"
    }
}
