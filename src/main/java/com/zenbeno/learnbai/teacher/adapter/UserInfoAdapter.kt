/*
 * Binds one row per user in a list, showing name, avatar and a selection mark, and makes the row
 * click a single-choice picker. The choice lives only in each bean's isSelect flag in the
 * adapter's data list, which getUserId reads back.
 */
package com.zenbeno.learnbai.teacher.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.OneToOneDetailBean
import de.hdodenhof.circleimageview.CircleImageView

class UserInfoAdapter : BaseAdapter<OneToOneDetailBean.DataBean.UserListBean>(R.layout.item_user_info) {
    override fun convert(helper: BaseViewHolder, item: OneToOneDetailBean.DataBean.UserListBean) {
        val tvName by lazy { helper.getView<TextView>(R.id.tvTitle) }
        val ivIcon by lazy { helper.getView<CircleImageView>(R.id.ivIcon) }
        val ivSel by lazy { helper.getView<ImageView>(R.id.ivSel) }
        // Single selection: toggle the clicked user and clear all others
        helper.itemView.setOnClickListener {
            data.forEachIndexed { index, bean ->
                if (helper.layoutPosition == index)
                    // Toggling means a second click on the selected row clears it, leaving nothing
                    // selected, so getUserId then returns -1.
                    bean.isSelect = !bean.isSelect
                else bean.isSelect = false
                notifyDataSetChanged()
            }
            notifyItemChanged(helper.layoutPosition)
        }
        // The mark follows isSelect alone, so the rebind after the notify calls shows the new
        // state.
        ivSel.isSelected = item.isSelect
        tvName.text = formatStr(item.name)
        loadImage(ivIcon, formatStr(item.avatar))
    }

    // Account id of the selected user, or -1 if none is selected
    fun getUserId(): Int {
        var id = -1
        data.forEach {
            // After any click at most one bean is flagged; if more were flagged, the loop would
            // keep the last one's account_id.
            if (it.isSelect)
                id = it.account_id
        }
        return id
    }
}
