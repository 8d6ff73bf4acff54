/*
 * Binds one hot production card: Glide loads the item's image into the rounded cover, the title
 * and watch count are set, and the like icon reflects collect. The constructor flag decides
 * whether the like icon is shown, and taps on it reach the adapter's child-click listener.
 */
package com.zenbeno.learnbai.student.adapter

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

class HotHomeListAdapter(private val showCollect:Boolean=true) : BaseAdapter<HotProductionBean.DataBean.ListBean>(R.layout.item_hot_home_list) {
    override fun convert(helper: BaseViewHolder, item: HotProductionBean.DataBean.ListBean) {
       // Each lazy delegate defers its view lookup until first use; every one is read below, so
       // each lookup runs once per bind.
       val ivCover: RoundedImageView by lazy { helper.getView<RoundedImageView>(R.id.ivCover) }
        val tvTitle: TextView by lazy { helper.getView<TextView>(R.id.tvTitle) }
        val tvLook: TextView by lazy { helper.getView<TextView>(R.id.tvLook) }
        val ivLike: ImageView by lazy { helper.getView<ImageView>(R.id.ivLike) }
        helper.addOnClickListener(R.id.ivLike)

        // frame takes microseconds, so 1000000 requests the frame at one second when the URL is a
        // video. setDefaultRequestOptions changes the RequestManager for mContext, not only this
        // request.
        Glide.with(mContext).setDefaultRequestOptions(RequestOptions().frame(1000000).centerCrop())
            .load(formatStr(item.image)).into(ivCover)

        tvTitle.text = formatStr(item.name)
        tvLook.text = "${item.watch_number}观看"
        ivLike.isSelected = item.collect == 1
        // INVISIBLE rather than GONE keeps the icon's space, so the card layout is unchanged when
        // showCollect is false.
        ivLike.visibility=if(showCollect)View.VISIBLE else View.INVISIBLE
    }
}
