/*
 * Lets a teacher add a new teaching certificate or edit an existing one, depending on whether a
 * certificate bean arrives under the intent extra "bean". Pickers for teaching age, certificate
 * type and the cover image are opened through the presenter, and the chosen values come back
 * through age, certificateType and updateImg. Images picked in another screen return through
 * onActivityResult, and their file is handed to the presenter together with the request code. The
 * right-hand "完成" button checks the fields and then submits everything through the presenter. The
 * public addCertification method closes the screen once a save has succeeded.
 */
package com.zenbeno.learnbai.teacher.view.person

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CommonUtil
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.TeacherCertificationBean
import com.zenbeno.learnbai.teacher.presenter.person.AddCertificateActivityPresenter
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.toastEmpty
import com.luck.picture.lib.PictureSelector
import kotlinx.android.synthetic.main.activity_add_certificate.*
import java.io.File

/**添加认证*/
class AddCertificateActivity : BaseMvpActivity<AddCertificateActivityPresenter>() {

    /**
     * Null when the screen is opened without a bean, which is the add case.
     */
    private val certificateBean by lazy {
        getIntentData("bean") as TeacherCertificationBean.DataBean?
    }
    /**
     * A value of -1 means add mode: the title, the success toast and the id sent with the save
     * request all depend on it.
     */
    private val id by lazy { certificateBean?.id ?: -1 }
    override fun titleName(): String {
        return if (id == -1) "添加教师资格证" else "修改教师资格证"
    }

    override fun initPresenter(): Class<AddCertificateActivityPresenter> {
        return AddCertificateActivityPresenter::class.java
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_add_certificate
    }

    override fun initView(savedInstanceState: Bundle?) {
        certificateBean?.let {
            etName.text = formatStr(it.name)
            tvSchoolAge.text = formatStr(it.teaching)
            etNum.text = formatStr(it.number)
            tvType.text = it.typeName
            // typeId and coverImg are prefilled too, so saving an unchanged edit still passes the
            // cover check and sends the stored type; both fields are initialised at construction,
            // before initView runs.
            typeId = it.type
            coverImg = it.image
            ivAddCover.loadImage(coverImg)
        }

    }


    override fun initEvent() {
        cvSchoolAge.setOnClickListener { mvpPresenter.showAge() }
        cvType.setOnClickListener { mvpPresenter.getCertificationType() }
        // The request code 2 is not checked in onActivityResult; it is passed back unchanged as
        // pushFile's requestCode.
        ivAddCover.setOnClickListener { mvpPresenter.showPicture(2) }
        setRightTitle("完成").setOnClickListener {
            // Each check stops at the first failure, so the user sees only one toast at a time, in
            // the order shown on screen.
            if (etName.toastEmpty("请输入姓名")) {
                return@setOnClickListener
            }
            if (tvSchoolAge.toastEmpty("请选择教龄")) {
                return@setOnClickListener
            }
            if (etNum.toastEmpty("请输入资格证号")) {
                return@setOnClickListener
            }
            if (tvType.toastEmpty("请选择资格证种类")) {
                return@setOnClickListener
            }
            // The cover is filled only by a prefilled bean or by updateImg, so a new certificate
            // cannot be saved until an image has come back.
            if (!CommonUtil.isNoEmpty(coverImg)) {
                showToast("请上传证书")
                return@setOnClickListener
            }
            // id -1 is sent for a new certificate and the existing id for an edit.
            mvpPresenter.addCertification(typeId, id, etName.text.toString(), coverImg, etNum.text.toString(), tvSchoolAge.text.toString())
        }

    }

    override fun initData() {

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only the first selected media item is used.
            val localMedia = PictureSelector.obtainMultipleResult(data)[0]
            // A compressed copy wins over a cropped one, and the original path is the fallback: an
            // item that is both cropped and compressed uploads compressPath.
            val path = when {
                localMedia.isCompressed -> localMedia.compressPath
                localMedia.isCut -> localMedia.cutPath
                else -> localMedia.path
            }
            mvpPresenter.pushFile(requestCode, File(path))
        }
    }

    /**添加或者修改成功*/
    fun addCertification() {
        showToast(if (id == -1) "添加成功" else "修改成功")
        finish()
    }

    /**
     * Stays -1 until a type is picked or prefilled from the bean.
     */
    private var typeId = -1
    fun age(age: String) {
        tvSchoolAge.text = age
    }

    private var coverImg = ""
    fun updateImg(data: String) {
        coverImg = data
        ivAddCover.loadImage(coverImg)
    }

    fun certificateType(typeId: Int, typeName: String) {
        this.typeId = typeId
        tvType.text = typeName
    }

}
