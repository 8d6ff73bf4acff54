/*
 * Shows a teacher's detail page for one live class and lets the teacher start it. The load
 * layout's retry and pull-to-refresh both ask the presenter for the class by the intent id. detail
 * and detailError each end a load by stopping the refresh spinner and setting the load layout
 * state. detail fills the views and binds the action button, which passes one-to-one classes to
 * presenter.selectUser and other classes to presenter.createBjy. getUserSig asks for permissions
 * before launching TicUtil.
 */
package com.zenbeno.learnbai.teacher.view.online

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.OneToOneDetailBean
import com.zenbeno.learnbai.bean.UserSigBean
import com.zenbeno.learnbai.teacher.presenter.online.LiveDetailActivityPresenter
import com.zenbeno.learnbai.tic.TicUtil
import com.zenbeno.learnbai.util.BjyUtil
import com.zenbeno.learnbai.util.SystemUtil
import com.zenbeno.learnbai.util.UserUtil
import com.renvalor.news.utils.showToast
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_live_detail.*

/**
 * @Description:一对一上课直播详情
 */

class LiveDetailActivity : BaseMvpActivity<LiveDetailActivityPresenter>() {

    // Read lazily on first use; the !! throws if the intent carries no "id" value.
    private val id by lazy { getIntentData<Int>("id")!! }

    override fun initLayoutRes() = R.layout.activity_live_detail

    override fun isAllToolbar() = false

    override fun initPresenter() = LiveDetailActivityPresenter::class.java

    override fun initView(savedInstanceState: Bundle?) {
        // Retry and pull-to-refresh share one request path, so both end in detail or detailError.
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.oneToOneDetail(id)
            }
        })
        swipeLayout.setOnRefreshListener {
            mvpPresenter.oneToOneDetail(id)
        }
    }

    override fun initEvent() {
    }

    override fun initData() {
        ivBack.setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first open, so the page goes back into its loading
        // state each time it returns to the foreground.
        loadLayout.showLoad()
    }

    fun detail(bean: OneToOneDetailBean) {
        // Cleared before the null check, so the spinner stops even when bean.data is null; in that
        // case the old view content stays and the layout still shows success.
        swipeLayout.isRefreshing = false
        bean.data?.let {
            ivCover.loadImage(it.image.formatStr())
            tvTitle.text = it.name.formatStr()
            tvTime.text = "上课时间：${it.show_date.formatStr()}"

            val builder = StringBuilder()
            // Type 1 is one-to-one mode, which is priced per hour: a price of 50 shows "￥50/小时",
            // while any other type shows "￥50".
            if (it.type == 1) {
                builder.append("￥${it.price}/小时")
            } else {
                builder.append("￥${it.price}")
            }
            tvMoney.text = builder.toString()
            tvContent.setContent(it.intro.formatStr())
            ivIcon.loadImage(it.avatar)
            tvName.text = it.teacherName.formatStr()
            tvIntro.setContent(it.teacher_intro.formatStr())
            tvNum.text = "已报名 ${it.pay_count}人"
            // Audit 0 shows pending and 1 shows approved; any other value shows failure. When
            // approved, apply_date_state 1 shows waiting, 2 shows enter live, and other values
            // show enrolling.
            tvToLive.text = when (it.audit) {
                0 -> "审核中"
                1 -> {
                    when (it.apply_date_state) {
                        1 -> {
                            "等待报名"
                        }
                        2 -> {
                            "进入直播"
                        }
                        else -> {
                            "报名中"
                        }
                    }
                }
                else -> "审核失败"
            }
            // The click acts only when audit is 1 and apply_date_state is 2, the same case that
            // shows the enter-live label. The listener captures the bean from the latest detail
            // call.
            tvToLive.setOnClickListener { _ ->
                if (it.audit == 1) {
                    if (it.apply_date_state == 2) {
                        //上课中
                        if (it.type == 1) {
                            //一对一模式
                            //检验一对一是否已分配到学生
                            if (CollectionUtil.isEmpty(it.user_list)) {
                                showToast("还没有报名的学生")
                            } else {
                                // Passes the intent id, while createBjy below receives the bean's
                                // own id.
                                mvpPresenter.selectUser(id, it.user_list)
                            }
                        } else {
                            mvpPresenter.createBjy(it.id, "")
                        }
                    }
                }
            }
            tvCopyUrl.setOnClickListener { _ ->
                if (SystemUtil.copyToClipboard(this@LiveDetailActivity, "网络直播链接", it.webUrl)) {
                    showToast("已复制")
                } else {
                    showToast("复制失败，请检查应用权限是否开启")
                }
            }
            // The button is hidden when webUrl is empty, but its listener is bound either way.
            tvCopyUrl.visibility = if (it.webUrl.isNoEmpty()) View.VISIBLE else View.GONE
        }
        loadLayout.showSucceed()
    }

    fun enterRoom(code: String) {
        // Joins the room with the given code, using the current user's nickname as the display
        // name.
        BjyUtil.enterRoom(this, code, UserUtil.nickName())
    }

    fun detailError() {
        swipeLayout.isRefreshing = false
        loadLayout.showFailed()
    }

    @SuppressLint("CheckResult")
    fun getUserSig(bean: UserSigBean, classId: Int) {
        RxPermissions(this)
            .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(object : Observer<Boolean> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Boolean) {
                    // RxPermissions emits one combined Boolean for all three permissions. The
                    // launch sends classId, a user id formed as "user_" plus UserUtil.userId(),
                    // the user token and bean.data.
                    TicUtil.launchInActivity(this@LiveDetailActivity, 172524, classId, "user_${UserUtil.userId()}", UserUtil.userToken(), bean.data)
                }

                override fun onError(e: Throwable) {

                }

            })
    }
}
