/*
 * Binds one open-class record into an item_open_class row: a Glide cover, title, intro, a like
 * toggle and a price label. Taps on the like icon go to the adapter's child-click listener, and
 * its selected state mirrors the item's collect flag.
 */
package com.zenbeno.learnbai.student.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.OpenClassListBean

class OpenClassListAdapter : BaseAdapter<OpenClassListBean.DataBean.ListBean>(R.layout.item_open_class) {

    override fun convert(helper: BaseViewHolder, item: OpenClassListBean.DataBean.ListBean) {
        // Each view is looked up through the holder once, on first use.
        val ivCover: ImageView by lazy { helper.getView<ImageView>(R.id.ivCover) }
        val tvTitle: TextView by lazy { helper.getView<TextView>(R.id.tvTitle) }
        val tvContent: TextView by lazy { helper.getView<TextView>(R.id.tvContent) }
        val tvCredit: TextView by lazy { helper.getView<TextView>(R.id.tvCredit) }
        val ivLike: ImageView by lazy { helper.getView<ImageView>(R.id.ivLike) }

        helper.addOnClickListener(R.id.ivLike)

        Glide.with(mContext)
                .setDefaultRequestOptions(
                        RequestOptions()
                                .frame(1000000)
                                .centerCrop()
                )
                .load(formatStr(item.image))
                .into(ivCover)

        tvTitle.text = formatStr(item.name)
        tvContent.text = formatStr(item.intro)
        ivLike.isSelected = item.collect == 1
        // Types 1 and 2 get fixed labels; any other type, including unknown ones, shows
        // credit_hour followed by a credit suffix.
        tvCredit.text = when {
            item.type == 1 -> "免费"
            item.type == 2 -> "vip观看"
            else -> formatStr(item.credit_hour) + "学分"
        }
    }
}
