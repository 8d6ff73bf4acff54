/*
 * Screen for publishing a recorded video whose address comes from the intent extra "url". Unlike
 * the local variant, it asks for a credit amount instead of a course type and has no upload step.
 * Category and grade are filled through subjectName and className. The issue button validates the
 * fields in order before passing them to the presenter's addLocalVideo.
 */
package com.zenbeno.learnbai.teacher.view.online

import android.os.Bundle
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.ActivityStackManager
import com.sylario.frame.util.CommonUtil.Companion.isNoEmpty
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.teacher.presenter.online.IssueRecordVideoActivityPresenter
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent
import com.renvalor.news.utils.toastEmpty
import kotlinx.android.synthetic.main.activity_issue_record_video.*

/**
 * @Descriptiom 发布录播视频
 */
class IssueRecordVideoActivity : BaseMvpActivity<IssueRecordVideoActivityPresenter>() {

    override fun initPresenter(): Class<IssueRecordVideoActivityPresenter> = IssueRecordVideoActivityPresenter::class.java

    override fun initLayoutRes(): Int =R.layout.activity_issue_record_video

    override fun titleName(): String ="发布录播视频"
    // Read lazily on first access, which is the issue tap; the extra is required to be a non-null
    // String because of the !! and the cast.
    private val videoUrl by lazy { getIntentData("url")!! as String }
    // -1 until subjectName stores a chosen category.
    private var subjectId=-1//课程id

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initEvent() {
        //选择分类
        cvClass.setOnClickListener {
            mvpPresenter.subjectList()
        }

        //选择年级
        cvGrade.setOnClickListener {
            mvpPresenter.classDiaLog(tvGrade.text.toString())
        }

        tvIssue.setOnClickListener {
            //发布课程
            if (!isNoEmpty(videoUrl)){
                showToast("请上传视频")
                return@setOnClickListener
            }
            if (etCourse.toastEmpty("请填写课程名称")){
                return@setOnClickListener
            }
            if (etMoney.toastEmpty("请输入所需学分")){
                return@setOnClickListener
            }
            if (subjectId==-1){
                showToast("请选择课程分类")
                return@setOnClickListener
            }
            if (tvGrade.toastEmpty("请选择年级")){
                return@setOnClickListener
            }
            if(etIntro.toastEmpty("请输入课程简介")){
                return@setOnClickListener
            }

            // The credit text is passed as typed; this screen does no numeric check on it.
            mvpPresenter.addLocalVideo(etCourse.text.toString(),etIntro.text.toString(),tvGrade.text.toString(),videoUrl,subjectId,etMoney.text.toString())
        }

    }

    override fun initData() {

    }

    fun issueSucceed(){
        // Closes RecordedVideoActivity in the activity stack before opening the result screen, so
        // that screen is not left behind.
        ActivityStackManager.instance.exitActivity(RecordedVideoActivity::class.java)
        startIntent(IssueSucceedActivity::class.java,null,true)
    }

    //课程分类
    fun subjectName(subjectId:Int,subName:String){
        this.subjectId=subjectId
        tvClass.text=subName
    }

    //年级
    fun className(className:String){
        tvGrade.text=className
    }
}
