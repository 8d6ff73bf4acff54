/*
 * Wraps a set of server calls in one shape. Each method gets an observable for one endpoint from
 * RetrofitUtil.apiService, passing the caller's map unchanged. It then hands that observable to
 * RetrofitUtil.composeToSubscribe, along with the caller's NetObserver and lifecycle subject. No
 * method keeps state or returns a value, so results and errors reach the caller only through the
 * observer it supplied. Calls are independent and may be made in any order.
 */
package com.zenbeno.learnbai.teacher.model

import com.sylario.frame.base.model.BaseModel
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.net.LifeCycleEvent
import com.zenbeno.learnbai.bean.EduCounseBean
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.HotProductionBean
import com.zenbeno.learnbai.bean.OpenClassListBean
import com.zenbeno.learnbai.bean.SBannerBean
import com.zenbeno.learnbai.bean.UserBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.net.RetrofitUtil
import io.reactivex.subjects.PublishSubject

/**
 * Adds no fields to BaseModel, so one instance can serve many calls; each call's context comes in
 * through its arguments.
 */
class THomeModel : BaseModel() {
    fun login(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<UserBean>) {
        // The map goes to the endpoint as given, with no keys added or checked here.
        val observable = RetrofitUtil.apiService.login(map)
        // The lifecycle subject is only passed along; this class never emits on it.
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun sHomeBanner(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<SBannerBean>) {
        val observable = RetrofitUtil.apiService.sHomeBanner(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * forgetPassword, getCode and updateUserInfo deliver a bare BaseEntity rather than a dedicated
     * bean type.
     */
    fun forgetPassword(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val observable = RetrofitUtil.apiService.forgetPassword(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun getCode(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val observable = RetrofitUtil.apiService.getCode(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * Delivers a UserBean, the same result type as login, so one observer type can serve both.
     */
    fun register(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<UserBean>) {
        val observable = RetrofitUtil.apiService.register(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun articleList(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<EduCounseBean>) {
        val observable = RetrofitUtil.apiService.articleList(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun updateUserInfo(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val observable = RetrofitUtil.apiService.updateUserInfo(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * collectArticle and collectVideo share GoodsCollectBean as their result type, so either can
     * feed the same observer type.
     */
    fun collectArticle(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<GoodsCollectBean>) {
        val observable = RetrofitUtil.apiService.collectArticle(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun openClassList(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<OpenClassListBean>) {
        val observable = RetrofitUtil.apiService.openClassList(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun collectVideo(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<GoodsCollectBean>) {
        val observable = RetrofitUtil.apiService.collectVideo(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * To add an endpoint, add the apiService method and a wrapper shaped like this one.
     */
    fun hotProductionList(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<HotProductionBean>) {
        val observable = RetrofitUtil.apiService.hotProductionList(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }
}
