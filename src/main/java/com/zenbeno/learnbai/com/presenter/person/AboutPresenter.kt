/*
 * Loads the about-us text through the person model and passes it to the activity. It also holds a
 * hidden switch that, after a run of rapid taps, offers to change the stored API base address
 * between two hosts. The tap state lives in three fields that persist between calls, so each tap
 * must be routed to changeOnLineOrTest. Confirming the dialog writes the other host into shared
 * preferences, then kills the app's own process after a three-second countdown.
 */
package com.zenbeno.learnbai.com.presenter.person

import android.app.AlertDialog
import android.os.CountDownTimer
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.SPUtils
import com.zenbeno.learnbai.bean.AgreementBean
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.AboutActivity
import com.zenbeno.learnbai.net.NetObserver
import com.renvalor.news.utils.showToast

class AboutPresenter : BasePresenter<AboutActivity, CPersonModel>() {


    override fun initModel(): Class<CPersonModel> {
        return CPersonModel::class.java
    }

    /**
     * 获取关于我们
     */
    fun abouts() {
        // Requests the remark of type "2" with a loading indicator, tied to the activity's
        // lifecycle subject. view!! throws if no view is attached when this is called, while the
        // callback uses view? and so tolerates a null view.
        getModel().getRemark(mapOf("type" to "2"), view!!.lifeSubject, object : NetObserver<AgreementBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String, bean: AgreementBean) {
                view?.aboutus(bean)
            }
        })
    }

    /**
     * Time of the previous tap. Because it starts at 0, the first tap always looks more than 10 s
     * old and resets the count.
     */
    private var firstTime: Long = 0
    private var isShowChange = false
    private var clickVersionCount = 0
    /**
     * 连续点击切换线上/测试环境
     */
    fun changeOnLineOrTest() {
        val secondTime = System.currentTimeMillis()
        //判断每次点击事件之间的时长
        if (secondTime - firstTime < 10000) {
            clickVersionCount++
            isShowChange = clickVersionCount == 4
        } else {
            isShowChange = false
            clickVersionCount = 0
        }
        firstTime = secondTime
        //连续点击达到4次，弹出切换对话框
        if (isShowChange) {
            var msg = ""
            var show = false
            val serverHost = SPUtils.getString("apiKey")
            // With no stored host, the app is treated as production, the same as when the
            // production address is stored. Any other stored value counts as the test environment.
            if (CommonUtil.isNoEmpty(serverHost)) {
                if (serverHost == "http://app.learn.example/") {
                    msg = "当前是线上环境,是否切换为孙子环境"
                    show = true
                } else {
                    msg = "当前是孙子环境,是否切换为线上环境"
                    show = false
                }
            } else {
                msg = "当前环境为线上环境,是否切换为孙子环境"
                show = true
            }

            // A val copy captured by the button lambda. True means switch to the test host, false
            // means switch to production.
            val show1 = show
            val builder = android.app.AlertDialog.Builder(view)
            builder.setCancelable(false)
            builder.setTitle(msg)
                .setPositiveButton(
                    "确定"
                ) { di, i ->
                    if (show1) {
                        SPUtils.put("apiKey", "http://192.168.1.15:8081/learn/")
                    } else {
                        SPUtils.put("apiKey", "http://app.learn.example/")
                    }
                    showToast("3秒后应用退出")
                    // Ticks once per second over 3000 ms. The shown seconds come from integer
                    // division, so 1999 ms remaining displays 1.
                    object : CountDownTimer(3000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            showToast("${millisUntilFinished / 1000}秒后应用退出")
                        }

                        override fun onFinish() {
                            android.os.Process.killProcess(android.os.Process.myPid())
                        }
                    }.start()
                }.setNegativeButton("取消", null).create().show()

            // Reset right after the dialog is shown, so the count never passes 4 and a full new
            // streak is needed to reopen the dialog.
            clickVersionCount = 0
            isShowChange = false
        }
    }
}
