/*
 * Binds article list rows, filling cover, title, intro and time from the item and setting the
 * heart icon from the collected flag; tapping the row opens ArticleDetailActivity with the article
 * id.
 */
package com.zenbeno.learnbai.student.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.EduCounseBean
import com.zenbeno.learnbai.student.view.home.ArticleDetailActivity
import com.renvalor.news.utils.startIntent
import com.makeramen.roundedimageview.RoundedImageView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * 首页文章适配器
 */
class ArticleAdapter(private val showCollect: Boolean = true) :
    BaseAdapter<EduCounseBean.DataBean.ListBean>(R.layout.item_edu_counse) {
    override fun convert(helper: BaseViewHolder, item: EduCounseBean.DataBean.ListBean) {
        val ivCover by lazy { helper.getView<RoundedImageView>(R.id.iv_cover) }
        val tvTitle by lazy { helper.getView<TextView>(R.id.tv_title) }
        val tvContent by lazy { helper.getView<TextView>(R.id.tv_content) }
        val tvTime by lazy { helper.getView<TextView>(R.id.tv_time) }
        val ivLike by lazy { helper.getView<ImageView>(R.id.iv_like) }
        // Only the heart icon's clicks go to the adapter's child-click listener, separately from
        // the whole-row click set below.
        helper.addOnClickListener(R.id.iv_like)
        loadImage(
            ivCover,
            formatStr(item.main_image)
        )
        tvTitle.text = formatStr(item.name)
        tvContent.text = formatStr(item.intro)
        tvTime.text = formatStr(item.created_time)
        // Any collect value other than 1, such as 0, shows the icon unselected.
        ivLike.isSelected = item.collect == 1
        // INVISIBLE keeps the icon's space, so rows lay out alike whether or not collecting is
        // shown.
        ivLike.visibility = if (showCollect) View.VISIBLE else View.INVISIBLE
        helper.itemView.setOnClickListener {
            mContext.startIntent(
                ArticleDetailActivity::class.java,
                mapOf("id" to item.id)
            )
        }
    }
}
