/*
 * Binds one followed-course entry to its row. It routes like-icon taps to the adapter's
 * child-click callback, loads the cover image from the item's video field, and sets the title,
 * intro, creation time and teacher name.
 */
package com.zenbeno.learnbai.com.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.VideoCollectListBean

class FollowVideoAdapter : BaseAdapter<VideoCollectListBean.DataBean.ListBean>(R.layout.item_follow_course) {

    override fun convert(helper: BaseViewHolder, item: VideoCollectListBean.DataBean.ListBean) {
        // Each view is fetched lazily, so its lookup through the holder runs only when it is first
        // used below.
        val ivCover by lazy { helper.getView<ImageView>(R.id.iv_cover) }
        val tvTitle by lazy { helper.getView<TextView>(R.id.tv_title) }
        val tvContent by lazy { helper.getView<TextView>(R.id.tv_content) }
        val tvTime by lazy { helper.getView<TextView>(R.id.tv_time) }
        val tvName by lazy { helper.getView<TextView>(R.id.tv_name) }
        val ivLike by lazy { helper.getView<ImageView>(R.id.iv_like) }
        helper.addOnClickListener(R.id.iv_like)

        loadImage(ivCover, item.video)
        tvTitle.text = item.name
        tvContent.text = item.intro
        tvTime.text = item.created_time
        tvName.text = item.teacherName+"老师"

        // Selected only when collect equals 1.
        ivLike.isSelected = item.collect==1
    }
}
