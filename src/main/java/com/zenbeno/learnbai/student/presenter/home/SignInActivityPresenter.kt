/*
 * Loads a user's sign-in details and signs them in, handing the results to SignInActivity.
 * signDetail fetches a SignDetailBean, builds one SignDayBean per date in the interval from
 * getWeekDay, overlays the returned sign records onto those days, and passes both to the view.
 * signIn posts a sign-in; on success it triggers the view's loading layout and opens a success
 * dialog showing the credit earned. The dialog is kept in sucDiaLog so its close button can
 * dismiss it.
 */
package com.zenbeno.learnbai.student.presenter.home

import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.DateUtils
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.SignDayBean
import com.zenbeno.learnbai.bean.SignDetailBean
import com.zenbeno.learnbai.bean.SignInSucBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.student.model.SHomeModel
import com.zenbeno.learnbai.student.view.home.SignInActivity
import com.renvalor.news.utils.EasyKt

import java.text.SimpleDateFormat
import java.util.Date

class SignInActivityPresenter : BasePresenter<SignInActivity, SHomeModel>() {
    override fun initModel(): Class<SHomeModel> {
        return SHomeModel::class.java
    }
    fun signDetail() {
        // The view must be attached when this is called, because getView() is asserted non-null.
        getModel().signDetail(emptyMap(), getView()!!.lifeSubject, object : NetObserver<SignDetailBean>() {
            override fun onNext(code: Int, message: String, bean: SignDetailBean) {
                // The day list starts with each day's configured credit from sign; matching
                // records below overwrite it with the credit actually granted.
                val weekDays = getWeekDay(bean.data.sign)
                if (!CollectionUtil.isEmpty(bean.data.list)){
                    bean.data.list.forEach {itemlist->
                        weekDays.forEach {
                            // Records and days are matched only on month and day, so the year is
                            // ignored; records with an empty created_time are skipped.
                            if (CommonUtil.isNoEmpty(itemlist.created_time) && SimpleDateFormat("MM-dd").format(DateUtils.string2Date(itemlist.created_time).time) == it.day){
                                it.integral = itemlist.credit
                                // Any positive record state becomes 2 and anything else becomes 1,
                                // e.g. state 3 gives 2 and state 0 gives 1.
                                it.state = if (itemlist.state > 0) 2 else 1
                            }
                        }
                    }
                }
                view?.signDetail(bean,weekDays)
            }
            override fun onError(errType: Int, errMessage: String) {
                super.onError(errType, errMessage)
                // The view is told of failures after the base observer's own error handling has
                // run.
                view?.signDetailError()
            }
        })
    }

    fun signIn() {
        getModel().signIn(emptyMap(), getView()!!.lifeSubject,object : NetObserver<SignInSucBean>(null, true){
            override fun onNext(code: Int, message: String, bean: SignInSucBean) {
                view?.apply {
                    // The loading layout is shown before the dialog opens.
                    loadLayout?.showLoad()
                }
                showSucceed(bean.data)
            }
        })
    }

    private var sucDiaLog: BaseDialog?=null
    /**
     * Does nothing when no view is attached; otherwise each call builds a new dialog and replaces
     * sucDiaLog.
     */
    fun showSucceed(credit:Int) {
        if (null == getView()) {
        } else {
            sucDiaLog = BaseDialog.Builder(getView())
                    .setViewId(R.layout.dialog_signin_succeed)
                    .setGravity(Gravity.CENTER)
                    //设置显示动画
                    .setAnimation(R.style.Scale_aniamtion)
                    .isOnTouchCanceled(false)
                    .addViewOnClickListener(R.id.iv_close, object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // The click listener dismisses through the field, which holds the
                            // built dialog by the time it can be clicked.
                            sucDiaLog?.dismiss()
                        }
                    })
                    .builder()
            sucDiaLog?.let {
                val tvDes = it.getView(R.id.tv_des) as TextView?
                tvDes?.let {
                    // The credit is appended to the message, e.g. a credit of 5 ends the text with
                    // "+5".
                    it.text = "恭喜获得学分+$credit"
                }
            }
            sucDiaLog?.show()
        }

    }

    // 生成本周每一天的签到数据，积分取自签到配置
    private fun getWeekDay(sign : SignDetailBean.DataBean.SignBean):MutableList<SignDayBean>{
        var listBeans = mutableListOf<SignDayBean>()
        val timeInterval = DateUtils.getTimeInterval(Date())
        // The interval string is expected to be two yyyy-MM-dd dates joined by a comma; any other
        // form makes the parse or the indexing fail.
        val split = timeInterval.split(",")
        val startDay = split[0]
        val endDay = split[1]
        val parse = SimpleDateFormat("yyyy-MM-dd")
        val listDate = DateUtils.findDates(parse.parse(startDay), parse.parse(endDay))
        listDate.forEach { time ->
            val week = DateUtils.dateToWeek(SimpleDateFormat("yyyy-MM-dd").format(time.time))
            val day = SimpleDateFormat("MM-dd").format(time.time)
            val itemBean = SignDayBean(week, day, 0)
            // Weekday names that match none of these cases get an empty integral.
            itemBean.integral = when(itemBean.week){
                "星期一"->"${sign.mon}"
                "星期二"->"${sign.tues}"
                "星期三"->"${sign.wed}"
                "星期四"->"${sign.thurs}"
                "星期五"->"${sign.fri}"
                "星期六"->"${sign.sat}"
                "星期日"->"${sign.sun}"
                else->""
            }
            // This compares weekday names rather than full dates, so every date in the interval
            // that falls on today's weekday is marked.
            if (DateUtils.dateToWeek(SimpleDateFormat("yyyy-MM-dd").format(time.time)) == DateUtils.dateToWeek(SimpleDateFormat("yyyy-MM-dd").format(Date().time))) {
                itemBean.today = true
                itemBean.week = "今天"
            }
            listBeans.add(itemBean)
            EasyKt.logd(itemBean.day + "---" + itemBean.week)
        }
        return listBeans
    }


}
