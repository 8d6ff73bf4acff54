/*
 * Coordinates the teacher's issued-lessons screen: it loads published content through TOnlineModel
 * and hands the open-class and popular-literature lists to MyIssueActivity, or tells it the load
 * failed. Deleting a lesson first shows a centered confirmation dialog, whose OK button sends the
 * delete request. Viewing applicants fetches a user list and shows it in a bottom dialog, backed
 * by one lazily created adapter. The companion's TimeThread holds the presenter only weakly,
 * measures each item's video length with MediaPlayer, writes the result into the two in-memory
 * lists, and then pushes both lists to the view. Every request dereferences view!!, so the view
 * must be attached when these methods are called.
 */
package com.zenbeno.learnbai.teacher.presenter.online

import android.media.MediaPlayer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.util.CommonUtil.Companion.isNoEmpty
import com.sylario.frame.util.DateUtils
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.ApplyUserListBean
import com.zenbeno.learnbai.bean.IssueVideoBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.teacher.adapter.ApplyUserAdapter
import com.zenbeno.learnbai.teacher.model.TOnlineModel
import com.zenbeno.learnbai.teacher.view.online.MyIssueActivity
import com.renvalor.news.utils.showToast
import java.lang.ref.WeakReference

class MyIssueActivityPresenter : BasePresenter<MyIssueActivity, TOnlineModel>() {
    /**
     * Created on first use and shared by every applicant dialog; replaceData swaps its rows each
     * time a dialog is built.
     */
    private val userInfoAdapter by lazy { ApplyUserAdapter() }
    /**
     * Holds the most recently built confirmation dialog so its button listeners can dismiss it;
     * each del call replaces it.
     */
    private var delDiaLog: BaseDialog? = null
    private var userDialog: BaseDialog? = null
    /**
     * TimeThread iterates these lists in place and writes videoTime into each entry.
     */
    private val openClassList = arrayListOf<IssueVideoBean.DataBean.PublicClassBean>()
    private val hotList = arrayListOf<IssueVideoBean.DataBean.PopularLiteratureBean>()

    override fun initModel(): Class<TOnlineModel> = TOnlineModel::class.java

    fun issueVideo() {
        // Sends an empty parameter map; on success only the two lists inside bean.data reach the
        // view.
        getModel().issueVideo(mapOf(), view!!.lifeSubject, object : NetObserver<IssueVideoBean>() {
            override fun onNext(code: Int, message: String?, bean: IssueVideoBean) {
                view?.issueVideo(bean.data.publicClass, bean.data.popularLiterature)
            }
            override fun onError(errType: Int, errMessage: String?) {
                // The base handling runs first, and then the view is told to show its failure
                // state.
                super.onError(errType, errMessage)
                view?.issueVideoError()
            }
        })

    }

