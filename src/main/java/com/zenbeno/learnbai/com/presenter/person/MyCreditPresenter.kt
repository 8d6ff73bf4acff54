/*
 * Requests a remark for a given type and the current user's info for MyCreditActivity. Each
 * request hands its parsed bean straight to the view on success.
 */
package com.zenbeno.learnbai.com.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.AgreementBean
import com.zenbeno.learnbai.bean.UserInfoBean
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.MyCreditActivity
import com.zenbeno.learnbai.net.NetObserver

class MyCreditPresenter: BasePresenter<MyCreditActivity, CPersonModel>() {
    override fun initModel() = CPersonModel::class.java

    /**
     * 获取备注
     *
     * @param type 类型
     */
    fun getRemark(type: String){
        // Passes isShowLoading = true, unlike userInfo below.
        getModel()!!.getRemark(
                mapOf(
                        "type" to type

                ),
                getView()!!.lifeSubject,
                object : NetObserver<AgreementBean>(isShowLoading = true) {
                    override fun onNext(code: Int, message: String?, bean: AgreementBean) {
                        getView()?.getRemark(bean)
                    }
                })
    }

    fun userInfo(){
        // Sends an empty parameter map. With no onError override, the view's userInfo is not
        // called on failure.
        getModel()!!.userInfo(
                mapOf(

                ),
                getView()!!.lifeSubject,
                object : NetObserver<UserInfoBean>() {
                    override fun onNext(code: Int, message: String?, bean: UserInfoBean) {
                        getView()?.userInfo(bean)
                    }
                })
    }
}
