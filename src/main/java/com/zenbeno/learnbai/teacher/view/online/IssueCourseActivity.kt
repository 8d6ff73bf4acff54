/*
 * Collects the fields for a new course and submits them through the presenter. Taps on the cards
 * call presenter pickers. The presenter reports results back through updateImg, className,
 * subjectName and time, which store them in the activity's fields. The issue button validates
 * those fields and the widgets, builds start and end timestamps plus a display string, and calls
 * addCurriculum. The presenter is expected to call issueSucceed once the course is created.
 */
package com.zenbeno.learnbai.teacher.view.online

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.DateUtils
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.teacher.presenter.online.IssueCouresActivityPresenter
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.toastEmpty
import com.renvalor.news.utils.startIntent
import com.luck.picture.lib.PictureSelector
import kotlinx.android.synthetic.main.activity_issue_course.*

import java.io.File
import java.text.SimpleDateFormat

class IssueCourseActivity : BaseMvpActivity<IssueCouresActivityPresenter>() {
    /**
     * Stays empty until updateImg stores the uploaded cover value, and the issue check rejects it
     * while empty.
     */
    private var coverImg: String = ""
    /**
     * -1 means no subject has been chosen yet, and the issue check tests for exactly this value.
     */
    private var subjectId: Int = -1
    /**
     * These four strings stay empty until time() fills them in pairs, type 1 for the dates and
     * type 2 for the clock times.
     */
    private var startDate: String = ""
    private var endDate: String = ""
    private var startTime: String = ""
    private var endTime: String = ""
    /**
     * -1L is the "not chosen" marker. Both values come from the type 3 branch of time().
     */
    private var applyStartTime: Long = -1L
    private var applyEndTime: Long = -1L
    override fun initEvent() {
        ivAddCover.setOnClickListener {
            // The picked image comes back through onActivityResult, which uploads it via pushFile.
            mvpPresenter.showPicture(2)
        }
        cvClass.setOnClickListener {
            mvpPresenter.subjectList()
        }
        cvGrade.setOnClickListener {
            mvpPresenter.classDiaLog(tvGrade.text.toString())
        }
        cvDate.setOnClickListener {
            // The picker type argument selects the branch in time() that receives the result: 1
            // sets the dates, 2 the clock times, 3 the application window.
            mvpPresenter.initCustomTimePicker(1)
        }
        cvTime.setOnClickListener {
            mvpPresenter.initCustomTimePicker(2)
        }
        cvApplyDate.setOnClickListener {
            mvpPresenter.initCustomTimePicker(3)
        }
        // Each pair is made mutually exclusive by hand: checking one button unchecks its partner.
        // Choosing one-to-many also hides the duration card.
        rbOneToMany.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                rbOneToOne.isChecked = false
                cvTimeLong.visibility = View.GONE
            }
        }
        rbOneToOne.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                // The duration card is shown only for one-to-one, but etTime's text is still sent
                // for either type.
                cvTimeLong.visibility = View.VISIBLE
                rbOneToMany.isChecked = false
            }
        }

        rbCourierNeed.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                rbCourierNoNeed.isChecked = false
            }
        }
        rbCourierNoNeed.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                rbCourierNeed.isChecked = false
            }
        }

        // Checks run in a fixed order, and the first failing one shows its prompt and stops the
        // submit.
        tvIssue.setOnClickListener {
            if (!CommonUtil.isNoEmpty(coverImg)) {
                showToast("请上传封面图")
                return@setOnClickListener
            }
            if (toastEmpty(etCourse, "请输入课程名称")) {
                return@setOnClickListener
            }
            if (toastEmpty(tvGrade, "请选择年级")) {
                return@setOnClickListener
            }
            if (toastEmpty(etIntro, "请输入课程简介")) {
                return@setOnClickListener
            }
            if (subjectId == -1) {
                showToast("请选择课程分类")
                return@setOnClickListener
            }
            if (!rbOneToOne.isChecked && !rbOneToMany.isChecked) {
                showToast("请选择课程类型")
                return@setOnClickListener
            }
            if (!rbCourierNoNeed.isChecked && !rbCourierNeed.isChecked) {
                showToast("请选择是否需要寄付材料")
                return@setOnClickListener
            }
            // A range needs both ends, so missing either the start or the end counts as not
            // chosen.
            if (!CommonUtil.isNoEmpty(startDate) || !CommonUtil.isNoEmpty(endDate)) {
                showToast("请选择上课日期")
                return@setOnClickListener
            }
            if (!CommonUtil.isNoEmpty(startTime) || !CommonUtil.isNoEmpty(endTime)) {
                showToast("请选择上课时间")
                return@setOnClickListener
            }
            if (applyStartTime == -1L ||applyEndTime == -1L ) {
                showToast("请选择报名时间")
                return@setOnClickListener
            }


            // The date and the time are joined with a space, so together they must match the
            // pattern "yyyy-MM-dd HH:mm". The result is converted to epoch milliseconds and sent
            // as text.
            var start = DateUtils.string2Milliseconds(
                    startDate + " " + startTime,
                    SimpleDateFormat("yyyy-MM-dd HH:mm")
            ).toString()
            var end = DateUtils.string2Milliseconds(
                    endDate + " " + endTime,
                    SimpleDateFormat("yyyy-MM-dd HH:mm")
            ).toString()
            // This is the readable schedule: the date range, then the daily time window.
            val time = "$startDate 至 $endDate   每日$startTime-$endTime"
            // courseType is 1 for one-to-one and otherwise 2. The validation above guarantees one
            // of the two is checked.
            val courseType = if (rbOneToOne.isChecked) 1 else 2
            val courierNeed = if (rbCourierNeed.isChecked) 1 else 0
            mvpPresenter.addCurriculum(etCourse.text.toString(), tvGrade.text.toString(), start, end, time, etIntro.text.toString(), coverImg, courseType, subjectId, etTime.text.toString(), applyStartTime, applyEndTime, courierNeed)
        }
    }

    override fun initPresenter(): Class<IssueCouresActivityPresenter> {
        return IssueCouresActivityPresenter::class.java
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun titleName(): String {
        return "创建新课程"
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_issue_course
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val localMedia = PictureSelector.obtainMultipleResult(data)
            val media = localMedia[0]
            // The path is taken from the compressed file first, then the cropped one, then the
            // original.
            val imagePath = if (media.isCompressed) media.compressPath else if (media.isCut) media.cutPath else media.path//String## 图片path，原图、裁剪、压缩后的地址
            // The requestCode is passed through so the presenter can match the upload to its
            // request.
            mvpPresenter.pushFile(requestCode, File(imagePath))
        }
    }

    /**
     * The success screen is opened and this activity is finished, so the form cannot be reused.
     */
    fun issueSucceed() {
        startIntent(IssueSucceedActivity::class.java, isFinish = true)
    }

    fun updateImg(data: String) {
        coverImg = data
        loadImage(ivAddCover, coverImg)
    }

    fun className(className: String) {
        tvGrade.text = className
    }

    /**
     * The id is kept for submission, while only the name is displayed.
     */
    fun subjectName(subjectId: Int, subName: String) {
        this.subjectId = subjectId
        tvClass.text = subName
    }

    /**
     * startTime and endTime here are the picker's text values. The Long arguments are only stored
     * for type 3, and any other type is ignored.
     */
    fun time(type: Int, startTime: String, endTime: String, startTimeLong: Long, endTimeLong: Long) {

        when (type) {
            1 -> {
                this.startDate = startTime
                this.endDate = endTime
                tvDate.text = "$startTime - $endTime"
            }
            2 -> {
                tvTime.text = "$startTime - $endTime"
                this.startTime = startTime
                this.endTime = endTime
            }
            3 -> {
                tvApplyDate.text = "$startTime - $endTime"
                this.applyStartTime = startTimeLong
                this.applyEndTime = endTimeLong
            }
        }

    }
}
