/*
 * Binds one help entry per row, showing its name as the title and its content as the answer text.
 * A click on the switch area toggles the answer and swaps which arrow icon shows. The open or
 * closed state is read from the views themselves, so nothing is stored on the item.
 */
package com.zenbeno.learnbai.com.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.HelpBean

class HelpAdapter : BaseAdapter<HelpBean.DataBean.ListBean>(R.layout.item_help){
    /**
     * A null item leaves both texts null, which a TextView shows as empty.
     */
    override fun convert(helper: BaseViewHolder, item: HelpBean.DataBean.ListBean?) {
        val tvContent by lazy{helper.getView<TextView>(R.id.tvContent)}
        val tvTitle by lazy{helper.getView<TextView>(R.id.tvTitle)}
        val ivOff by lazy{helper.getView<ImageView>(R.id.ivOff)}
        val ivNo by lazy{helper.getView<ImageView>(R.id.ivNo)}
        val llSwitch  by lazy{helper.getView<LinearLayout>(R.id.llSwitch)}
        tvTitle.text=item?.name
        tvContent.text=item?.content
        // Expand or collapse the answer text and swap the arrow icons
        llSwitch.setOnClickListener {
            // Any visibility other than GONE, including INVISIBLE, counts as expanded, so the
            // click collapses it.
            if (tvContent.visibility==View.GONE) {
                ivNo.visibility=View.GONE
                ivOff.visibility=View.VISIBLE
                tvContent.visibility=View.VISIBLE
            }else {
                ivOff.visibility=View.GONE
                ivNo.visibility=View.VISIBLE
                tvContent.visibility=View.GONE

            }
        }
    }
}
