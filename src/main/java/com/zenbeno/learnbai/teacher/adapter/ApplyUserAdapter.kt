/*
 * Binds one applicant row per ApplyUserListBean.DataBean, showing an avatar, a display name, a
 * phone number and a combined address. Each text value passes through formatStr from BaseAdapter
 * before it is shown.
 */
package com.zenbeno.learnbai.teacher.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.sylario.frame.util.CommonUtil
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.ApplyUserListBean

import de.hdodenhof.circleimageview.CircleImageView

class ApplyUserAdapter : BaseAdapter<ApplyUserListBean.DataBean>(R.layout.item_apply_user) {
    override fun convert(helper: BaseViewHolder, item: ApplyUserListBean.DataBean) {
        val ivIcon by lazy { helper.getView<CircleImageView>(R.id.ivIcon) }
        val tvName by lazy { helper.getView<TextView>(R.id.tvName) }
        val tvPhone by lazy { helper.getView<TextView>(R.id.tvPhone) }
        val tvAddress by lazy { helper.getView<TextView>(R.id.tvAddress) }

        loadImage(ivIcon,item.avatar)
        // The display name falls back to user_name whenever CommonUtil.isNoEmpty rejects name.
        tvName.text = formatStr(if (CommonUtil.isNoEmpty(item.name)) item.name else item.user_name)
        tvPhone.text = formatStr(item.phone)
        // The address parts are joined in the order province, city, area, particular, with no
        // separator between them.
        tvAddress.text = formatStr(item.province) + formatStr(item.city) + formatStr(item.area) + formatStr(item.particular)
    }
}
