/*
 * Binds one teacher row: avatar, intro and name go through the base adapter's loadImage and
 * formatStr helpers. The like icon's selected state follows the collect flag, and taps on it are
 * passed on as child clicks rather than handled here.
 */
package com.zenbeno.learnbai.student.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.FindTeacherListBean

class FindTeacherListAdapter : BaseAdapter<FindTeacherListBean.DataBean.ListBean>(R.layout.item_find_teacher) {
    override fun convert(helper: BaseViewHolder, item: FindTeacherListBean.DataBean.ListBean) {
        val ivCover: ImageView by lazy { helper.getView<ImageView>(R.id.ivCover) }
        val tvIntro: TextView by lazy { helper.getView<TextView>(R.id.tvIntro) }
        val tvName: TextView by lazy { helper.getView<TextView>(R.id.tvName) }
        val ivLike: ImageView by lazy { helper.getView<ImageView>(R.id.ivLike) }
        helper.addOnClickListener(R.id.ivLike)

        loadImage(ivCover,item.avatar)
        tvIntro.text=formatStr(item.intro)
        tvName.text=formatStr(item.name)
        // Only collect equal to 1 selects the icon; 0 or any other value clears it.
        ivLike.isSelected=item.collect==1
    }
}
