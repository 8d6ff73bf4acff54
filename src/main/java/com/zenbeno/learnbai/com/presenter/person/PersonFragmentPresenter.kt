/*
 * Presenter for the profile tab: it loads user info and the unread news count through CPersonModel
 * and hands both to PersonFragment. It also builds the logout confirmation dialog and sets text
 * colour by user type. Confirming logout in the dialog calls UserUtil.logout directly, with no
 * server request.
 */
package com.zenbeno.learnbai.com.presenter.person

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.NewsAmountBean
import com.zenbeno.learnbai.bean.UserInfoBean
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.PersonFragment
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.util.UserUtil

class PersonFragmentPresenter : BasePresenter<PersonFragment, CPersonModel>() {

    /**
     * The dialog is kept in a field because its click lambdas are created before builder()
     * returns, and they read the field when clicked.
     */
    private var logoutDiaLog: BaseDialog? = null

    override fun initModel(): Class<CPersonModel> {
        return CPersonModel::class.java
    }

    fun userInfo() {
        val mapOf = mapOf<String, String>()
        model.userInfo(mapOf, view!!.lifeSubject, object : NetObserver<UserInfoBean>() {
            override fun onNext(code: Int, message: String, bean: UserInfoBean) {
                view?.userInfo(bean)
            }
        })
    }

    private fun logout() {
        val mapOf = mapOf<String, String>()
        // Local logout state is cleared only after the server call succeeds.
        model.logout(mapOf, view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String, bean: BaseEntity) {
                UserUtil.logout()
            }
        })
    }

    fun getNewsAmount() {
        val mapOf = mapOf<String, String>()
        model.getNewsAmount(mapOf, view!!.lifeSubject, object : NetObserver<NewsAmountBean>(false) {
            override fun onNext(code: Int, message: String, bean: NewsAmountBean) {
                view?.setNoMess(bean.data)
            }
        })
    }

    fun showLogout() {
        // The builder needs the fragment's host activity, so view?.activity is used, and the
        // dialog is built even if that is null.
        logoutDiaLog = BaseDialog.Builder(view?.activity)
                .setViewId(R.layout.dialog_logout)
                .setGravity(Gravity.CENTER)
                .setAnimation(R.style.Scale_aniamtion)
                .isOnTouchCanceled(true)
                .addViewOnClickListener(R.id.tvOk) {
                    UserUtil.logout()
                    logoutDiaLog?.dismiss()
                }
                .addViewOnClickListener(R.id.tvCancel) {
                    logoutDiaLog?.dismiss()
                }
                .builder()
        // The message text is set after building, on the view taken from the dialog layout.
        logoutDiaLog?.getView<TextView>(R.id.tvContent)?.text = "确定要退出登录吗?"
        logoutDiaLog?.show()
    }

    fun setColor(vararg tv: TextView) {
        tv.forEach {
            // User type 0 gets dark grey (#333333); any other value, unknown ones included, gets
            // white.
            it.setTextColor(when (UserUtil.userType()) {
                0 -> Color.parseColor("#333333")
                else -> Color.parseColor("#FFFFFF")
            })
        }
    }
}
