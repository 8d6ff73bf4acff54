/*
 * Shows a form for the account holder, opening bank and card number, and prefills it from the
 * user's profile. The load layout asks the presenter for user info, which answers through userInfo
 * or userInfoError. The confirm button sends the three field texts to the presenter, and
 * bindBankCard shows a toast and closes the screen.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.UserInfoBean
import com.zenbeno.learnbai.com.presenter.person.BindBankCardPresenter
import com.renvalor.news.utils.showToast
import kotlinx.android.synthetic.main.activity_bind_bank_card.*

class BindBankCardActivity : BaseMvpActivity<BindBankCardPresenter>() {
    override fun initLayoutRes(): Int = R.layout.activity_bind_bank_card

    override fun initPresenter(): Class<BindBankCardPresenter> = BindBankCardPresenter::class.java

    override fun titleName(): String = "绑定银行卡"

    override fun initView(savedInstanceState: Bundle?) {

        // Moving to LOADING is what triggers onLoad, so the profile is fetched as soon as the view
        // is built.
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.userInfo()
            }
        }).setLayoutState(ComConstant.State.LOADING)

    }

    override fun initData() {
    }

    override fun initEvent() {
        ivSure.setOnClickListener {
            // The raw text of the fields is sent as entered.
            mvpPresenter.bindBankCard(
                etUserName.text.toString(),
                etOpenBank.text.toString(),
                etCardNum.text.toString()
            )
        }


    }

    fun bindBankCard() {
        showToast("绑定成功")
        finish()
    }

    fun userInfo(bean: UserInfoBean) {
        // If data is null, the fields stay empty, but the layout still shows success.
        bean.data?.also {
            etUserName.setText(it.account_holder.formatStr())
            etOpenBank.setText(it.opening_bank.formatStr())
            etCardNum.setText(it.bank_account.formatStr())
        }
        loadLayout.showSucceed()
    }

    fun userInfoError() {
        loadLayout.showFailed()
    }


}
