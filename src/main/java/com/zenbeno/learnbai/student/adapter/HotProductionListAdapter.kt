/*
 * Binds one course card: the cover comes from a Glide video-frame load, and the title and intro
 * pass through formatStr. A price label is chosen from type, and the like state comes from
 * collect. Like taps are routed through the child-click mechanism with the row's position.
 */
package com.zenbeno.learnbai.student.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.HotProductionBean
import com.makeramen.roundedimageview.RoundedImageView

class HotProductionListAdapter : BaseAdapter<HotProductionBean.DataBean.ListBean>(R.layout.item_find_course_list) {
    override fun convert(helper: BaseViewHolder, item: HotProductionBean.DataBean.ListBean) {
        val ivCover: RoundedImageView by lazy { helper.getView<RoundedImageView>(R.id.ivCover) }
        val tvTitle: TextView by lazy { helper.getView<TextView>(R.id.tvTitle) }
        val tvIntro: TextView by lazy { helper.getView<TextView>(R.id.tvIntro) }
        val tvMoney: TextView by lazy { helper.getView<TextView>(R.id.tvMoney) }
        val ivLike: ImageView by lazy { helper.getView<ImageView>(R.id.ivLike) }
        // Registering ivLike makes its taps arrive at the adapter's item-child click listener
        // instead of the whole-row click.
        helper.addOnClickListener(R.id.ivLike)

        // The 1000000 microsecond value picks the frame at one second of a video source, and
        // center-crop fills the rounded cover.
        Glide.with(mContext).setDefaultRequestOptions(RequestOptions().frame(1000000).centerCrop())
                .load(formatStr(item.image)).into(ivCover)

        tvTitle.text = formatStr(item.name)
        tvIntro.text = formatStr(item.intro)
        // Type 1 shows 免费; any other value, including unexpected ones, shows vip观看.
        tvMoney.text = if (item.type == 1) "免费" else "vip观看"
        ivLike.isSelected = item.collect == 1
    }
}
