/*
 * Shows recorded videos as rows with a cover, a duration and a title. Tapping the card opens
 * WebPlayerActivity with the item's video_id. Tapping the selection icon flips that item's
 * isSelect flag, clears the flag on every other item in the adapter's data, and redraws the list.
 * getVideoUrl later reads these isSelect flags to return the chosen video's url.
 */
package com.zenbeno.learnbai.teacher.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.sylario.frame.util.DateUtils
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.RecordedVideoBean
import com.zenbeno.learnbai.student.view.home.WebPlayerActivity
import com.renvalor.news.utils.startIntent
import com.makeramen.roundedimageview.RoundedImageView

class RecordedVideoListAdapter : BaseAdapter<RecordedVideoBean.DataBean>(R.layout.item_recorded_video_list) {

    override fun convert(helper: BaseViewHolder, item: RecordedVideoBean.DataBean) {
        val ivCover by lazy { helper.getView<RoundedImageView>(R.id.ivCover) }
        val tvTime by lazy { helper.getView<TextView>(R.id.tvTime) }
        val tvTitle by lazy { helper.getView<TextView>(R.id.tvTitle) }
        val cvVideo by lazy { helper.getView<RelativeLayout>(R.id.cvVideo) }
        val ivSel by lazy { helper.getView<ImageView>(R.id.ivSel) }

        loadImage(ivCover,item.url)
        // DateUtils.getVideoTime turns video_duration into display text, shown after the duration
        // label.
        tvTime.text = "时长：" + DateUtils.getVideoTime(item.video_duration)
        tvTitle.text = formatStr(item.name)
        ivSel.isSelected = item.isSelect

        cvVideo.setOnClickListener {
            mContext.startIntent(WebPlayerActivity::class.java, mapOf("videoId" to item.video_id))
        }
        // Toggle the tapped item and clear the selection of all others
        ivSel.setOnClickListener {
            // The index is compared with helper.layoutPosition at tap time. Example: with three
            // items, tapping unselected row 1 selects it and clears rows 0 and 2, and a second tap
            // on row 1 clears it again.
            data.forEachIndexed { index, dataBean ->
                if (helper.layoutPosition == index){
                    dataBean.isSelect = !dataBean.isSelect
                }else{
                    dataBean.isSelect = false
                }
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns the formatted url of the selected item, or an empty string if none is selected. If
     * several items are flagged, the last one in data wins.
     */
    fun getVideoUrl() : String{
        var videoUrl = ""
        data.forEach {
            if (it.isSelect)
                videoUrl = formatStr(it.url)
        }
        return videoUrl
    }
}
