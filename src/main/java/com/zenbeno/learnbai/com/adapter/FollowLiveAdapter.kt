/*
 * Binds each favorited live course to an item_follow_course row, showing cover, title, intro and
 * teacher name, hiding the time view, and selecting the like icon when collect is 1.
 */
package com.zenbeno.learnbai.com.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.FollowLiveBean

/**
 * 文件名：FollowLiveAdapter
 * 类描述：课程直播收藏夹适配器
 */
class FollowLiveAdapter : BaseAdapter<FollowLiveBean.DataBean.ListBean>(R.layout.item_follow_course) {

    override fun convert(helper: BaseViewHolder, item: FollowLiveBean.DataBean.ListBean) {
        val ivCover: ImageView by lazy { helper.getView<ImageView>(R.id.ivCover) }
        val tvTitle: TextView by lazy { helper.getView<TextView>(R.id.tvTitle) }
        val tvContent: TextView by lazy { helper.getView<TextView>(R.id.tvContent) }
        val tvTime: TextView by lazy { helper.getView<TextView>(R.id.tvTime) }
        val tvName: TextView by lazy { helper.getView<TextView>(R.id.tvName) }
        val ivLike: ImageView by lazy { helper.getView<ImageView>(R.id.ivLike) }

        // Like-icon taps are reported through the adapter's item-child click listener.
        helper.addOnClickListener(R.id.ivLike)

        loadImage(ivCover, item.image)
        tvTitle.text = item.name
        tvContent.text = item.intro
        // GONE removes the time view from the layout so it takes no space in this row.
        tvTime.visibility = View.GONE
        // Appends the 老师 suffix, so teacher_name "X" shows "X老师".
        tvName.text = item.teacher_name + "老师"
        ivLike.isSelected = item.collect == 1
    }
}
