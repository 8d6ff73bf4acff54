/*
 * Binds one followed-teacher entry to its list row. It looks up the row's views, routes taps on
 * the like icon to the adapter's child-click callback, and fills in the avatar, name, subject and
 * content from the item.
 */
package com.zenbeno.learnbai.com.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.TeacherCollectListBean

class FollowTeacherAdapter : BaseAdapter<TeacherCollectListBean.DataBean.ListBean>(R.layout.item_follow_teacher) {

    override fun convert(helper: BaseViewHolder, item: TeacherCollectListBean.DataBean.ListBean) {
        val ivCover by lazy { helper.getView<ImageView>(R.id.iv_cover) }
        val tvName by lazy { helper.getView<TextView>(R.id.tv_name) }
        val tvContent by lazy { helper.getView<TextView>(R.id.tv_content) }
        val tvSubject by lazy { helper.getView<TextView>(R.id.tv_subject) }
        val ivLike by lazy { helper.getView<ImageView>(R.id.iv_like) }
        helper.addOnClickListener(R.id.iv_like)


        loadImage(ivCover, item.avatar)
        tvSubject.text = item.subjectName+"老师"
        tvContent.text = item.sdasd
        tvName.text = item.name+"老师"
        // The icon is selected only when collect is exactly 1, so 0 or any other value leaves it
        // unselected.
        ivLike.isSelected = item.collect==1
    }
}
