/*
 * Lists courseware files, showing each file's name and a cover icon picked from that name. The
 * selection mark is hidden and a delete button is shown, and delete taps go to the adapter's
 * child-click handler. The detail line is blanked on each bind, so a recycled row never keeps old
 * text.
 */
package com.zenbeno.learnbai.com.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.CourseWareBean

/**
 * Describe:课件资料
 */
class CourseWareAdapter : BaseAdapter<CourseWareBean.DataBean>(R.layout.item_file_list) {
    override fun convert(helper: BaseViewHolder, item: CourseWareBean.DataBean) {
        val ivChoose by lazy { helper.getView<ImageView>(R.id.ivChoose) }
        val ivCover by lazy { helper.getView<ImageView>(R.id.ivCover) }
        val tvName by lazy { helper.getView<TextView>(R.id.tvName) }
        val tvDetail by lazy { helper.getView<TextView>(R.id.tvDetail) }
        val ivDel by lazy { helper.getView<ImageView>(R.id.ivDel) }

        ivChoose.visibility = View.GONE
        ivDel.visibility = View.VISIBLE
        helper.addOnClickListener(R.id.ivDel)

        tvName.text = item.name.formatStr()
        tvDetail.text = ""
        ivCover.setBackgroundResource(switchIcon(item.name))

    }

    //选择图标
    private fun switchIcon(fileName: String):Int{
        // Branches are tested from top to bottom against the whole name, not only the extension,
        // so the first match wins. For example, "slides.pptx" has no "pdf" or "doc", then contains
        // "ppt" and gets the slide icon. A name matching none of them falls back to the text icon.
        return when{
            fileName.contains("pdf")->R.drawable.file_picker_pdf
            fileName.contains("doc")||fileName.contains("docx")||fileName.contains("dot")||fileName.contains("dotx")->R.drawable.file_picker_word
            fileName.contains("ppt")||fileName.contains("pptx")->R.drawable.file_picker_ppt
            fileName.contains("xls")||fileName.contains("xlt")||fileName.contains("xlsx")||fileName.contains("xltx")->R.drawable.file_picker_excle
            else ->R.drawable.file_picker_txt
        }
    }

    /**
     * 获取文件后缀名
     */
    private fun getFormatName(fileName: String): String {
        val split: List<String> = fileName.trim { it <= ' ' }.split(".")
        return if (split.size > 2)
            split.get(split.size - 1)
        else ""
    }

}
