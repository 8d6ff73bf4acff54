/*
 * Binds each favorited learning-news entry to an item_follow_infor row, showing cover, title,
 * intro, the date part of its creation time, and a like icon selected when collect is 1.
 */
package com.zenbeno.learnbai.com.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.EduCounseBean

/**
 * 文件名：FollowInforAdapter
 * 类描述：学习资讯适配器
 */
class FollowInforAdapter : BaseAdapter<EduCounseBean.DataBean.ListBean>(R.layout.item_follow_infor) {

    override fun convert(helper: BaseViewHolder, item: EduCounseBean.DataBean.ListBean) {
        val ivCover: ImageView by lazy { helper.getView<ImageView>(R.id.ivCover) }
        val tvTitle: TextView by lazy { helper.getView<TextView>(R.id.tvTitle) }
        val tvContent: TextView by lazy { helper.getView<TextView>(R.id.tvContent) }
        val tvTime: TextView by lazy { helper.getView<TextView>(R.id.tvTime) }
        val ivLike: ImageView by lazy { helper.getView<ImageView>(R.id.ivLike) }

        // Like-icon taps go to the adapter's item-child click listener, which the adapter's owner
        // handles.
        helper.addOnClickListener(R.id.ivLike)

        loadImage(ivCover, item.main_image)
        tvTitle.text = item.name
        tvContent.text = item.intro
        // Keeps only the text before the first space, so "A B" shows "A"; a value with no space is
        // shown whole.
        tvTime.text = item.created_time.split(" ")[0]
        ivLike.isSelected = item.collect == 1
    }
}
