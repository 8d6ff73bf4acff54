/*
 * Collects a feedback text and up to four pictures, uploads each picture, then submits the text
 * together with the upload results. selectList holds the chosen media and backs the grid adapter,
 * while uploadList gathers one result per upload. Submitting clears uploadList and starts one
 * upload per picture. Each updateImg call adds a result, and once the counts match the feedback is
 * sent; addFeedback, when called, shows a toast and closes the screen. Picking and preview run
 * through the adapter's callbacks and the picture selector's activity result.
 */
package com.zenbeno.learnbai.com.view.person

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.widget.view.FullyGridLayoutManager
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.com.adapter.GridImageAdapter
import com.zenbeno.learnbai.com.presenter.person.HelpOtherPresenter
import com.renvalor.news.utils.showToast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

class HelpOtherActivity : BaseMvpActivity<HelpOtherPresenter>(), GridImageAdapter.OnAddPicClickListener {



    private val imageAdapter by lazy { GridImageAdapter(this, this) }
    private var selectList = ArrayList<LocalMedia>()
    /**
     * Filled by updateImg and compared with selectList's size to tell when every upload has
     * reported back.
     */
    private val uploadList: ArrayList<String> = ArrayList()
    private val issueMaxCount = 4  //图片上传最多4张


    override fun initPresenter(): Class<HelpOtherPresenter> = HelpOtherPresenter::class.java

    override fun initView(savedInstanceState: Bundle?) {
        setRightTitle("提交")

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = FullyGridLayoutManager(this@HelpOtherActivity, 3)
            adapter = imageAdapter
        }
        imageAdapter.setSelectMax(issueMaxCount)
    }

    override fun initData() {
    }

    override fun initEvent() {
        imageAdapter.setOnItemClickListener { i, _ ->
            showPreView(i)
        }
        rightTextView.setOnClickListener {
            uploadList.clear()
            // With no picture selected nothing is uploaded, so feedback cannot be sent even when
            // text has been entered.
            if (CollectionUtil.isEmpty(selectList)) {
                showToast("请提供相关问题的截图或照片")
            } else {
                selectList.forEach {
                    // Starts one upload per selected file, through presenter rather than
                    // mvpPresenter.
                    presenter.pushFile(File(it.path))
                }
            }
        }
        findViewById<EditText>(R.id.tvContent).addTextChangedListener(object : TextWatcher {
            // Holds the length the text will have after the current edit. It is set in
            // beforeTextChanged before afterTextChanged reads it.
            var textlength = 0
            val maxText = 250

            override fun afterTextChanged(dest: Editable?) {
                // For example, typing one character after 120 shows "121/250".
                findViewById<TextView>(R.id.tvContentCount).text = if (textlength <= maxText) {
                    "$textlength/$maxText"
                } else {
                    // When over the limit, deletes the overflow from the end and shows the counter
                    // as full; for example, 252 characters remove 250 to 251.
                    dest?.delete(maxText, textlength)
                    "$maxText/$maxText"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Records the length the text will have after this edit (current length minus
                // replaced count plus inserted count), read later in afterTextChanged.
                textlength = (s?.length ?: 0) - count + after
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }


    fun addFeedback() {
        showToast("反馈成功")
        finish()
    }

    override fun titleName(): String {
        return "帮助与反馈"
    }

    override fun onAddPicClick() {//增加图片
        // Asks the picker only for the remaining slots; with 3 selected, 1 more is allowed.
        mvpPresenter.showPicture(issueMaxCount - selectList.size)
    }

    override fun onDeleteClick() {//删除图片
        // Refreshes the counter from selectList's size. The label is fixed as out of 4, matching
        // issueMaxCount.
        findViewById<TextView>(R.id.tvImgCount).text = "${selectList.size}/4"
    }

    override fun initLayoutRes() = R.layout.activity_help_other



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {//图片选择
            // New picks are appended to those already held. The label and grid are then refreshed
            // from the combined list.
            selectList.addAll(PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>)
            findViewById<TextView>(R.id.tvImgCount).text = "${selectList.size}/4"
            imageAdapter.setList(selectList)
            imageAdapter.notifyDataSetChanged()
        }
    }


    private fun showPreView(position: Int) {
        // Does nothing when nothing is selected. position indexes selectList, the same list handed
        // to the grid in onActivityResult.
        if (!selectList.isNullOrEmpty()) {
            val media = selectList[position]
            // Branches on the kind pictureToVideo reports. 1 opens the image preview over the
            // whole selection starting at position, while 2 and 3 open the file's path in the
            // library's external video and audio viewers. Any other value does nothing.
            when (PictureMimeType.pictureToVideo(media.pictureType)) {
                1 -> PictureSelector.create(this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList)
                2 -> PictureSelector.create(this).externalPictureVideo(media.path)
                3 -> PictureSelector.create(this).externalPictureAudio(media.path)
            }
        }
    }

    fun updateImg(data: String) {
        // Results are appended on the main thread, so the size check and the read of tvContent
        // also run there.
        runOnUiThread {
            uploadList.add(data)
            if (uploadList.size == selectList.size) {

                val stringBuffer = StringBuffer()
                uploadList.forEach {
                    // Joins the results with commas and no comma before the first, so "a", "b",
                    // "c" becomes "a,b,c".
                    stringBuffer.append(if (stringBuffer.isNotBlank()) ",$it" else it)
                }

                // Sends the current text of tvContent along with the joined string of upload
                // results.
                mvpPresenter.addFeedback(findViewById<EditText>(R.id.tvContent).text.toString(), stringBuffer.toString())
            }
        }
    }

}
