/*
 * Sends a change to one user field, chosen by type, along with its new content. On success the
 * same type and content go back to ChangeNameActivity. The observer is created with isShowLoading
 * = true and has no onError override, so failures get only NetObserver's default handling.
 */
package com.zenbeno.learnbai.com.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.ChangeNameActivity
import com.zenbeno.learnbai.net.NetObserver

/**
 * 个人信息界面 修改昵称
 */
class ChangeNameActivityPresenter : BasePresenter<ChangeNameActivity, CPersonModel>() {

    override fun initModel(): Class<CPersonModel> {
        return CPersonModel::class.java
    }

    fun updateUserInfo(type: String, content: String) {
        model.updateUserInfo(
            mapOf(
                Pair("type", type),
                Pair("content", content)
            ), view!!.lifeSubject,
            object : NetObserver<BaseEntity>(isShowLoading = true) {
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                    view?.updateUserInfo(type, content)
                }
            })
    }

}
