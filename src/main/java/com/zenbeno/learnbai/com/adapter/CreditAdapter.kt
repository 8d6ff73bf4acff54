/*
 * Shows credit packages as a single-choice list. A tap on a row's box marks that row as the only
 * selected item and redraws the list. It then reports the position and the item to the listener
 * passed in.
 */
package com.zenbeno.learnbai.com.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.CreditBean

class CreditAdapter(val mOnClickListener: OnClickListener) : BaseAdapter<CreditBean.DataBean.ListBean>(R.layout.item_credit) {
    override fun convert(helper: BaseViewHolder, item: CreditBean.DataBean.ListBean) {
        val tvCredit by lazy { helper.getView<TextView>(R.id.tvCredit) }
        val tvRMB by lazy { helper.getView<TextView>(R.id.tvRMB) }
        val llBox by lazy { helper.getView<LinearLayout>(R.id.llBox) }

        tvCredit.text = item.amount.toString() + "学分"
        tvRMB.text = item.price.toString() + "元"

        llBox.isSelected = item.isSelect
        tvRMB.isSelected = item.isSelect
        tvCredit.isSelected = item.isSelect

        llBox.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Selection is updated before the callback, so the listener already sees the
                // tapped item flagged as selected.
                select(helper.layoutPosition)
                mOnClickListener.onClick(helper.layoutPosition, item)
            }

        })
    }

    private fun select(position: Int) {
        // Clears every other item's flag. For example, tapping position 2 leaves only data[2]
        // selected.
        data.forEachIndexed { index, bean ->
            bean.isSelect = position == index
        }
        notifyDataSetChanged()
    }


    interface OnClickListener {
        fun onClick(position: Int, bean: CreditBean.DataBean.ListBean)
    }
}
