/*
 * Binds picked files to rows that show the file name, a readable size and a type icon. Tapping a
 * row leaves only the tapped entry selected and redraws the list, and getFiles returns the entries
 * currently selected. The size text comes from getReadableFileSize, and the icon comes from
 * switchIcon, which matches text anywhere in the file name.
 */
package com.zenbeno.learnbai.com.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.AddFileBean
import java.text.DecimalFormat

class FileAdapter : BaseAdapter<AddFileBean>(R.layout.item_file_list) {

    override fun convert(helper: BaseViewHolder, item: AddFileBean) {

        // Each view is looked up from the holder only when it is first read during this call.
        val ivChoose: ImageView by lazy { helper.getView<ImageView>(R.id.ivChoose) }
        val ivCover: ImageView by lazy { helper.getView<ImageView>(R.id.ivCover) }
        val tvName: TextView by lazy { helper.getView<TextView>(R.id.tvName) }
        val tvDetail: TextView by lazy { helper.getView<TextView>(R.id.tvDetail) }

        ivChoose.isSelected = item.isSel

        tvName.text = formatStr(item.file.name)
        tvDetail.text = getReadableFileSize(item.file.length())

        ivCover.setBackgroundResource(switchIcon(item.file.name))
        helper.itemView.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {

                data.forEach {
                    // Every entry is compared with the tapped one using ==, and only an entry
                    // equal to it keeps isSel set, so earlier selections are cleared.
                    it.isSel = item == it
                }
                notifyDataSetChanged()
            }
        })
    }

    /**
     * 将文件大小byte 转换为对应的 KB MB GB TB
     */
    private fun getReadableFileSize(size: Long): String? {
        // A size of zero or less gives a bare "0" with no unit.
        if (size <= 0) {
            return "0"
        }
        val units = arrayOf("B", "KB", "MB", "GB", "TB") //单位

        // The whole power of 1024 that fits into the size picks the unit. For 1536 bytes,
        // log10(1536)/log10(1024) ≈ 1.06, which truncates to 1, so the text is 1536/1024 shown as
        // "1.5 KB". Sizes under 1024 give 0 and stay in bytes.
        val digitGroups: Int = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
        return DecimalFormat("#.##").format(
            size / Math.pow(
                1024.0,
                digitGroups.toDouble()
            )
        ) + " " + units[digitGroups] //数字为处理数字，中间空格，单位
    }

    private fun switchIcon(fileName: String): Int {
        // The checks run in order and match anywhere in the name, not just the extension, so the
        // first hit wins. "pdf_notes.doc" gets the PDF icon, and a name that matches none of them
        // gets the text icon.
        return when {
            fileName.contains("pdf") -> {
                R.drawable.file_picker_pdf
            }
            fileName.contains("doc") || fileName.contains("docx")
                    || fileName.contains("dot") || fileName.contains("dotx")-> {
                R.drawable.file_picker_word
            }
            fileName.contains("ppt") || fileName.contains("pptx") -> {
                R.drawable.file_picker_ppt
            }
            fileName.contains("xls") || fileName.contains("xlt")
                    || fileName.contains("xlsx") || fileName.contains("xltx") -> {
                R.drawable.file_picker_excle
            }
            else -> {
                R.drawable.file_picker_txt
            }
        }
    }

    /**
     * Returns the entries whose isSel is set, in list order; when nothing is selected the result
     * is empty.
     */
    fun getFiles():MutableList<AddFileBean>{
        return data.filter { it.isSel } as MutableList<AddFileBean>
    }

    private fun getFormatName(fileName: String): String {
        //因为可能存在多个"."的情况
        val names = fileName.trim { it <= ' ' }.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        return if (names.size > 2) {
            names[names.size - 1]
        } else {
            ""
        }
    }
}
