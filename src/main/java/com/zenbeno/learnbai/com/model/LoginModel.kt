/*
 * Wraps each account-related server call in one pattern. A method takes a parameter map or a file
 * and asks RetrofitUtil.apiService for the matching observable. It then hands that observable, the
 * caller's NetObserver and the caller's lifecycle subject to RetrofitUtil.composeToSubscribe. The
 * class keeps no state between calls, so its methods can be called in any order. The observer's
 * generic type fixes which bean each reply is read as. Results reach the caller only through that
 * observer, since every method returns Unit.
 */
package com.zenbeno.learnbai.com.model

import com.sylario.frame.base.model.BaseModel
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.net.LifeCycleEvent
import com.zenbeno.learnbai.bean.AgreementBean
import com.zenbeno.learnbai.bean.CertificationTypeBean
import com.zenbeno.learnbai.bean.ImgEntity
import com.zenbeno.learnbai.bean.NewsAmountBean
import com.zenbeno.learnbai.bean.SubjectListBean
import com.zenbeno.learnbai.bean.UserBean
import com.zenbeno.learnbai.bean.UserInfoBean
import com.zenbeno.learnbai.bean.VersionUpdateBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.net.RetrofitUtil
import io.reactivex.subjects.PublishSubject
import java.io.File

class LoginModel : BaseModel() {
    /**
     * Sends the caller's map unchanged; LoginActivityPresenter fills it with phone and password
     * keys, and a successful reply is delivered as a UserBean.
     */
    fun login(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>
              , observer: NetObserver<UserBean>) {
        val observable =
            RetrofitUtil.apiService.login(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)

    }

    /**
     * ForgetPasswordActivityPresenter passes phone, code and password here, and the reply is typed
     * as a plain BaseEntity.
     */
    fun forgetPassword(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val observable = RetrofitUtil.apiService.forgetPassword(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }


    /**
     * Unlike forgetPassword, the shown caller sends only code and password keys, with no phone.
     */
    fun updatePassword(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val observable = RetrofitUtil.apiService.updatePassword(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * ForgetPasswordActivityPresenter sends only a phone key; the reply is typed as BaseEntity, so
     * the observer gets no dedicated bean for it.
     */
    fun getCode(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val observable = RetrofitUtil.apiService.getCode(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * Same pass-through pattern, with the reply read as a CertificationTypeBean.
     */
    fun getCertificationType(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<CertificationTypeBean>) {
        val observable = RetrofitUtil.apiService.getCertificationType(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * Reply is read as a UserBean, the same type login delivers.
     */
    fun register(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<UserBean>) {
        val observable = RetrofitUtil.apiService.register(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * Reply is read as a SubjectListBean.
     */
    fun subjectList(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<SubjectListBean>) {
        val observable = RetrofitUtil.apiService.subjectList(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * 协议
     */
    fun agreement(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<AgreementBean>) {
        // AgreementActivityPresenter sends the numeric type as its decimal string under the type
        // key, so type 2 arrives as "2".
        val observable = RetrofitUtil.apiService.agreement(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * 图片上传
     */
    fun pushFile(iconFile: File, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<ImgEntity>) {
        // The single file goes into a one-element list because fileToArray takes a list; upload
        // receives whatever fileToArray builds from it, and the reply is an ImgEntity.
        val commonSubscriberFileResponse = RetrofitUtil.apiService.upload(RetrofitUtil.fileToArray(arrayListOf(iconFile)))
        RetrofitUtil.composeToSubscribe(commonSubscriberFileResponse, observer, lifecycleSubject)
    }

    /**
     * 版本更新
     */
    fun versionUpdate(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<VersionUpdateBean>) {
        // Reply is read as a VersionUpdateBean.
        val observable = RetrofitUtil.apiService.versionUpdate(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * 用户信息
     */
    fun userInfo(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<UserInfoBean>) {
        // Reply is read as a UserInfoBean.
        val observable = RetrofitUtil.apiService.userInfo(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * 未读消息
     */
    fun getNewsAmount(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<NewsAmountBean>) {
        // Reply is read as a NewsAmountBean.
        val newsAmount = RetrofitUtil.apiService.getNewsAmount(map)
        RetrofitUtil.composeToSubscribe(newsAmount, observer, lifecycleSubject)
    }

    /**
     * 绑定 clientId
     */
    fun bindClientId(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        // Reply is typed as a plain BaseEntity, as with the other calls that return no bean.
        val observable = RetrofitUtil.apiService.bindClientId(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }
}
