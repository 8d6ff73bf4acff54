/*
 * Shows one one-to-one course and drives signing up for it and entering its class, using the "id"
 * intent extra as the course id for every presenter call. Loading and pull-to-refresh ask the
 * presenter for the course, and detail or detailError then fills the views and ends the loading
 * state. The buy button picks its action from the audit, payment, sign-up window, mailing and
 * live-state flags in dataBean. A picked address arrives in onActivityResult and re-opens the
 * order with it, while a WxPayEvent from EventBus calls subscribeOk. initView registers with
 * EventBus and onDestroy unregisters.
 */
package com.zenbeno.learnbai.student.view.home

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.AddressListBean
import com.zenbeno.learnbai.bean.OneToOneDetailBean
import com.zenbeno.learnbai.bean.UserSigBean
import com.zenbeno.learnbai.bean.event.WxPayEvent
import com.zenbeno.learnbai.student.presenter.home.ToOneDetailActivityPresenter
import com.zenbeno.learnbai.tic.TicUtil
import com.zenbeno.learnbai.util.BjyUtil
import com.zenbeno.learnbai.util.ImUtil
import com.zenbeno.learnbai.util.UserUtil
import com.renvalor.news.utils.showToast
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_one_to_one_detaile.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 1对1详情
 */
class ToOneDetailActivity :
        BaseMvpActivity<ToOneDetailActivityPresenter>() {

    companion object {
        //TIC SDK app id
        private const val TIC_SDK_APP_ID = 0
    }

    /**
     * Read on first use from the "id" intent extra; the `!!` throws if getIntentData yields null.
     */
    private val id: Int by lazy { getIntentData<Int>("id")!! }

    /**
     * Set only in detail when the response carries data; onActivityResult dereferences it with
     * `!!`, so detail must have filled it before an address result comes back.
     */
    private var dataBean: OneToOneDetailBean.DataBean? = null

    override fun initPresenter()
            : Class<ToOneDetailActivityPresenter> {
        return ToOneDetailActivityPresenter::class.java
    }

    override fun isAllToolbar() = false

    override fun initLayoutRes(): Int {
        return R.layout.activity_one_to_one_detaile
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        // The load listener and the refresh listener below send the same request, and detail and
        // detailError both stop the refresh spinner and set loadLayout's state.
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.oneToOneDetail(id)
            }
        }).setLayoutState(ComConstant.State.LOADING)

        swipeLayout.setOnRefreshListener {
            mvpPresenter.oneToOneDetail(id)
        }
    }

    override fun initEvent() {
        ivBack.setOnClickListener {
            finish()
        }
        //客服
        tvService.setOnClickListener {
            ImUtil.intentChat(this@ToOneDetailActivity)
        }
        //收藏
        ivCollect.setOnClickListener {
            mvpPresenter.oneToOneCollect(id)
        }
    }

    override fun initData() {

    }

    /**
     * 详情
     */
    fun detail(bean: OneToOneDetailBean) {
        bean.data?.let { data ->
            dataBean = data

            ivCover.loadImage(data.image.formatStr())
            //标题
            tvTitle.text = data.name.formatStr()
            //上课时间
            tvTime.text = "上课时间：${data.show_date.formatStr()}"
            //价格
            tvMoney.text = if (data.type == 1) {
                "￥${data.price}/小时"
            } else {
                "￥${data.price}"
            }
            //内容
            tvContent.setContent(data.intro.formatStr())
            //头像
            ivIcon.loadImage(data.avatar)
            //老师名称
            tvName.text = data.teacherName.formatStr()
            //老师简介
            tvIntro.setContent(data.teacher_intro.formatStr())
            //收藏
            ivCollect.isSelected = data.collect == 1
            //按钮文字
            tvBuy.text = if (data.audit == 1) {
                //已审核
                if (data.pay_state == 0) {
                    //未报名
                    if (data.type == 1) {
                        "马上约课"
                    } else {
                        "立即报名"
                    }
                } else {
                    if (data.live_state == 2) {
                        "进入学习"
                    } else {
                        "未开播"
                    }
                }
            } else if (data.audit == 2) {
                "审核失败"
            } else {
                "审核中"
            }
            //已报名
            tvNum.text = "已报名 ${data.pay_count}人"

            //报名支付
            tvBuy.setOnClickListener {
                // The click does nothing unless audit is 1, which matches the labels that offer an
                // action.
                if (data.audit != 1) {
                    return@setOnClickListener
                }
                // Unpaid courses check the sign-up window: state 0 continues to the order, 1 means
                // sign-up has not opened, and any other value means it has closed.
                if (data.pay_state == 0) {
                    //未报名
                    if (data.apply_date_state == 0) {
                        // Mailable courses go through the address list first. The last argument is
                        // the total, price times duration, so price 100 and duration 2 gives
                        // "￥200".
                        if (data.mail_state == 1) {
                            //可以邮寄
                            mvpPresenter.addressList(id,
                                    data.image,
                                    data.name,
                                    data.show_date,
                                    if (data.type == 1) {
                                        "￥${data.price}/小时"
                                    } else {
                                        "￥${data.price}"
                                    },
                                    "￥${data.price * data.duration}")
                        } else {
                            // Without mailing the order opens directly, and false marks that no
                            // address is attached.
                            mvpPresenter.showOrder(id,
                                    data.image,
                                    data.name,
                                    data.show_date,
                                    if (data.type == 1) {
                                        "￥${data.price}/小时"
                                    } else {
                                        "￥${data.price}"
                                    },
                                    "￥${data.price * data.duration}",
                                    false)
                        }
                    } else if (data.apply_date_state == 1) {
                        //报名开始时间不对
                        showToast("报名开始时间还没到")
                    } else {
                        // Any apply_date_state other than 0 or 1 falls through to this
                        // closed-sign-up message.
                        showToast("已过课程报名截止时间")
                    }
                } else {
                    //已报名，直播中则进入学习
                    if (data.live_state == 2) {
                        // For a paid, live course the live code goes to ifLiveState; if
                        // live_details is null the tap does nothing.
                        data.live_details?.let {
                            mvpPresenter.ifLiveState(it.code, id)
                        }
                    }
                }
            }
        }
        //停止刷新
        swipeLayout.isRefreshing = false
        // This runs even when bean.data is null, so an empty response still shows the success
        // state with the views unchanged.
        loadLayout.showSucceed()
    }

    fun detailError() {
        //停止刷新
        swipeLayout.isRefreshing = false
        loadLayout.showFailed()
    }

    /**
     * Value 1 means collected: the icon is selected and the collected toast shows, and any other
     * value clears it and shows the cancel toast.
     */
    fun collect(collect: Int) {
        ivCollect.isSelected = collect == 1
        if (ivCollect.isSelected) {
            Toast.makeText(this, R.string.collected, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, R.string.cancel_collect, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-null result is taken as an address choice. The dialog is closed, then the order
        // is shown again with true and the ListBean read from the "bean" entry of the "bundle"
        // extra.
        if (data != null) {
            mvpPresenter.dissDialog()
            mvpPresenter.showOrder(id,
                    dataBean!!.image,
                    dataBean!!.name,
                    dataBean!!.show_date,
                    if (dataBean!!.type == 1) {
                        "￥${dataBean!!.price}/小时"
                    } else {
                        "￥${dataBean!!.price}"
                    },
                    "￥${dataBean!!.price * dataBean!!.duration}",
                    true,
                    data.getBundleExtra("bundle").getSerializable("bean") as AddressListBean.DataBean.ListBean)
        }
    }

    /**
     * Delivered on the main thread; every WxPayEvent, whatever it holds, reports the payment for
     * this course id through subscribeOk.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySucceed(wxPayEvent: WxPayEvent) {
        mvpPresenter.subscribeOk(id)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Asks for audio, camera and storage permissions through RxPermissions, then enters the room
     * with the invite code and the user's nickname from onNext.
     */
    fun enterBjyRoom(inviteCode: String) {
        //权限
        RxPermissions(this)
                .request(Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Boolean) {
                        BjyUtil.enterRoom(this@ToOneDetailActivity,
                                inviteCode, UserUtil.nickName())
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

    /**
     * 申请权限后进入课堂
     */
    fun getUserSig(bean: UserSigBean, classId: Int) {
        // Asks for the same three permissions, then from onNext launches the class with the app
        // id, the class id, a user id of "user_" plus UserUtil.userId() (id 42 gives "user_42"),
        // the user token and bean.data.
        RxPermissions(this)
                .request(Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Boolean) {
                        TicUtil.launchInActivity(
                                this@ToOneDetailActivity
                                , TIC_SDK_APP_ID
                                , classId
                                , "user_${UserUtil.userId()}"
                                , UserUtil.userToken()
                                , bean.data)
                    }

                    override fun onError(e: Throwable) {

                    }

                })
    }

}
