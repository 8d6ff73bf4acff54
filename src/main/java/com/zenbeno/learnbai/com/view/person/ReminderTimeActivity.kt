/*
 * Lets the user switch a reminder on or off and pick its hour and minute on two wheels. initData
 * shows a loading state whose listener asks the presenter for user info, and the presenter answers
 * through userInfo or userInfoError. userInfo preselects the wheels from a stored value and
 * installs the confirm button. That button sends the chosen time, or an empty string when switched
 * off, through the presenter's updateUserInfo, whose success callback shows a toast and closes the
 * screen.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle
import android.view.View
import com.bigkoo.pickerview.adapter.NumericWheelAdapter
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.DateUtils
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.UserInfoBean
import com.zenbeno.learnbai.com.presenter.person.ReminderTimePresenter
import com.renvalor.news.utils.showToast
import kotlinx.android.synthetic.main.activity_reminder_time.*

class ReminderTimeActivity : BaseMvpActivity<ReminderTimePresenter>() {

    override fun initPresenter(): Class<ReminderTimePresenter> = ReminderTimePresenter::class.java

    override fun initLayoutRes(): Int = R.layout.activity_reminder_time

    override fun initView(savedInstanceState: Bundle?) {
        // The screen starts switched off with the picker hidden; userInfo may turn both on once a
        // stored reminder arrives.
        vSelect.isSelected = false
        llPicker.visibility = View.GONE
        wvHour.apply {
            // Each wheel index equals the value it shows (index 0 is hour 0), so the confirm
            // handler can read currentItem directly as the hour or minute.
            adapter = NumericWheelAdapter(0, 23)
            setLabel("时")
            isCenterLabel(false)
            setTextColorCenter(0xFFFF8717.toInt())
            setTextColorOut(0xFF999999.toInt())
            setDividerColor(0xFFCCCCCC.toInt())
            setLineSpacingMultiplier(2f)
            setTextSize(13f)
            setCyclic(false)
        }
        wvMin.apply {
            adapter = NumericWheelAdapter(0, 59)
            setLabel("分")
            isCenterLabel(false)
            setTextColorCenter(0xFFFF8717.toInt())
            setTextColorOut(0xFF999999.toInt())
            setDividerColor(0xFFCCCCCC.toInt())
            setLineSpacingMultiplier(2f)
            setTextSize(13f)
            setCyclic(false)
        }
    }

    override fun initData() {
        // User info is requested only from this load listener, so the screen's data always passes
        // through the load layout's states.
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.userInfo()
            }
        }).setLayoutState(ComConstant.State.LOADING)
    }

    override fun titleName(): String? = "提醒时间"

    override fun initEvent() {
        wvHour.setOnItemSelectedListener { index ->
            hour = index
        }
        wvMin.setOnItemSelectedListener { index ->
            min = index
        }
        vSelect.setOnClickListener {
            // The toggle's selected state is the on/off flag that the confirm handler reads later.
            if (it.isSelected) {
                it.isSelected = false
                llPicker.visibility = View.GONE
            } else {
                it.isSelected = true
                llPicker.visibility = View.VISIBLE
            }
        }
    }

    fun userInfo(bean: UserInfoBean) {
        // A stored reminder in milliseconds preselects the wheels
        if (CommonUtil.isNoEmpty(bean.data.remind_time) && !bean.data.remind_time.contains(":")) {
            val date = DateUtils.milliseconds2Date(bean.data.remind_time.toLong())
            wvHour.currentItem = date.hours
            wvMin.currentItem = date.minutes
            vSelect.isSelected = true
            llPicker.visibility = View.VISIBLE
        }

        // The confirm button is installed only here, after user info has loaded and the wheels are
        // preselected.
        setRightTitle("确认").setOnClickListener {
            // Pads each part to two digits on a fixed calendar day so only the time of day varies:
            // hour 7 and minute 5 become "07:05:00" before conversion to milliseconds.
            val time = DateUtils.string2Milliseconds("2019-09-07 ${if (wvHour.currentItem<10){"0"+wvHour.currentItem}else{wvHour.currentItem}}:${if (wvMin.currentItem<10){"0"+wvMin.currentItem}else{wvMin.currentItem}}:00")
            // When switched off, an empty string is sent in place of a time.
            mvpPresenter.updateUserInfo("15", if (vSelect.isSelected) {
                time.toString()
            } else {
                ""
            })
        }
        loadLayout.showSucceed()
    }

    fun userInfoError() {
        loadLayout.showFailed()
    }

    // Success callback for the confirm request: shows a toast, then closes the screen.
    fun updateUserInfo(type: String, content: String, bean: BaseEntity) {
        showToast("修改成功")
        finish()
    }

    var hour = 0
    var min = 0
}
