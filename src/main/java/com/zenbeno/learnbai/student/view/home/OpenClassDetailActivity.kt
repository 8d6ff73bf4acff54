/*
 * Shows one open class's details, loaded by id from the launching intent through the presenter,
 * and wires playback, enrollment, download and favourite actions. The presenter calls back into
 * detail or detailError, which update the views and end the loading and refresh states. detail
 * stores the returned data in dataBean, and onActivityResult later reuses it to resend an order
 * with a chosen address. Fullscreen uses a lazily created OrientationUtils, and the shared
 * GSYVideoManager is paused in onStop and released in onDestroy.
 */
package com.zenbeno.learnbai.student.view.home

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.learnbai.BaseConstant
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.AddressListBean
import com.zenbeno.learnbai.bean.OpenClassDetailBean
import com.zenbeno.learnbai.bean.event.DownloadClassEvent
import com.zenbeno.learnbai.student.presenter.home.OpenClassDetailActivityPresenter
import com.zenbeno.learnbai.util.ImUtil
import com.zenbeno.learnbai.util.UserUtil
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils

import kotlinx.android.synthetic.main.activity_open_class_detaile.*

import org.greenrobot.eventbus.EventBus

class OpenClassDetailActivity : BaseMvpActivity<OpenClassDetailActivityPresenter>() {

    /**
     * Read on first use, so the "id" extra must be present as an Int before any load or refresh
     * runs.
     */
    private val id: Int by lazy { getIntentData("id") as Int }
    private val isTeacher by lazy { UserUtil.userType() == BaseConstant.userType.teacher }

    override fun initPresenter(): Class<OpenClassDetailActivityPresenter> {
        return OpenClassDetailActivityPresenter::class.java
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_open_class_detaile
    }

    override fun isAllToolbar(): Boolean {
        return false
    }

    override fun initData() {

    }

