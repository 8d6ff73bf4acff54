/*
 * Sends teacher account, certification, income and order requests through RetrofitUtil.apiService.
 * Each method builds the endpoint's observable from a parameter map or file and passes it, with
 * the caller's observer and lifecycle subject, to RetrofitUtil.composeToSubscribe. login,
 * forgetPassword, getCode, register and the NetObserver form of pushFile call the same endpoints
 * the same way as TOnlineModel's methods, so a change to one copy does not reach the other. No
 * state is kept and nothing is returned, so results come only through the observer.
 */
package com.zenbeno.learnbai.teacher.model

import com.sylario.frame.base.model.BaseModel
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.net.LifeCycleEvent
import com.zenbeno.learnbai.bean.CertificationTypeBean
import com.zenbeno.learnbai.bean.GoodsOrderListBean
import com.zenbeno.learnbai.bean.ImgEntity
import com.zenbeno.learnbai.bean.IncomeDetailsBean
import com.zenbeno.learnbai.bean.TeacherCertificationBean
import com.zenbeno.learnbai.bean.UserBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.net.RetrofitUtil

import io.reactivex.subjects.PublishSubject

import java.io.File

class TPersonModel : BaseModel() {
    //登录
    fun login(map: Map<String, String>,lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<UserBean?>){
        // The resulting UserBean reaches the caller only through the observer, exactly as in
        // TOnlineModel.login.
        var observable = RetrofitUtil.apiService.login(map)
        RetrofitUtil.composeToSubscribe(observable,observer, lifecycleSubject)
    }

    //找回密码
    fun forgetPassword(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity?>){
        var observable = RetrofitUtil.apiService.forgetPassword(map)
        RetrofitUtil.composeToSubscribe(observable,observer, lifecycleSubject)
    }
    //获取验证码
    fun getCode(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity?>){
        var observable = RetrofitUtil.apiService.getCode(map)
        RetrofitUtil.composeToSubscribe(observable,observer, lifecycleSubject)
    }
    //注册
    fun register(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<UserBean?>){
        var observable = RetrofitUtil.apiService.register(map)
        RetrofitUtil.composeToSubscribe(observable,observer, lifecycleSubject)
    }

    //老师认证详情
    fun teacherCertification(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<TeacherCertificationBean?>) {
        // This model does not chain the certification calls. Reading, submitting, listing types
        // and deleting are independent requests, and any order between them is left to the caller.
        var observable = RetrofitUtil.apiService.teacherCertification(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    //老师提交认证
    fun addCertification(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity?>) {
        var observable = RetrofitUtil.apiService.addCertification(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    //认证类型
    fun getCertificationType(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<CertificationTypeBean?>) {
        var observable = RetrofitUtil.apiService.getCertificationType(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    //图片上传
    fun pushFile(iconFile: File, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<ImgEntity?>){
        // Only the NetObserver form of upload exists here, with no HttpFileObserver overload, so
        // every upload from this model goes through the list-based fileToArray helper.
        var observable = RetrofitUtil.apiService.upload(
            RetrofitUtil.fileToArray(
                arrayListOf(
                    iconFile
                )
            ))

        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }
    //删除认证
    fun delCertification(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity?>){
        var observable = RetrofitUtil.apiService.delCertification(map)
        RetrofitUtil.composeToSubscribe(observable,observer, lifecycleSubject)
    }
    //老师收益
    fun getIncomeList(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<IncomeDetailsBean?>){
        // Income entries arrive as an IncomeDetailsBean. Whatever paging or filtering the map
        // carries is forwarded untouched.
        var observable = RetrofitUtil.apiService.getIncomeList(map)
        RetrofitUtil.composeToSubscribe(observable,observer, lifecycleSubject)
    }
    /**
     * Reads the goods order list as a GoodsOrderListBean using the same build-then-subscribe steps
     * as every other method in this class.
     */
    fun getGoodsOrderList(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<GoodsOrderListBean?>) {
        var observable = RetrofitUtil.apiService.getGoodsOrderList(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }
}
