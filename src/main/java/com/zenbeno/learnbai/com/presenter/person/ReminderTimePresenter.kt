/*
 * Presenter for the reminder-time screen: it loads user info into ReminderTimeActivity and saves
 * one field at a time as a "type"/"content" map. The callbacks use view?. so a response that
 * arrives after the activity detaches is dropped.
 */
package com.zenbeno.learnbai.com.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.zenbeno.learnbai.bean.UserInfoBean
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.ReminderTimeActivity
import com.zenbeno.learnbai.net.NetObserver

class ReminderTimePresenter : BasePresenter<ReminderTimeActivity, CPersonModel>() {

    override fun initModel(): Class<CPersonModel> {
        return CPersonModel::class.java
    }

    fun updateUserInfo(type: String, content: String) {
        val mapOf = mapOf("type" to type, "content" to content)
        model.updateUserInfo(mapOf, view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String, bean: BaseEntity) {
                // The view gets the type and content it sent, plus the server's entity, so it can
                // apply the change it asked for.
                view?.updateUserInfo(type, content, bean)
            }
        })
    }

    fun userInfo() {
        val mapOf = mapOf<String, String>()
        model.userInfo(mapOf, view!!.lifeSubject, object : NetObserver<UserInfoBean>() {
            override fun onNext(code: Int, message: String, bean: UserInfoBean) {
                view?.userInfo(bean)
            }

            override fun onError(errType: Int, errMessage: String) {
                // The base handling runs first, then the view is told that loading failed.
                super.onError(errType, errMessage)
                view?.userInfoError()
            }
        })
    }
}
