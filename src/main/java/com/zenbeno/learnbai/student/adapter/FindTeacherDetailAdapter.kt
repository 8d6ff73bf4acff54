/*
 * Binds a teacher's item list, choosing the state badge's text, color and background from the item
 * type, its payment fields and a member type set from outside.
 */
package com.zenbeno.learnbai.student.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.TeacherDetailsBean

class FindTeacherDetailAdapter :
    BaseAdapter<TeacherDetailsBean.DataBean.ListBean>(R.layout.item_find_teacher_detail) {
    /**
     * Holds -1 until setMemberType runs, so no row is member-free before then.
     */
    private var memberType = -1
    override fun convert(helper: BaseViewHolder, item: TeacherDetailsBean.DataBean.ListBean) {
        val tvState by lazy { helper.getView<TextView>(R.id.tv_state) }
        val tvName by lazy { helper.getView<TextView>(R.id.tv_name) }

        // Types 1 to 3 show signed-up state from pay_state, type 4 shows pricing, and any other
        // type leaves the state view unchanged.
        if (item.type == 1 || item.type == 2 || item.type == 3) {
            // 判断是否报名
            tvState.setTextColor(Color.parseColor(if (item.pay_state == 1) "#B2B2B2" else "#F16731"))
            tvState.setBackgroundResource(if (item.pay_state == 1) R.drawable.shape_t_detail_gray else R.drawable.shape_t_detail_orange)
            tvState.text = if (item.pay_state == 1) "已报名" else "报名"
        } else if (item.type == 4) {
            // 判断收费类型
            tvState.setTextColor(Color.parseColor(if (item.price_type == 1 || memberType == 1) "#B2B2B2" else "#F16731"))
            tvState.setBackgroundResource(if (item.price_type == 1 || memberType == 1) R.drawable.shape_t_detail_gray else R.drawable.shape_t_detail_orange)
            // A price_type of 1 wins over membership; with price_type 0 and memberType 1, the
            // badge is gray and reads 会员免费.
            tvState.text = if (item.price_type == 1) "免费" else if (memberType == 1) "会员免费" else "收费"
        }
        tvName.text = item.name
    }

    fun setMemberType(memberType: Int) {
        this.memberType = memberType
        // Rebinds every row so type-4 badges reflect the new member type.
        notifyDataSetChanged()
    }
}
