/*
 * Static screen shown after a course is submitted, supplying only its layout and title; its view,
 * data and event hooks are empty.
 */
package com.zenbeno.learnbai.teacher.view.online

import android.os.Bundle
import com.sylario.frame.base.activity.BaseActivity
import com.zenbeno.learnbai.R

/**
 * @Descriptiom 审核结果
 */
class IssueSucceedActivity : BaseActivity() {

    override fun initLayoutRes(): Int =R.layout.activity_issue_succeed

    override fun titleName(): String ="发布审核中"

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {

    }

    override fun initEvent() {

    }
}
