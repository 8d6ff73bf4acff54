/*
 * Collects a teacher's registration form and sends it through the presenter. Taps on the age,
 * subject, certificate type, photo and code controls each hand off to a presenter method. The
 * public methods store the chosen values in the fields below and update the matching views. The
 * submit button then sends those fields together with the typed text. A successful code request
 * starts a 60-second resend countdown, and a successful registration saves the user and opens the
 * main screen.
 */
package com.zenbeno.learnbai.com.view.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CountDownTimerUtils
import com.sylario.frame.util.OnDoubleClickListener
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.UserBean
import com.zenbeno.learnbai.com.presenter.login.RegisterTeacherActivityPresenter
import com.zenbeno.learnbai.util.UserUtil
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent
import com.luck.picture.lib.PictureSelector
import kotlinx.android.synthetic.main.activity_register_teacher.*
import java.io.File

class RegisterTeacherActivity : BaseMvpActivity<RegisterTeacherActivityPresenter>() {

    private var noteDownTime: CountDownTimerUtils? = null

    /**
     * These three hold the uploaded photo URLs for slots 0, 1 and 2, as set by updateImg. A slot
     * that was never filled is sent to register as an empty string.
     */
    private var idOneImg = ""   //证件照1
    private var idTwoImg = ""  //证件照2
    private var idThreeImg = "" //证件照3
    private var schoolClass = ""
    private var subId = ""
    /**
     * Stays -1 until certificateType runs, and register receives -1 if no type was picked.
     */
    private var typeId = -1

    override fun titleName(): String = "注册"

    override fun initPresenter(): Class<RegisterTeacherActivityPresenter> = RegisterTeacherActivityPresenter::class.java

    override fun initLayoutRes(): Int = R.layout.activity_register_teacher

    override fun initView(savedInstanceState: Bundle?) {
        // Html.fromHtml renders the font tag, so only the agreement title appears in orange.
        tvAgreement.text = Html.fromHtml(
            "注册即视同意" +
                    "<font color=#FF8717>" +
                    "注册与隐私协议"
                    + "</font>"
        )
    }

    override fun initEvent() {

        cvSchoolAge.setOnClickListener {
            mvpPresenter.showAge()
        }

        // The index passed here matches the slot numbers that updateImg's branches handle.
        ivOne.setOnClickListener {
            mvpPresenter.showPicture(0)
        }

        ivTwo.setOnClickListener {
            mvpPresenter.showPicture(1)
        }
        ivThree.setOnClickListener {
            mvpPresenter.showPicture(2)
        }

        tvSendCode.setOnClickListener {
            mvpPresenter.getCode(etPhone.text.toString())
        }

        cvType.setOnClickListener {
            mvpPresenter.getCertificationType()
        }

        tvAgreement.setOnClickListener {
            startIntent(
                AgreementActivity::class.java,
                mapOf(Pair("type", 1), Pair("name", "注册与隐私协议"))
            )
        }

        // The double-click guard keeps rapid taps from requesting the subject list more than once.
        cvSubject.setOnClickListener(object : OnDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                mvpPresenter.subjectList()
            }
        })

        ivSure.setOnClickListener {
            val phone = etPhone.text.toString()
            val pass = etNewPassWord.text.toString()
            val passAgain = etAgainPassWord.text.toString()
            val code = etCode.text.toString()
            val name = etName.text.toString()
            val age = tvSchoolAge.text.toString()
            val cardNum = etIdCard.text.toString()
            // Matching passwords is the only local check. Every other value, empty ones included,
            // goes to the presenter as typed, and age is read from the label that age() fills in.
            if (pass != passAgain) {
                showToast("两次密码输入不一致")
                return@setOnClickListener
            }
            mvpPresenter.register(
                phone,
                pass,
                code,
                schoolClass,
                name,
                age,
                subId,
                cardNum,
                idOneImg,
                idTwoImg,
                idThreeImg,
                typeId,
                etNum.text.toString()
            )
        }
    }

    override fun initData() {}

    fun registerSucceed(bean: UserBean) {
        // The user is stored before MainActivity starts, so the next screen can read it. This
        // activity is not finished here.
        UserUtil.setCurrentUser(bean)
        startIntent(MainActivity::class.java)
    }

    fun getCodeSucceed() {
        // The countdown runs 60,000 ms, and each tick shows whole seconds left by integer
        // division. For example, 45,300 ms shows 重新获取(45). The button stays disabled until the
        // finish callback re-enables it and restores the label.
        noteDownTime = CountDownTimerUtils.getCountDownTimer()
            .setMillisInFuture(1000 * 60L)
            .setFinishDelegate {
                tvSendCode?.isEnabled = true
                tvSendCode?.text = "发送验证码"
            }
            .setTickDelegate { millisUntilFinished ->
                if (isFinishing) return@setTickDelegate
                tvSendCode?.isEnabled = false
                tvSendCode?.text =
                    "重新获取(" + millisUntilFinished / 1000 + ")"
            }
            .start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed picker returns early with no upload. requestCode is passed through
        // unchanged to pushFile.
        if (Activity.RESULT_OK != resultCode) return
        val selectList = PictureSelector.obtainMultipleResult(data)
        // Only the first selected item is used. Its path is taken from the compressed file first,
        // then the cropped file, then the original.
        val media = selectList[0]
        val path: String = if (media.isCompressed) media.compressPath else if (media.isCut) media.cutPath else media.path
        mvpPresenter.pushFile(requestCode, File(path))
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops tick callbacks from touching views after destroy.
        noteDownTime?.cancel()
        noteDownTime = null
    }


    fun age(age: String) {
        tvSchoolAge.text = age
    }

    fun subjectName(schoolClass: String, subName: String, subId: String) {
        // "高" classes keep their name, and all others get 年级 appended. For example, "3" with "数学"
        // shows 3年级数学, and schoolClass is stored as "3年级" without the subject.
        tvSubject.text = (if (schoolClass.contains("高")) schoolClass else schoolClass + "年级") + subName
        this.schoolClass = if (!schoolClass.contains("高")) schoolClass + "年级" else schoolClass
        this.subId = subId
    }

    fun updateImg(type: Int, url: String) {
        // Types other than 0, 1 and 2 are ignored.
        when (type) {
            0 -> {
                idOneImg = url
                loadImage(ivOne, idOneImg)
            }
            1 -> {
                idTwoImg = url
                loadImage(ivTwo, idTwoImg)
            }
            2 -> {
                idThreeImg = url
                loadImage(ivThree, idThreeImg)
            }
        }
    }

    fun certificateType(typeId: Int, typeName: String) {
        this.typeId = typeId
        tvType.text = typeName
    }

}
