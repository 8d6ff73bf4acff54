/*
 * Loads the message list page by page and marks a single message as read for MessActivity, both
 * through CPersonModel. List results return with the caller's loadType and a success flag. A read
 * mark returns to the view only on success, with the same values the caller passed in.
 */
package com.zenbeno.learnbai.com.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.zenbeno.learnbai.bean.MessListBean
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.MessActivity
import com.zenbeno.learnbai.net.NetObserver

class MessActivityPresenter : BasePresenter<MessActivity, CPersonModel>() {
    override fun initModel() = CPersonModel::class.java

    /**
     * 我的消息列表
     * @param pageNumber 页码
     */
    fun messList(loadType: Int, pageNumber: Int) {
        // Only pageNumber is sent. loadType is echoed to messList in both callbacks.
        getModel()!!.messList(
                mapOf(
                        "pageNumber" to pageNumber.toString()

                ),
                getView()!!.lifeSubject,
                object : NetObserver<MessListBean>() {
                    override fun onNext(code: Int, message: String?, bean: MessListBean) {
                        getView()?.messList(bean, loadType, true)
                    }

                    override fun onError(errType: Int, errMessage: String?) {
                        super.onError(errType, errMessage)
                        getView()?.messList(null, loadType, false)
                    }
                })
    }

    /**
     * 消息列表单条已读
     * @param id 消息id
     */
    fun removeUnRead(id: Int, rId: Int, type: Int) {
        // Only id goes to the server. rId and type pass unchanged into removeUnRead on success, so
        // the view gets them back together with the result.
        getModel()!!.removeUnRead(
                mapOf(
                        "id" to id.toString()

                ),
                getView()!!.lifeSubject,
                object : NetObserver<BaseEntity>(isShowLoading = true) {
                    override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                        getView()?.removeUnRead(id, rId, type)
                    }
                })
    }
}