    fun delLessons(id: Int, type: Int) {
        // Only the id goes into the request, as a string (42 becomes "42"), and a loading
        // indicator is shown while it runs.
        getModel().delLessons(mapOf("id" to id.toString()), view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                "申请删除成功,等待审核".showToast()
            }
        })
    }

    fun del(id: Int, type: Int) {
        // A fresh dialog is built on every call; touching outside cancels it.
        delDiaLog = BaseDialog.Builder(getView())
                .setViewId(R.layout.dialog_logout)
                .setGravity(Gravity.CENTER)
                .setAnimation(R.style.Scale_aniamtion)
                .isOnTouchCanceled(true)
                .addViewOnClickListener(R.id.tvOk, View.OnClickListener {
                    // The request is sent before the dialog closes, so the dismissal does not
                    // depend on the request's result.
                    delLessons(id, type)
                    delDiaLog?.dismiss()
                })
                .addViewOnClickListener(R.id.tvCancel, View.OnClickListener {
                    delDiaLog?.dismiss()
                })
                .builder()
        // The title is set on the built dialog and replaces whatever text the shared logout layout
        // carries.
        delDiaLog?.getView<TextView>(R.id.tvTitle)?.text = "确认删除此课程?"
        delDiaLog?.show()
    }

    fun applyUserList(id: Int) {
        // An applicant dialog left open from an earlier call is closed first, because selectUser
        // overwrites userDialog and the old reference would be lost.
        if (userDialog?.isShowing == true) {
            userDialog?.dismiss()
        }
        getModel().applyUserList(mapOf("id" to id.toString()), view!!.lifeSubject, object : NetObserver<ApplyUserListBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: ApplyUserListBean) {
                // When CollectionUtil reports no applicants, a toast is shown instead of an empty
                // dialog.
                if (CollectionUtil.isEmpty(bean.data)) {
                    "暂无报名用户".showToast()
                } else {
                    selectUser(bean.data)
                }
            }
        })
    }

    fun selectUser(userList: List<ApplyUserListBean.DataBean>) {
        // The dialog sits at the bottom and is 360dp wide; only the close icon or an outside touch
        // dismisses it.
        userDialog = BaseDialog.Builder(getView())
                .setViewId(R.layout.dialog_select_user)
                .setGravity(Gravity.BOTTOM)
                .setWidthdp(360)
                .setAnimation(R.style.Scale_aniamtion)
                .isOnTouchCanceled(true)
                .addViewOnClickListener(R.id.ivClose, View.OnClickListener {
                    userDialog?.dismiss()
                })
                .builder()
        val recyclerView = userDialog!!.getView<RecyclerView>(R.id.recyclerView)
        userDialog!!.getView<TextView>(R.id.tvTitle).text = "报名用户"
        // The confirm button is hidden, so this dialog only lists users.
        userDialog!!.getView<TextView>(R.id.tvSure).visibility = View.GONE
        recyclerView.layoutManager = LinearLayoutManager(getView()!!)
        recyclerView.adapter = userInfoAdapter
        userInfoAdapter.replaceData(userList)
        userDialog?.show()
    }

    companion object {
        /**
         * The WeakReference lets the presenter be collected while this thread is still probing
         * videos.
         */
        private class TimeThread(myIssueActivityPresenter: MyIssueActivityPresenter) : Thread() {
            val presenter = WeakReference<MyIssueActivityPresenter>(myIssueActivityPresenter)
            override fun run() {
                super.run()
                // presenter.get() is checked again for every item; once it returns null, the
                // remaining items fall into the empty false branch.
                presenter.get()?.openClassList?.forEach {
                    when (presenter.get() != null) {
                        true -> {
                            if (it.video.isNoEmpty()) {
                                // prepare() blocks until the source is readable, so each probe
                                // stalls this background thread rather than the caller.
                                val player = MediaPlayer()
                                //设置视频文件
                                player.setDataSource(it.video)
                                //准备播放
                                player.prepare()
                                // Duration is in milliseconds and is divided down to whole
                                // seconds, e.g. 125400 ms becomes 125 s before DateUtils formats
                                // it; a zero duration gives an empty string.
                                it.videoTime = if (player.duration == 0) "" else DateUtils.getVideoTime(player.duration.toLong() / 1000)
                            } else {
                                it.videoTime = ""
                            }
                        }
                        false -> {}
                    }
                }
                // The popular-literature list goes through the same probe as the open-class list.
                presenter.get()?.hotList?.forEach {
                    when (presenter.get() != null) {
                        true -> {
                            if (it.video.isNoEmpty()) {
                                val player = MediaPlayer()
                                //设置视频文件
                                player.setDataSource(it.video)
                                //准备播放
                                player.prepare()
                                it.videoTime = if (player.duration == 0) "" else DateUtils.getVideoTime(player.duration.toLong() / 1000)
                            } else {
                                it.videoTime = ""
                            }
                        }
                        false -> {}
                    }
                }
                // Falls back to empty lists if the presenter is gone by the time both loops
                // finish.
                presenter.get()?.getView()?.issueVideo(presenter.get()?.openClassList
                        ?: arrayListOf(), presenter.get()?.hotList?: arrayListOf())
            }
        }



    }

}
