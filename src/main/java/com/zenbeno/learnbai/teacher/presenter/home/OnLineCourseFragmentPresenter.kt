/*
 * Presenter for a teacher's online-course screen: it loads the course list, asks for and sends
 * course deletion, shows a course's applicant list, and opens a menu for publishing content. Each
 * network call goes through the TOnlineModel obtained from getModel() and is tied to the view's
 * lifeSubject, with results passed back to OnLineCourseFragment or shown as toasts. The deletion
 * and applicant dialogs are held in fields, so their click handlers can close the dialog that
 * contains them. A shared adapter is reused by every applicant dialog this presenter builds.
 */
package com.zenbeno.learnbai.teacher.presenter.home

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CollectionUtil
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.ApplyUserListBean
import com.zenbeno.learnbai.bean.OnlineCourseBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.teacher.adapter.ApplyUserAdapter
import com.zenbeno.learnbai.teacher.model.TOnlineModel
import com.zenbeno.learnbai.teacher.view.online.IssueCourseActivity
import com.zenbeno.learnbai.teacher.view.online.IssueLocalVideoActivity
import com.zenbeno.learnbai.teacher.view.online.MyIssueActivity
import com.zenbeno.learnbai.teacher.view.online.OnLineCourseFragment
import com.zenbeno.learnbai.teacher.view.online.RecordedVideoActivity
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent

import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig

class OnLineCourseFragmentPresenter : BasePresenter<OnLineCourseFragment, TOnlineModel>() {
    /**
     * Tells BasePresenter which model class to use, so getModel() returns a TOnlineModel.
     */
    override fun initModel(): Class<TOnlineModel> = TOnlineModel::class.java
    /**
     * 删除线上课程
     * */
    private fun delOnLine(id: Int) {
        getModel().run {
            // The id is sent as a string under the key "id". Success only shows a toast and does
            // not reload the course list.
            delOnLine(mapOf("id" to id.toString()), getView()!!.lifeSubject,
                    object : NetObserver<BaseEntity>(showLoading = true) {
                        override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                            "申请删除成功,等待审核".showToast()
                        }
                    })
        }
    }

    fun del(id: Int) {
        // With no host activity there is nothing to show the dialog on, so the request is dropped
        // silently and delDiaLog keeps any earlier dialog.
        if (getView()?.activity == null)
            return
        delDiaLog = BaseDialog.Builder(getView()?.activity)
                .setViewId(R.layout.dialog_logout)
                .setGravity(Gravity.CENTER)
                .setAnimation(R.style.Scale_aniamtion)
                .isOnTouchCanceled(true)
                .addViewOnClickListener(R.id.tvOk) {
                    // The request is sent before the dialog closes, and it is not affected by
                    // closing the dialog.
                    delOnLine(id)
                    delDiaLog?.dismiss()
                }
                .addViewOnClickListener(R.id.tvCancel) {
                    delDiaLog?.dismiss()
                }
                .builder()
                // Inside run, getView<TextView> is the dialog's own view lookup, not the
                // presenter's getView(), so it reuses the dialog_logout title to ask for
                // confirmation.
                delDiaLog?.run {
                    getView<TextView>(R.id.tvTitle)?.text = "确认删除此课程?"
                    show()
                }
    }

    private var userDialog: BaseDialog? = null
    /**
     * Lazily created once and shared by every applicant dialog, so each new list replaces the
     * previous rows instead of adding a second adapter.
     */
    private val userInfoAdapter by lazy { ApplyUserAdapter() }
    private var delDiaLog: BaseDialog? = null
    /**
     * 课程已报名用户列表
     * */
    fun applyUserList(id: Int) {
        // An open applicant dialog is closed before the new request, so a second course's list
        // never appears on top of the first.
        if (userDialog?.isShowing == true)
            userDialog?.dismiss()
        getModel().run {
            applyUserList(mapOf("id" to id.toString()), getView()!!.lifeSubject,
                    object : NetObserver<ApplyUserListBean>(showLoading = true) {
                        override fun onNext(code: Int, message: String?, bean: ApplyUserListBean) {
                            // A response with no applicants only shows a toast, and no dialog is
                            // built.
                            if (CollectionUtil.isEmpty(bean.data))
                                "暂无报名用户".showToast()
                            else
                                selectUser(bean.data)
                        }
                    })
        }
    }

    /**
     * Builds a new bottom dialog each call and stores it in userDialog, so the close button and
     * applyUserList act on the newest one.
     */
    fun selectUser(userList: List<ApplyUserListBean.DataBean>) {
        userDialog = BaseDialog.Builder(getView()!!.activity)
                .setViewId(R.layout.dialog_select_user)
                .setGravity(Gravity.BOTTOM)
                .setWidthdp(360)
                .setAnimation(R.style.Scale_aniamtion)
                .isOnTouchCanceled(true)
                .addViewOnClickListener(R.id.ivClose) {
                    userDialog?.dismiss()
                }
                .builder()
        val recyclerView = userDialog!!.getView<RecyclerView>(R.id.recyclerView)
        userDialog!!.getView<TextView>(R.id.tvTitle).text = "报名用户"
        val tvSure = userDialog!!.getView<TextView>(R.id.tvSure)
        // The dialog_select_user layout also has a confirm button, which is hidden because this
        // list is only for viewing.
        tvSure.visibility=View.GONE
        recyclerView.layoutManager = LinearLayoutManager(getView()!!.activity)
        recyclerView.adapter = userInfoAdapter
        // Rows come from replaceData, so with two applicants the list shows exactly those two even
        // after a longer list was shown before.
        userInfoAdapter.replaceData(userList)
        userDialog?.show()
    }


    fun onlineCourse() {
        getModel().run {
            onlineCourse(emptyMap(), getView()!!.lifeSubject,
                    object : NetObserver<OnlineCourseBean>() {
                        override fun onNext(code: Int, message: String?, bean: OnlineCourseBean) {
                            getView()?.onlineCourse(bean)
                        }

                        // The base error handling runs first, and then the fragment is told so it
                        // can show its error state.
                        override fun onError(errType: Int, errMessage: String?) {
                            super.onError(errType, errMessage)
                            getView()?.onlineCourseError()
                        }
                    })
        }
    }

    fun issuePop(anchorView: View) {
        // The popup opens next to anchorView, and each card in it starts one publishing screen
        // from the fragment.
        QuickPopupBuilder.with(getView()?.activity)
                .contentView(R.layout.layout_add_video_pop)
                .config(QuickPopupConfig()
                        .gravity(Gravity.START or Gravity.BOTTOM)
                        .withClick(R.id.cvCourse, View.OnClickListener {
                            getView()?.startIntent(IssueCourseActivity::class.java)
                        }, true)
                        .withClick(R.id.cvRecordedVideo, View.OnClickListener {
                            getView()?.startIntent(RecordedVideoActivity::class.java)
                        }, true)
                        .withClick(R.id.cvLocalVideo, View.OnClickListener {
                            getView()?.startIntent(IssueLocalVideoActivity::class.java)
                        }, true)
                        .withClick(R.id.cvIssueCourses, View.OnClickListener {
                            getView()?.startIntent(MyIssueActivity::class.java)
                        }, true)


                )
                .show(anchorView)


    }
}
