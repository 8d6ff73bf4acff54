/*
 * Loads and shows one course's detail, identified by the intent's "id", through a presenter that
 * reports back via detail(), detailError() and collectVideo(). The load listener and swipe-refresh
 * both request openClassDetail(id). detail() then fills the views, sets up the video player
 * according to course_type, and wires the download and buy buttons. The activity registers with
 * EventBus in initView and unregisters in onDestroy, so paySucceed only receives events in
 * between. orientationUtils is created on the first fullscreen click and released in onDestroy.
 */
package com.zenbeno.learnbai.student.view.home

import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.learnbai.BaseConstant
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.OpenClassDetailBean
import com.zenbeno.learnbai.bean.event.DownloadClassEvent
import com.zenbeno.learnbai.bean.event.WxPayEvent
import com.zenbeno.learnbai.student.presenter.home.HotProductionDetailActivityPresenter
import com.zenbeno.learnbai.util.ImUtil
import com.zenbeno.learnbai.util.UserUtil
import com.zenbeno.learnbai.widget.VideoPlay
import com.renvalor.news.utils.logd
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import kotlinx.android.synthetic.main.activity_open_class_detaile.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 热门作品的详情、公开课的详情
 */
class HotProductionDetailActivity : BaseMvpActivity<HotProductionDetailActivityPresenter>() {
    /**
     * Read lazily on first use. The !! throws if the intent carries no "id".
     */
    private val id: Int by lazy { getIntentData<Int>("id")!! }

    /**
     * Computed once from the current user type and reused by every later permission check.
     */
    internal val isTeacher: Boolean by lazy {
        UserUtil.userType() == BaseConstant.userType.teacher

    }

    override fun isAllToolbar(): Boolean {
        return false
    }

    override fun initPresenter(): Class<HotProductionDetailActivityPresenter> {
        return HotProductionDetailActivityPresenter::class.java
    }

