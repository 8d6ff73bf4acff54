/*
 * Binds one certificate row per TeacherCertificationBean.DataBean, showing the holder, the
 * certificate number and the qualification type, each after a fixed Chinese label.
 */
package com.zenbeno.learnbai.teacher.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.TeacherCertificationBean

class CertificateListAdapter : BaseAdapter<TeacherCertificationBean.DataBean>(R.layout.item_certificate_list) {
    override fun convert(helper: BaseViewHolder, item: TeacherCertificationBean.DataBean) {
        val ivDel by lazy { helper.getView<ImageView>(R.id.ivDel) }
        val tvName by lazy { helper.getView<TextView>(R.id.tvName) }
        val tvNum by lazy { helper.getView<TextView>(R.id.tvNum) }
        val tvType by lazy { helper.getView<TextView>(R.id.tvType) }

        // Registering the delete icon sends taps on it through the adapter's child-click callback
        // rather than the row click.
        helper.addOnClickListener(R.id.ivDel)

        tvName.text = "持证人：${formatStr(item.name)}"
        tvNum.text = "资格证号：${formatStr(item.number)}"
        tvType.text = "资格种类：${formatStr(item.typeName)}"
    }
}
