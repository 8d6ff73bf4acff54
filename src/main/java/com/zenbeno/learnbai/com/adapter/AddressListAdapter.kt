/*
 * Binds one saved address per row, showing the name, the phone and the joined address. A row is
 * marked as the default address when its state equals 1. Taps on the default and delete views go
 * to the adapter's child-click handler and are not handled here.
 */
package com.zenbeno.learnbai.com.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.sylario.frame.util.PhoneUtils
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.AddressListBean
import com.zenbeno.learnbai.widget.TagTextView

class AddressListAdapter : BaseAdapter<AddressListBean.DataBean.ListBean>(R.layout.item_address_list) {
    override fun convert(helper: BaseViewHolder, item: AddressListBean.DataBean.ListBean) {
        val tvName by lazy { helper.getView<TextView>(R.id.tvName) }
        val tvPhone by lazy { helper.getView<TextView>(R.id.tvPhone) }
        val tvAddress by lazy { helper.getView<TagTextView>(R.id.tvAddress) }
        val tvDefault by lazy { helper.getView<TextView>(R.id.tvDefault) }
        val tvDel by lazy { helper.getView<TextView>(R.id.tvDel) }

        // Registering both ids lets whoever owns this adapter handle set-default and delete taps
        // by the tapped view's id.
        helper.addOnClickListener(R.id.tvDefault)
        helper.addOnClickListener(R.id.tvDel)

        tvName.text = item.name.formatStr()
        tvDefault.isSelected = item.state == 1
        tvPhone.text = PhoneUtils.phoneStar(item.phone.formatStr())
        val address = "${item.province}${item.city}${item.area.formatStr()}${item.particular.formatStr()}"
        if (item.state == 1) {
            tvAddress.setContentAndTag(address, arrayListOf("默认"))
        } else {
            tvAddress.setText(address)
        }
    }
}
