/*
 * Loads one page of help-and-feedback entries for HelpActivity through CPersonModel.getHelpList.
 */
package com.zenbeno.learnbai.com.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.HelpBean
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.HelpActivity
import com.zenbeno.learnbai.net.NetObserver

class HelpPresenter : BasePresenter<HelpActivity, CPersonModel>() {
    override fun initModel() = CPersonModel::class.java

    /**
     * 帮助与反馈列表
     *
     * @param pageNumber  页数
     * @param pageSize   每页数量
     */
    fun getHelpList(pageNumber: Int, pageSize: Int) {
        // Both numbers are sent as strings. With no onError override, the view is called only when
        // a page arrives, so this presenter gives it no signal on failure.
        getModel()!!.getHelpList(
                mapOf(
                        "pageNumber" to "$pageNumber",
                        "pageSize" to "$pageSize"

                ),
                getView()!!.lifeSubject,
                object : NetObserver<HelpBean>() {
                    override fun onNext(code: Int, message: String?, bean: HelpBean) {
                        getView()?.getHelpList(bean)
                    }
                })
    }
}
