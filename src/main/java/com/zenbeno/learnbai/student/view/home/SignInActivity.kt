/*
 * Shows the user's sign-in status: name, credits, the continuous-days value and a horizontal strip
 * of week days. The load layout starts in its loading state, and its load listener asks the
 * presenter for details. The presenter answers through signDetail on success or signDetailError on
 * failure. Tapping today's day asks the presenter to sign in. The mall button posts a main-index
 * event and goes back through the activity stack manager.
 */
package com.zenbeno.learnbai.student.view.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.util.ActivityStackManager
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.SignDayBean
import com.zenbeno.learnbai.bean.SignDetailBean
import com.zenbeno.learnbai.bean.event.MainIndexEvent
import com.zenbeno.learnbai.com.view.person.ReminderTimeActivity
import com.zenbeno.learnbai.student.adapter.SignInAdapter
import com.zenbeno.learnbai.student.presenter.home.SignInActivityPresenter
import com.renvalor.news.utils.startIntent
import kotlinx.android.synthetic.main.activity_sign_in.*
import org.greenrobot.eventbus.EventBus

class SignInActivity : BaseMvpActivity<SignInActivityPresenter>() {

    override fun initPresenter(): Class<SignInActivityPresenter> = SignInActivityPresenter::class.java

    override fun initLayoutRes(): Int = R.layout.activity_sign_in

    override fun titleName(): String = "签到"

    override fun initView(savedInstanceState: Bundle?) {
        backView.setImageResource(R.drawable.retu_icon)
        toolbar.setBackgroundResource(R.drawable.shape_person_title)
        stateView.setBackgroundResource(R.drawable.shape_person_title)
        recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler.adapter = signInAdapter
        // The listener is attached before the state is set to LOADING. Retries from the load
        // layout also call presenter.signDetail.
        loadLayout.setOnLoadListener { mvpPresenter.signDetail() }
            .setLayoutState(ComConstant.State.LOADING)
    }

    override fun initData() {
    }

    override fun initEvent() {
        cvStudy.setOnClickListener {
            startIntent(ReminderTimeActivity::class.java)
        }
        tvGoMall.setOnClickListener {
            // Posts a MainIndexEvent with index 2, then calls exitDivideActivity with
            // MainActivity.
            EventBus.getDefault().post(MainIndexEvent(index = 2))
            ActivityStackManager.getInstance().exitDivideActivity(MainActivity::class.java)
        }
        signInAdapter.setOnItemClickListener { _, _, i ->
            val signDayBean = signInAdapter.data[i]
            // Only today's item triggers signIn; taps on any other day do nothing.
            if (signDayBean.isToday) {
                mvpPresenter.signIn()
            }
        }
    }

    /**
     * Declared after initView but created lazily, so initView can still attach it to the recycler.
     */
    private val signInAdapter by lazy { SignInAdapter() }

    /**
     * If bean.data is null, the labels keep their old text, but the week list is still replaced
     * and the layout still shows success. Credit is shown as the number followed by "学分".
     */
    fun signDetail(bean: SignDetailBean, weekList: List<SignDayBean>) {
        bean.data?.let {
            tvName.text = formatStr(it.name)
            tvCredit.text = "${it.credit}学分"
            tvDay.text = formatStr(it.continuous)
        }
        signInAdapter.replaceData(weekList)
        loadLayout.showSucceed()
    }

    fun signDetailError() {
        loadLayout.showFailed()
    }
}