    /**
     * 创建的布局文件
     */
    override fun initLayoutRes(): Int {
        return R.layout.activity_open_class_detaile
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        // The presenter answers a load request by calling detail() or detailError(), and each of
        // those sets the layout's next state.
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.openClassDetail(id)
            }
        }).setLayoutState(ComConstant.State.LOADING)

        // Pull-to-refresh reissues the same request. The spinner is cleared in detail() or
        // detailError().
        swipeLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mvpPresenter.openClassDetail(id)
            }

        })
    }

    override fun initData() {


    }

    override fun initEvent() {
        ivService.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ImUtil.intentChat(this@HotProductionDetailActivity)

            }

        })
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        // The presenter's result comes back through collectVideo(), which updates the icon.
        ivCollect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mvpPresenter.collectVideo(id)
            }

        })
    }

    /**
     * All view updates and click listeners are set only when bean.data is non-null. The listeners
     * capture that data, so they act on the most recently loaded detail.
     */
    fun detail(bean: OpenClassDetailBean) {
        bean.data?.let {
            cvMoney.visibility = View.GONE
            tvTitle.text = formatStr(it.name)
            tvTime.text = ""

            // Only type 1 gets the free label. Every other type shows the member label.
            tvMoney.text = if (it.type == 1) "免费观看" else "会员免费观看"
            tvNum.text = ""
            ivCollect.isSelected = it.collect == 1
            tvIntro.setContent(formatStr(it.intro))
            ivIcon.loadImage(formatStr(it.avatar))
            tvName.text = formatStr(it.tName)
            tvTeacherIntro.setContent(formatStr(it.teacher_intro))

            // Only audit 1 shows a price status: free for type 1, member-free for member_type 1,
            // and otherwise a prompt to join. Audit 2 shows a failure label, and any other audit
            // value shows a pending label.
            tvBuy.text = if (it.audit == 1) {
                if (it.type == 1) "免费"
                else if (it.member_type == 1) "会员免费"
                else "成为会员"
            } else {
                if (it.audit == 2) "审核失败"
                else "审核中"
            }

            if (isTeacher) {
                // INVISIBLE hides the button for teachers but keeps its space in the layout.
                tvBuy.visibility = View.INVISIBLE
            }

            // course_type 1 plays in the embedded player and course_type 2 opens
            // WebPlayerActivity. Any other value leaves the player unconfigured.
            if (CommonUtil.isNoEmpty(it.video)) {
                if (it.course_type == 1) {
                    videoPlay.setLockLand(true)
                    // Trial mode applies only to non-teachers on content that is neither type 1
                    // nor member_type 1. try_time is in seconds and is passed as milliseconds, so
                    // try_time 30 gives 30000.
                    videoPlay.isTest(!isTeacher && it.type != 1 && it.member_type != 1, it.try_time * 1000)
                    videoPlay.play(it.video, "", it.image)
                    // The player's own fullscreen handling is replaced by resolveFullBtn, which
                    // toggles by the current orientation.
                    videoPlay.fullscreenButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            resolveFullBtn()
                        }

                    })
                    videoPlay.setPlayClickListener(object : VideoPlay.OnPlayClickListener {
                        override fun onPlayClick() {
                            "增加播放量".logd()
                            // Every play click reports a play to the presenter, so repeated plays
                            // are each counted.
                            mvpPresenter.playVideo(id)
                        }
                    })
                } else if (it.course_type == 2) {
                    videoPlay.loadCoverImage(it.image)
                    // Both the cover thumbnail and the start button open the web player, with the
                    // video field passed as "videoId".
                    videoPlay.findViewById<RelativeLayout>(R.id.thumb).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            startIntent(WebPlayerActivity::class.java, mapOf("videoId" to it.video))
                        }
                    })

                    videoPlay.startButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            startIntent(WebPlayerActivity::class.java, mapOf("videoId" to it.video))
                        }
                    })
                }
            }

            ivDownload.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Downloads are refused for course_type 2. Otherwise they are allowed for
                    // teachers, type 1 or member_type 1, and other users get a toast.
                    if (it.course_type == 2) {
                        "回放视频暂不支持下载~".showToast()
                    } else {
                        if (isTeacher || it.type == 1 || it.member_type == 1) {
                            val video = formatStr(it.video)
                            // The event carries the formatted url, name and teacher name, the
                            // course id, the constant 2 and video_time. Subscribers elsewhere
                            // perform the download.
                            EventBus.getDefault().post(DownloadClassEvent(video, formatStr(it.name), formatStr(it.tName), it.id, 2, it.video_time))
                        } else {
                            "会员才能下载此视频哦~".showToast()
                        }
                    }


                }

            })

            tvBuy.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Free or member-free content makes the click do nothing. Otherwise, the
                    // member list is fetched only when audit is 1.
                    if (it.type == 1 || it.member_type == 1) {

                    } else {
                        if (it.audit == 1) {
                            mvpPresenter.vipList()
                        }
                    }
                }

            })
        }

        // This runs whether or not data arrived, so the refresh spinner always stops once a
        // response arrives.
        swipeLayout.isRefreshing = false
        if (bean.data == null) {
            loadLayout.showNoData()
        } else {
            loadLayout.showSucceed()
        }
    }

    fun detailError() {
        swipeLayout.isRefreshing = false
        // Failure also stops the spinner, then shows the failed state.
        loadLayout.showFailed()

    }

    /**
     * Created only when fullscreen is first toggled, so onDestroy checks it for null before
     * releasing.
     */
    private var orientationUtils: OrientationUtils? = null

    private fun resolveFullBtn() {
        if (orientationUtils == null) {
            orientationUtils = OrientationUtils(this, videoPlay)
        }
        //直接横屏
        val orientation = resources.configuration.orientation

        // In portrait, the screen rotates and the player goes to window fullscreen. Otherwise both
        // steps are undone, so the same button toggles between the two.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            //设置旋转角度
            orientationUtils?.resolveByClick()
            videoPlay.startWindowFullscreen(this@HotProductionDetailActivity, false, true)
        } else {
            orientationUtils?.backToProtVideo()
            GSYVideoManager.backFromWindowFull(this)
        }

    }

    override fun onStop() {
        super.onStop()
        // Playback pauses whenever the activity stops being visible.
        GSYVideoManager.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // All players are released before the orientation listener and the EventBus subscription.
        GSYVideoManager.releaseAllVideos()
        if (orientationUtils != null) {
            orientationUtils!!.releaseListener()
        }
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySucceed(wxPayEvent: WxPayEvent) {
        // Runs on the main thread after a payment event and returns loadLayout to its loading
        // state.
        loadLayout.showLoad()
    }

    /**
     * data 1 means the video is now collected; any other value means the collection was removed.
     * The id parameter is not used.
     */
    fun collectVideo(data: Int, id: Int) {
        // The toast is chosen from the new selected state, so it matches what the icon now shows.
        ivCollect.isSelected = data == 1
        if (ivCollect.isSelected) {
            Toast.makeText(this@HotProductionDetailActivity, R.string.collected, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this@HotProductionDetailActivity, R.string.cancel_collect, Toast.LENGTH_SHORT).show()
        }
    }

}
