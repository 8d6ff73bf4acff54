/*
 * Binds one goods row per item, filling cover, title, intro, price and stock from its fields. A
 * tap on the like icon is only registered as a child click, so the item-child click listener set
 * on the adapter handles it.
 */
package com.zenbeno.learnbai.com.adapter

import android.text.Html
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.GoodsListBean

class GoodsListAdapter :  BaseAdapter<GoodsListBean.DataBean.ListBean>(R.layout.item_goods_list){
    override fun convert(helper: BaseViewHolder, item: GoodsListBean.DataBean.ListBean) {
        val ivCover by lazy{helper.getView<ImageView>(R.id.ivCover)}
        val tvTitle by lazy { helper.getView<TextView>(R.id.tvTitle) }
        val tvContent by lazy { helper.getView<TextView>(R.id.tvContent) }
        val tvCredit by lazy { helper.getView<TextView>(R.id.tvCredit) }
        val tvOnly by lazy { helper.getView<TextView>(R.id.tvOnly) }
        val ivLike by lazy { helper.getView<ImageView>(R.id.ivLike) }


        helper.addOnClickListener(R.id.ivLike)

        loadImage(ivCover,item.main_image)
        tvTitle.text=formatStr(item.name)
        tvContent.text=formatStr(item.intro)
        tvCredit.text="¥"+item.price
        // Html.fromHtml colours only the stock count with the given colour, and the label text
        // before it keeps the row's default colour.
        tvOnly.text=Html.fromHtml("仅剩<font color=#F16731>${item.inventory}</font>")
       // The icon is selected only when collect is exactly 1, and any other value shows it
       // unselected.
       ivLike.isSelected=item.collect==1

    }
}
