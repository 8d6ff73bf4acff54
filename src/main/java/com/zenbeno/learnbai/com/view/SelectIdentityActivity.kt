/*
 * Lets the user choose between a student and a teacher identity, then opens the matching
 * registration screen. The choice is not kept in a field. It is held only in the visibility of the
 * two marker icons, ivStudent and ivTeacher. Tapping a card shows one icon and hides the other.
 * The next button reads those two visibilities to decide which screen to start, or shows a toast
 * if neither icon is visible.
 */
package com.zenbeno.learnbai.com.view

import android.os.Bundle
import android.view.View
import com.sylario.frame.base.activity.BaseMvpActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.com.presenter.SelectIdentityActivityPresenter
import com.zenbeno.learnbai.com.view.login.RegisterStudentActivity
import com.zenbeno.learnbai.com.view.login.RegisterTeacherActivity
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent
import kotlinx.android.synthetic.main.activity_select_identity.*

class SelectIdentityActivity : BaseMvpActivity<SelectIdentityActivityPresenter>() {
    override fun initLayoutRes(): Int = R.layout.activity_select_identity

    override fun initPresenter(): Class<SelectIdentityActivityPresenter> = SelectIdentityActivityPresenter::class.java

    override fun titleName(): String = "请选择您的身份"

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initEvent() {
        cvStudent.setOnClickListener {
            selectIdentity(true)
        }
        cvTeacher.setOnClickListener {
            selectIdentity(false)
        }
        ivNext.setOnClickListener {
            // Both icons hidden means no card has been tapped yet, so nothing is started.
            if(ivStudent.visibility == View.GONE && ivTeacher.visibility == View.GONE) {
                "请选择您的身份".showToast()
                return@setOnClickListener
            }
            // When the student icon is not visible, the teacher registration screen opens.
            if(ivStudent.visibility == View.VISIBLE) {
                startIntent(RegisterStudentActivity::class.java)
            } else {
                startIntent(RegisterTeacherActivity::class.java)
            }
        }
    }

    override fun initData() {
    }

    private fun selectIdentity(isStudent: Boolean) {
        // The two icons are always set to opposite states, so after any tap exactly one is
        // visible. For example, selectIdentity(false) leaves ivStudent GONE and ivTeacher VISIBLE.
        ivStudent.visibility = if(isStudent) View.VISIBLE else View.GONE
        ivTeacher.visibility = if(isStudent) View.GONE else View.VISIBLE
    }
}
