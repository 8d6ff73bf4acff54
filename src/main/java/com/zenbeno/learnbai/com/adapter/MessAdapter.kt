/*
 * Binds message list entries to one of three row layouts chosen by each entry's type. Every row
 * gets its title, content, time and an unread marker, and the layouts that carry one also get an
 * icon or cover image. The init block registers the type-to-layout table before any row is bound,
 * and convert then branches on the same view type to pick which image view is loaded.
 */
package com.zenbeno.learnbai.com.adapter

import android.support.v7.widget.CardView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.MessListBean
import com.makeramen.roundedimageview.RoundedImageView

class MessAdapter : BaseAdapter<MessListBean.DataBean.ListBean>(null) {


    init {
        // Uses the entity's type field directly as the view type. For example, an item with type 5
        // maps to the same item_mess layout as type 0.
        multiTypeDelegate = object : MultiTypeDelegate<MessListBean.DataBean.ListBean>() {
            override fun getItemType(entity: MessListBean.DataBean.ListBean): Int {
                return entity.type
            }
        }


        multiTypeDelegate
                .registerItemType(-1, R.layout.item_mess_service)
                .registerItemType(0, R.layout.item_mess)
                .registerItemType(5, R.layout.item_mess)
                .registerItemType(1, R.layout.item_mess_mall)
                .registerItemType(2, R.layout.item_mess_mall)
                .registerItemType(3, R.layout.item_mess_mall)
                .registerItemType(4, R.layout.item_mess_mall)
                .registerItemType(6, R.layout.item_mess_mall)
    }

    override fun convert(helper: BaseViewHolder, item: MessListBean.DataBean.ListBean) {
        // Lazy delegates defer each view lookup until first use. As a result, ivIcon is fetched
        // only for type -1 rows and ivCover only for types 1, 2, 3, 4 and 6.
        val tvTitle: TextView by lazy { helper.getView<TextView>(R.id.tvTitle) }
        val tvContent: TextView by lazy { helper.getView<TextView>(R.id.tvContent) }
        val tvTime: TextView by lazy { helper.getView<TextView>(R.id.tvTime) }
        val cvUnRead: CardView by lazy { helper.getView<CardView>(R.id.cvUnRead) }
        val ivIcon: RoundedImageView by lazy { helper.getView<RoundedImageView>(R.id.ivIcon) }
        val ivCover: RoundedImageView by lazy { helper.getView<RoundedImageView>(R.id.ivCover) }
        tvTitle.text = formatStr(item.name)
        tvContent.text = formatStr(item.content)
        tvTime.text = formatStr(item.created_time)

        // Only state 0 shows the unread marker. Any other state, such as 1, hides it with GONE, so
        // it takes no space in the row.
        cvUnRead.visibility = if (item.state != 0) View.GONE else View.VISIBLE
        when (helper.itemViewType) {
            -1 -> {
                loadImage(ivIcon, formatStr(item.image))
            }
            // Types 0 and 5 match no branch, so those rows load no image at all.
            1, 2, 3, 4, 6 -> {
                loadImage(ivCover, formatStr(item.image))
            }
        }
    }
}
