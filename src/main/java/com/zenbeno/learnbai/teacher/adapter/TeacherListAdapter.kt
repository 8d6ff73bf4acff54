/*
 * Fills one item_teacher_opus row for a work. It shows the cover, title, watch count and collected
 * state. The showCollect constructor flag, true by default, decides whether the like icon is
 * visible. ivLike is registered as a child-click target, so taps on it go to the adapter's
 * child-click listener.
 */
package com.zenbeno.learnbai.teacher.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.HotProductionBean
import com.makeramen.roundedimageview.RoundedImageView

class TeacherListAdapter(private val showCollect: Boolean = true) : BaseAdapter<HotProductionBean.DataBean.ListBean>(R.layout.item_teacher_opus) {
    override fun convert(helper: BaseViewHolder, item: HotProductionBean.DataBean.ListBean) {
        val ivCover by lazy { helper.getView<RoundedImageView>(R.id.ivCover) }
        val tvTitle by lazy { helper.getView<TextView>(R.id.tvTitle) }
        val tvLook by lazy { helper.getView<TextView>(R.id.tvLook) }
        val ivLike by lazy { helper.getView<ImageView>(R.id.ivLike) }
        helper.addOnClickListener(R.id.ivLike)
        // With a video source, Glide's frame option takes the frame at 1,000,000 microseconds,
        // which is one second in. The image is then center-cropped into the rounded view.
        Glide.with(mContext)
                .setDefaultRequestOptions(RequestOptions().frame(1000000).centerCrop())
                .load(formatStr(item.image))
                .into(ivCover)
        tvTitle.text = formatStr(item.name)
        tvLook.text = "${item.watch_number}观看"
        // The icon is selected only when collect is exactly 1. Every other value shows it
        // unselected.
        ivLike.isSelected = item.collect == 1
        // INVISIBLE hides the icon but keeps its space in the layout, unlike GONE.
        ivLike.visibility = if (!showCollect) View.INVISIBLE else View.VISIBLE
    }
}
