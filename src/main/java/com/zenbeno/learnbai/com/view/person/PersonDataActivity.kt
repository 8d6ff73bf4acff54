/*
 * Shows and edits the signed-in user's profile, handing all loading and saving to its presenter.
 * initView sets which cards are visible for the user type and puts the load layout into loading;
 * its listener asks the presenter for user info. The presenter answers through userInfo or
 * userInfoError, which fill the fields and switch the layout to succeeded or failed. Card clicks
 * either open an editor screen with a numeric type code or ask the presenter to pick an image,
 * area, teaching age or subject. Saved values come back through updateUserInfo.
 */
package com.zenbeno.learnbai.com.view.person

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.util.OnDoubleClickListener
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.learnbai.BaseConstant
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.UserInfoBean
import com.zenbeno.learnbai.com.presenter.person.PersonDataActivityPresenter
import com.zenbeno.learnbai.util.UserUtil
import com.renvalor.news.utils.startIntent
import com.luck.picture.lib.PictureSelector
import kotlinx.android.synthetic.main.activity_person_data.*
import java.io.File

class PersonDataActivity : BaseMvpActivity<PersonDataActivityPresenter>() {

    override fun titleName(): String = "基本信息"

    override fun initPresenter(): Class<PersonDataActivityPresenter> =
        PersonDataActivityPresenter::class.java


    override fun initLayoutRes(): Int = R.layout.activity_person_data

    /**
     * identityView runs first, so the cards already match the user type before any data arrives.
     */
    override fun initView(savedInstanceState: Bundle?) {
        identityView()
        getLoadLayout().setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.userInfo()
            }
        }).setLayoutState(ComConstant.State.LOADING)
    }

    override fun initEvent() {
        cvBindCard.setOnClickListener { startIntent(BindBankCardActivity::class.java) }
        cvIcon.setOnClickListener { mvpPresenter.showPicture(1) }
        cvArea.setOnClickListener { mvpPresenter.area() }
        cvSchoolAge.setOnClickListener { mvpPresenter.schoolAge() }
        // Only the subject card uses OnDoubleClickListener; its handler goes in onNoDoubleClick
        // rather than onClick.
        cvSubject.setOnClickListener(object : OnDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                mvpPresenter.subjectList()
            }
        })
        // The editor receives a type code (2 name, 3 signature, 6 ID card, 13 intro), a title, and
        // the current text as its starting content.
        cvName.setOnClickListener {
            startIntent(ChangeNameActivity::class.java, mapOf("type" to 2, "name" to "姓名", "content" to tvName.text.toString()))
        }
        cvSignature.setOnClickListener {
            startIntent(ChangeNameActivity::class.java, mapOf("type" to 3, "name" to "个性签名", "content" to tvSignature.text.toString()))
        }
        cvIdCard.setOnClickListener {
            startIntent(ChangeNameActivity::class.java, mapOf("type" to 6, "name" to "身份证号", "content" to tvIdCard.text.toString()))
        }
        cvIntro.setOnClickListener {
            startIntent(ChangeNameActivity::class.java, mapOf("type" to 13, "name" to "个人介绍", "content" to tvIntro.text.toString()))
        }
        cvPhone.setOnClickListener {
            startIntent(ChangePhoneActivity::class.java)
        }
    }


    /**
     * Only codes "1", "5", "9" and "11" are handled; any other code is ignored. For example, ("9",
     * "5") sets tvSchoolAge to "5" passed through formatStr.
     */
    fun updateUserInfo(type: String, content: String) {
        when (type) {
            "1" -> ivIcon.loadImage(content)
            "5" -> tvSubject.text = content.formatStr()
            "9" -> tvSchoolAge.text = content.formatStr()
            "11" -> tvArea.text = content.formatStr()
        }
    }

    /**
     * Turns the Int type into the String form that the presenter's updateUserInfo takes.
     */
    fun updateImg(type: Int,data:String){
        mvpPresenter.updateUserInfo(type.toString(),data)
    }

    override fun initData() {
    }

    private fun identityView() {
        val userType = UserUtil.userType()
        // Students see only the area card; the other five cards are hidden. Non-students get the
        // reverse. Name, signature, phone and icon are never changed here.
        cvArea.visibility = if (userType == BaseConstant.userType.student) View.VISIBLE else View.GONE
        cvSubject.visibility = if (userType == BaseConstant.userType.student) View.GONE else View.VISIBLE
        cvSchoolAge.visibility = if (userType == BaseConstant.userType.student) View.GONE else View.VISIBLE
        cvIdCard.visibility = if (userType == BaseConstant.userType.student) View.GONE else View.VISIBLE
        cvIntro.visibility = if (userType == BaseConstant.userType.student) View.GONE else View.VISIBLE
        cvBindCard.visibility = if (userType == BaseConstant.userType.student) View.GONE else View.VISIBLE
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored, so nothing is uploaded.
        if (resultCode == Activity.RESULT_OK) {
            val selectResult = PictureSelector.obtainMultipleResult(data)
            // Takes the first selected item, so this relies on the picker returning at least one
            // result.
            val media = selectResult[0]
            val path: String
            // Prefers the compressed file, then the cropped file, then the original path.
            path = if (media.isCompressed) media.compressPath
            else if (media.isCut) media.cutPath else media.path
            // The request code is forwarded with the file, so the presenter can tell which pick
            // produced it.
            mvpPresenter.pushFile(requestCode, File(path))
        }
    }

    fun userInfo(bean: UserInfoBean) {
        // When data is null the fields keep their old text, but the layout below still shows
        // succeeded.
        bean.data?.let {
            ivIcon.loadImage(it.avatar.formatStr())
            tvName.text = it.name.formatStr()
            // The three area parts are joined with single spaces, for example "A B C".
            tvArea.text =
                "${it.province.formatStr()} ${it.city.formatStr()} ${it.area.formatStr()}"
            tvSubject.text = it.subjectName.formatStr()
            tvSchoolAge.text = it.teaching.formatStr()
            tvIdCard.text = it.id_card.formatStr()
            tvSignature.text = it.sdasd.formatStr()
            tvPhone.text = it.phone.formatStr()
            tvIntro.text = it.teacher_intro.formatStr()
            tvCard.text = it.bank_account.formatStr()
        }
        getLoadLayout().showSucceed()
    }

    fun userInfoError() {
        getLoadLayout().showFailed()
    }

    override fun onResume() {
        super.onResume()
        // The layout is reset to loading each time the screen returns. This call is null-safe,
        // unlike the one in initView.
        getLoadLayout()?.showLoad()
    }

}