    /**
     * Both the load layout's listener and pull-to-refresh send the same request, and each one ends
     * in detail or detailError.
     */
    override fun initView(savedInstanceState: Bundle?) {
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.openClassDetail(id)
            }
        }).layoutState = ComConstant.State.LOADING

        swipeLayout.setOnRefreshListener {
            mvpPresenter.openClassDetail(id)
        }
    }

    override fun initEvent() {
        ivBack.setOnClickListener { finish() }
        ivService.setOnClickListener {
            ImUtil.intentChat(this)
        }
        ivCollect.setOnClickListener {
            mvpPresenter.collectVideo(id)
        }
    }

    /**
     * Holds the last loaded data so onActivityResult can rebuild the order without reloading.
     */
    private var dataBean: OpenClassDetailBean.DataBean? = null
    fun detail(bean: OpenClassDetailBean) {
        bean.data?.run {
            dataBean = this
            tvTitle.text = formatStr(this.name)
            tvTime.text = ""
            // Types 1 and 2 get fixed labels, and any other type shows credit hours; an empty
            // credit_hour shows as "0学分".
            tvMoney.text = when (type) {
                1 -> "免费观看"
                2 -> "会员免费观看"
                else -> (if (CommonUtil.isNoEmpty(credit_hour)) credit_hour else "0") + "学分"
            }
            tvNum.text = "已报名 ${apply}人"
            ivCollect.isSelected = collect == 1
            tvIntro.setContent(formatStr(intro))
            loadImage(ivIcon, formatStr(avatar))
            tvName.text = formatStr(tName)
            tvTeacherIntro.setContent(formatStr(teacher_intro))

            // The label depends on review state first: audit 1 picks by type and payment, audit 2
            // shows a failure label, and any other value shows the in-review label. Trial limits
            // are set only for type 2 non-members and for types other than 1 and 2.
            val buyStatus = if (audit == 1) {
                if (type == 1) {
                    "免费"
                } else if (type == 2) {
                    if (member_type == 1) {
                        "会员免费"
                    } else {
                        setTestTime(this)
                        "成为会员"
                    }
                } else {
                    setTestTime(this)
                    if (pay_state == 1) "已报名" else "立即报名"
                }
            } else {
                if (audit == 2) {
                    "审核失败"
                } else {
                    "审核中"
                }
            }
            tvBuy.text = buyStatus
            // INVISIBLE hides the button for teachers but keeps its space in the layout.
            if (isTeacher) {
                tvBuy.visibility = View.INVISIBLE
            }

            // The player is set up only when a video exists. Type 1 plays inline, type 2 sends
            // thumbnail and start taps to WebPlayerActivity, and other types leave the player
            // unset.
            if (CommonUtil.isNoEmpty(video)) {
                if (course_type == 1) {
                    videoPlay.setLockLand(true)
                    videoPlay.play(video, "", image)
                    videoPlay.fullscreenButton.setOnClickListener {
                        resolveFullBtn()
                    }
                    videoPlay.setPlayClickListener {
                        this@OpenClassDetailActivity.mvpPresenter.playVideo(this@OpenClassDetailActivity.id)
                    }
                } else if (course_type == 2) {
                    // course_type 2 is played in the web player
                    videoPlay.loadCoverImage(image)
                    videoPlay.findViewById<RelativeLayout>(R.id.thumb).setOnClickListener {
                        startIntent(WebPlayerActivity::class.java, mapOf("videoId" to video))
                    }
                    videoPlay.startButton.setOnClickListener {
                        startIntent(WebPlayerActivity::class.java, mapOf("videoId" to video))
                    }
                }
            }

            // Taps act only for approved classes. Non-member type 2 opens the membership list,
            // unpaid type 3 starts an order without an address (false), and every other case does
            // nothing.
            tvBuy.setOnClickListener {
                if (audit == 1) {
                    if (type == 2 && member_type != 1) {
                        this@OpenClassDetailActivity.mvpPresenter.vipList()
                    } else if (type == 3 && pay_state != 1) {
                        this@OpenClassDetailActivity.mvpPresenter.showOrder(this@OpenClassDetailActivity.id, image, formatStr(name),
                                videoPlay.duration.toString(), credit_hour, false)
                    }
                }
            }

            // Replays are refused first. Teachers, paid type 3 and member type 2 send a
            // DownloadClassEvent on the default EventBus, and everyone else gets a toast.
            ivDownload.setOnClickListener {
                if (course_type == 2) {
                    showToast("回放视频暂不支持下载~")
                } else if (isTeacher || (type == 3 && pay_state == 1) || (type == 2 && member_type == 1)) {
                    val event = DownloadClassEvent(formatStr(video), formatStr(name),
                            formatStr(tName), this.id, 1, video_time)
                    EventBus.getDefault().post(event)
                } else {
                    showToast("报名了才能下载此视频哦~")
                }
            }
        }

        // This runs even when bean.data is null, so the screen leaves the loading state either
        // way.
        swipeLayout.isRefreshing = false
        loadLayout.showSucceed()
    }

    private fun setTestTime(data: OpenClassDetailBean.DataBean) {
        // Trial mode applies only to non-teachers who have not paid, and try_time is scaled by
        // 1000, so 30 becomes 30000.
        videoPlay.isTest(!isTeacher && data.pay_state != 1, data.try_time * 1000)
    }

    /**
     * Stops the refresh spinner and shows the failed state, from which the load listener can
     * retry.
     */
    fun detailError() {
        swipeLayout.isRefreshing = false
        loadLayout.showFailed()
    }

    /**
     * Handles any request code. Results without data are ignored, and otherwise the dialog is
     * closed and the order is resent with the chosen address and flag true.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        mvpPresenter.dissDialog()
        // Expects a bundle extra "bundle" holding a serializable "bean" address entry.
        val bean = data.getBundleExtra("bundle").getSerializable("bean") as AddressListBean.DataBean.ListBean
        // Depends on detail having already stored dataBean.
        mvpPresenter.showOrder(id, dataBean!!.video, formatStr(dataBean!!.name), videoPlay.duration.toString(),
                dataBean!!.credit_hour, true, bean)
    }

    /**
     * Created on the first fullscreen tap and released in onDestroy.
     */
    private var orientationUtils: OrientationUtils? = null
    private fun resolveFullBtn() {
        if (orientationUtils == null) {
            orientationUtils = OrientationUtils(this, videoPlay)
        }
        // In portrait the screen rotates and the player enters window fullscreen, and otherwise it
        // returns to portrait and leaves fullscreen.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientationUtils?.resolveByClick()
            videoPlay.startWindowFullscreen(this, false, true)
        } else {
            orientationUtils?.backToProtVideo()
            GSYVideoManager.backFromWindowFull(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Pauses the shared player whenever the activity is no longer visible.
        GSYVideoManager.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
        orientationUtils?.releaseListener()
    }

    /**
     * A collect value of 1 marks the item as selected and shows the collected toast, and any other
     * value shows the cancel toast.
     */
    fun collectVideo(collect: Int, id: Int) {
        ivCollect.isSelected = collect == 1
        if (ivCollect.isSelected) {
            Toast.makeText(this, R.string.collected, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, R.string.cancel_collect, Toast.LENGTH_SHORT).show()
        }
    }
}
