/*
 * Binds one income-detail row with its description, creation time and credit amount. It also shows
 * a review-status label, but only for records whose type is 5.
 */
package com.zenbeno.learnbai.teacher.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.IncomeDetailsBean

class IncomeDetailsAdpter : BaseAdapter<IncomeDetailsBean.DataBean>(R.layout.item_income_details) {
    override fun convert(helper: BaseViewHolder, item: IncomeDetailsBean.DataBean) {
        val tvName by lazy { helper.getView<TextView>(R.id.tvName) }
        val tvTime by lazy { helper.getView<TextView>(R.id.tvTime) }
        val tvState by lazy { helper.getView<TextView>(R.id.tvState) }
        val tvNum by lazy { helper.getView<TextView>(R.id.tvNum) }

        tvName.text = formatStr(item.details)
        tvTime.text = formatStr(item.created_time)

        // Only type 5 records get a status: state 0 shows "under review" in amber, 1 shows
        // "approved" in green, and 2 shows "not approved" in red.
        if (item.type == 5) {
            if (item.state == 0) {
                tvState.text = "审核中"
                tvState.setTextColor(Color.rgb(218, 175, 1))
            } else if (item.state == 1) {
                tvState.text = "审核通过"
                tvState.setTextColor(Color.rgb(33, 158, 53))
            } else if (item.state == 2) {
                tvState.text = "审核未通过"
                tvState.setTextColor(Color.rgb(251, 0, 0))
            }
        } else {
            // Clearing the text for other types stops a recycled row from showing an earlier
            // item's status.
            tvState.text = ""
        }
        tvNum.text = formatStr(item.credit)
    }
}
