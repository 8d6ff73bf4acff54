/*
 * Edits a single user field whose kind, screen title and current value arrive as intent extras.
 * The value is put into the editor with the cursor at its end. The "提交" action sends the type and
 * the edited text to the presenter, and the presenter's updateUserInfo callback shows a toast and
 * closes the screen.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle

import com.sylario.frame.base.activity.BaseMvpActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.com.presenter.person.ChangeNameActivityPresenter
import com.renvalor.news.utils.showToast
import kotlinx.android.synthetic.main.activity_change_name.*

class ChangeNameActivity : BaseMvpActivity<ChangeNameActivityPresenter>(){
    override fun initLayoutRes(): Int = R.layout.activity_change_name
    /*修改的标题*/
    override fun titleName(): String? = title
    override fun initPresenter(): Class<ChangeNameActivityPresenter> = ChangeNameActivityPresenter::class.java
    // The extras are read on first use; if any of them is missing, the !! throws when titleName,
    // initView or the submit handler first reads it.
    private val type by lazy { getIntentData<Int>("type")!! }
    private val title by lazy { getIntentData<String>("name")!! }
    private val content by lazy { getIntentData<String>("content")!! }
    override fun initView(savedInstanceState: Bundle?) {
        etContent.setText(content.formatStr())
        // Moves the cursor to the end of the prefilled text.
        etContent.setSelection(etContent.text.length)
    }

    override fun initData() {

    }

    override fun initEvent() {
        setRightTitle("提交").setOnClickListener {
            // The integer type is sent as a string, along with the raw text from the editor.
            mvpPresenter.updateUserInfo(type.toString(), etContent.text.toString())
        }
    }

    //修改结果返回回来了
    fun updateUserInfo(type: String, content: String) {
        showToast("修改成功")
        finish()
    }
}
