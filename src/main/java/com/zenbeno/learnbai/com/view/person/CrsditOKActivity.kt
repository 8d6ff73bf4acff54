/*
 * Result screen whose wording depends on the user type read when the activity is created. Students
 * see a recharge-success title, with the withdrawal text hidden. Any other type sees a
 * withdrawal-under-review title, with the recharge card hidden. The only button closes the screen.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle
import android.view.View

import com.sylario.frame.base.activity.BaseMvpActivity
import com.zenbeno.learnbai.BaseConstant
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.com.presenter.person.CrsditOKPresenter
import com.zenbeno.learnbai.util.UserUtil
import kotlinx.android.synthetic.main.activity_credit_ok.*

class CrsditOKActivity : BaseMvpActivity<CrsditOKPresenter>() {
    // Read once at construction, so titleName and initView both use the same value.
    val userType = UserUtil.userType()

    //region 构造函数
    override fun titleName() = if (userType == BaseConstant.userType.student) "充值成功" else "提现审核中"

    override fun initPresenter(): Class<CrsditOKPresenter> = CrsditOKPresenter::class.java

    override fun initLayoutRes(): Int = R.layout.activity_credit_ok

    override fun initView(savedInstanceState: Bundle?) {
        if (userType == BaseConstant.userType.student) tvWithdrawDeposit.visibility = View.GONE else cvRecharge.visibility = View.GONE
    }

    override fun initData() {

    }

    override fun initEvent() {
        tvISee.setOnClickListener {
            finish()
        }
    }
    //endregion
}
