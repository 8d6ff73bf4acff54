/*
 * Binds download entries to rows that show a cover, title, teacher and duration, with an optional
 * selection mark on each row. isShowSel shows or hides that mark on every row. Tapping a mark
 * flips that entry's isSelect flag, and allSel selects or clears all entries together.
 */
package com.zenbeno.learnbai.com.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.sylario.frame.util.DateUtils
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.DownloadBean
import com.makeramen.roundedimageview.RoundedImageView

class DownloadAdapter :BaseAdapter<DownloadBean>(R.layout.item_down_load) {

    /**
     * This flag is shared by all rows. When false, every selection mark is hidden, and it changes
     * only through isShowSel, which redraws the whole list.
     */
    private var isSel = false

    override fun convert(helper: BaseViewHolder, item: DownloadBean) {
        val ivSel = helper.getView<ImageView>(R.id.ivSel)
        val ivCover = helper.getView<RoundedImageView>(R.id.ivCover)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val tvName = helper.getView<TextView>(R.id.tvName)
        val tvTime = helper.getView<TextView>(R.id.tvTime)

        ivSel.visibility = if (isSel)View.VISIBLE else View.GONE
        // Registers the cover for the adapter's item-child click callback, so the cover is handled
        // apart from the row itself.
        helper.addOnClickListener(R.id.ivCover)

        loadImage(ivCover,item.path)
        tvTitle.text =formatStr(item.title)
        tvName.text ="授课老师：${formatStr(item.userName)}"
        tvTime.text = "课程时长：${DateUtils.getVideoTime(item.time)}"

        // The mark's state is read from the entry rather than the view, so recycled views show the
        // right state. The click flips the entry's flag and redraws only this row, at its current
        // layout position.
        ivSel.isSelected = item.isSelect
        ivSel.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                item.isSelect = !item.isSelect
                notifyItemChanged(helper.layoutPosition)
            }
        })
    }

    fun isShowSel(isSel: Boolean){
        this.isSel = isSel
        notifyDataSetChanged()
    }

    fun allSel(){
        // If every entry is already selected, all are cleared; otherwise all become selected. An
        // empty list counts as all selected, so nothing changes.
        val sel1 = data.all { it.isSelect }
        data.forEach {
            it.isSelect = !sel1
        }
        notifyDataSetChanged()
    }
}
