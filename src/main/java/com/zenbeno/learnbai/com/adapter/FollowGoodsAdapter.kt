/*
 * Binds each favorited courseware entry to an item_follow_goods row: cover image, title, intro,
 * credit hours, and a like icon whose selected state mirrors the entry's collect flag.
 */
package com.zenbeno.learnbai.com.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.GoodsCollectListBean

/**
 * 文件名：FollowGoodsAdapter
 * 类描述：课件收藏夹适配器
 */
class FollowGoodsAdapter : BaseAdapter<GoodsCollectListBean.DataBean.ListBean>(R.layout.item_follow_goods) {

    override fun convert(helper: BaseViewHolder, item: GoodsCollectListBean.DataBean.ListBean) {
        val ivCover: ImageView by lazy { helper.getView<ImageView>(R.id.ivCover) }
        val tvTitle: TextView by lazy { helper.getView<TextView>(R.id.tvTitle) }
        val tvContent: TextView by lazy { helper.getView<TextView>(R.id.tvContent) }
        val tvCourse: TextView by lazy { helper.getView<TextView>(R.id.tvCourse) }
        val ivLike: ImageView by lazy { helper.getView<ImageView>(R.id.ivLike) }

        // Taps on the like icon reach the adapter's item-child click listener, so unfavoriting is
        // handled by whoever owns the adapter.
        helper.addOnClickListener(R.id.ivLike)

        loadImage(ivCover, item.main_image)
        tvTitle.text = item.name
        tvContent.text = item.intro
        tvCourse.text = item.credit_hour.toString()
        // Only collect == 1 shows as selected; 0 or any other value leaves the icon unselected.
        ivLike.isSelected = item.collect == 1
    }
}
