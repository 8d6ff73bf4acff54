/*
 * Renders one-to-one lesson entries from ToOneListBean as item_one_to_one rows with a rounded
 * cover, title, intro, hourly price and like icon. Taps on the like icon are passed to the
 * adapter's child click listener instead of being handled here.
 */
package com.zenbeno.learnbai.student.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.ToOneListBean
import com.makeramen.roundedimageview.RoundedImageView

class OneToOneAdapter : BaseAdapter<ToOneListBean.DataBean.ListBean>(R.layout.item_one_to_one) {
    override fun convert(helper: BaseViewHolder, item: ToOneListBean.DataBean.ListBean) {
        val ivCover: RoundedImageView by lazy { helper.getView<RoundedImageView>(R.id.ivCover) }
        val tvTitle: TextView by lazy { helper.getView<TextView>(R.id.tvTitle) }
        val tvIntro: TextView by lazy { helper.getView<TextView>(R.id.tvIntro) }
        val tvMoney: TextView by lazy { helper.getView<TextView>(R.id.tvMoney) }
        val ivLike: ImageView by lazy { helper.getView<ImageView>(R.id.ivLike) }

        helper.addOnClickListener(R.id.ivLike)
        loadImage(ivCover, item.image)
        tvTitle.text = formatStr(item.name)
        tvIntro.text = formatStr(item.intro)
        // The price is shown per hour: 80 reads "￥80/小时".
        tvMoney.text = "￥${item.price}/小时"
        // The icon is selected only when collect equals 1. Any other value clears it, so a reused
        // row keeps no old state.
        ivLike.isSelected = item.collect == 1
    }

}
