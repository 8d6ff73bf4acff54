/*
 * Binds course list rows with cover, title, intro, price and a heart icon whose selected state
 * mirrors the item's collect flag; only heart clicks are routed to the adapter's child-click
 * listener.
 */
package com.zenbeno.learnbai.student.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.FindCourseListBean
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 查找课程列表适配器
 */
class FindCourseListAdapter :
    BaseAdapter<FindCourseListBean.DataBean.ListBean>(R.layout.item_find_course_list) {
    override fun convert(helper: BaseViewHolder, item: FindCourseListBean.DataBean.ListBean) {
        val ivCover by lazy { helper.getView<RoundedImageView>(R.id.iv_cover) }
        val tvTitle by lazy { helper.getView<TextView>(R.id.tv_title) }
        val tvIntro by lazy { helper.getView<TextView>(R.id.tv_intro) }
        val tvMoney by lazy { helper.getView<TextView>(R.id.tv_money) }
        val ivLike by lazy { helper.getView<ImageView>(R.id.iv_like) }
        loadImage(ivCover, item.image)
        helper.addOnClickListener(R.id.iv_like)
        tvTitle.text = formatStr(item.name)
        tvIntro.text = formatStr(item.intro)
        // The price goes straight into the template after a fixed prefix character, without
        // passing through formatStr.
        tvMoney.text = "\uffe5${item.price}"
        // A collect value of 1 selects the heart, and any other value clears it, which resets
        // recycled rows.
        ivLike.isSelected = item.collect == 1
    }
}
