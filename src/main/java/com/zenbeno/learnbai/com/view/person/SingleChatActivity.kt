/*
 * Shows a screen whose title comes from the "title" query parameter of the launching intent's data
 * URI; the view, data and event hooks are left empty.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle
import com.sylario.frame.base.activity.BaseActivity
import com.zenbeno.learnbai.R

class SingleChatActivity : BaseActivity() {
    /**
     * Read lazily on first access; nothing in this class reads targetId.
     */
    private val targetId by lazy { intent.data.getQueryParameter("targetId") }
    private val titleName by lazy { intent.data.getQueryParameter("title") }

    override fun titleName(): String = titleName

    override fun initLayoutRes(): Int = R.layout.activity_single_chat

    override fun initView(savedInstanceState: Bundle?) {}

    override fun initData() {}

    override fun initEvent() {}
}
