/*
 * Screen for publishing a course from a local video. The cover button asks the presenter to open a
 * picker, and onActivityResult passes the picked file back to the presenter with pushFile. The
 * public methods updateImg, subjectName and className fill the state that the issue button later
 * reads. The issue button checks every field in a fixed order, then hands them all to
 * addLocalVideo, and issueSucceed moves on to the result screen.
 */
package com.zenbeno.learnbai.teacher.view.online

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CommonUtil.Companion.isNoEmpty
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.teacher.presenter.online.IssueLocalVideoActivityPresenter
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent
import com.renvalor.news.utils.toastEmpty
import com.luck.picture.lib.PictureSelector
import kotlinx.android.synthetic.main.activity_issue_local_video.*
import java.io.File

/**
 * @Descriptiom 上传本地视频
 */
class IssueLocalVideoActivity : BaseMvpActivity<IssueLocalVideoActivityPresenter>() {

    /**
     * Empty until updateImg stores an address, and the issue check treats empty as no video yet.
     */
    private var videoUrl=""
    /**
     * Whole seconds as text, taken from the picked media; it is sent with the course but never
     * validated.
     */
    private var videoDuration=""
    /**
     * -1 marks that no category has been chosen, and only subjectName replaces it.
     */
    private var subjectId=-1//科目id
    override fun initPresenter(): Class<IssueLocalVideoActivityPresenter> = IssueLocalVideoActivityPresenter::class.java

    override fun initLayoutRes(): Int =R.layout.activity_issue_local_video

    override fun titleName(): String = "上传本地视频"

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initEvent() {
        ivAddCover.setOnClickListener {
            mvpPresenter.showPicture(2)
        }

        //选择分类
        cvClass.setOnClickListener {
            mvpPresenter.subjectList()
        }

        //选择年级
        cvGrade.setOnClickListener {
            mvpPresenter.classDiaLog(tvGrade.text.toString())
        }

        // The two buttons uncheck each other, so at most one stays checked. The cleared button's
        // listener then sees false and does nothing, so the calls do not loop.
        rbOpen.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                rbHot.isChecked=false
            }
        }

        rbHot.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                rbOpen.isChecked=false
            }
        }

        tvIssue.setOnClickListener {
            //上传视频
            if (!isNoEmpty(videoUrl)){
                showToast("请上传视频")
                return@setOnClickListener
            }
            if (etCourse.toastEmpty("请填写课程名称")){
                return@setOnClickListener
            }
            if (subjectId==-1){
                showToast("请选择课程分类")
                return@setOnClickListener
            }
            if (tvGrade.toastEmpty("请选择年级")){
                return@setOnClickListener
            }
            if (!rbHot.isChecked&&!rbOpen.isChecked){
                showToast("请选择课程类型")
                return@setOnClickListener
            }
            if(etIntro.toastEmpty("请输入课程简介")){
                return@setOnClickListener
            }

            // Open maps to 1 and anything else maps to 2; the check above ensures that one button
            // is checked, so 2 means rbHot.
            var  videoType=if (rbOpen.isChecked) 1 else 2

            mvpPresenter.addLocalVideo(etCourse.text.toString(),etIntro.text.toString(),tvGrade.text.toString(),videoUrl,videoType.toString(),subjectId,videoDuration)
        }
    }

    override fun initData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker is ignored. The request code doubles as the upload type passed to
        // pushFile.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            // 例如 LocalMedia 里面返回三种path
            // 1.media.getPath(); 为原图path
            // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
            // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true

            val index = requestCode//上传文件的类型

            // Only the first selected item is used.
            val media = selectList[0]
            // Integer division drops the remainder, so a duration of 65400 becomes "65".
            videoDuration = (media.duration / 1000).toString()
            mvpPresenter.pushFile(index,File(media.path))

        }
    }

    fun issueSucceed(){
        startIntent(IssueSucceedActivity::class.java,null,true)
    }

    /**
     * Stores the given address, which satisfies the video check in the issue handler, and shows it
     * in the cover view.
     */
    fun updateImg(data:String){
        videoUrl=data
        loadImage(ivAddCover,videoUrl)
        showToast("上传成功")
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
