/*
 * Wraps each API service request in a method that takes a string map of parameters, a lifecycle
 * subject and an observer typed to the response bean. Every method builds its call from
 * RetrofitUtil.getApiService() and hands it, with the observer and subject, to
 * RetrofitUtil.composeToSubscribe. Results therefore reach the caller only through the observer,
 * and no method returns a value. The class holds no state of its own, so the methods can be called
 * in any order.
 */
package com.zenbeno.learnbai.com.model

import com.sylario.frame.base.model.BaseModel
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.net.LifeCycleEvent
import com.zenbeno.learnbai.bean.AddressListBean
import com.zenbeno.learnbai.bean.CreditPayBean
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.GoodsDetailBean
import com.zenbeno.learnbai.bean.GoodsListBean
import com.zenbeno.learnbai.bean.MallTypeBean
import com.zenbeno.learnbai.bean.UserBean
import com.zenbeno.learnbai.bean.WechatPayBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.net.RetrofitUtil
import io.reactivex.subjects.PublishSubject

/**
 * Each method is a one-line pass-through; the map goes to the service unchanged, so any required
 * keys must be set by the caller.
 */
class CMallModel : BaseModel() {

    fun login(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<UserBean>) {
        // The lifecycle subject goes last to composeToSubscribe, after the observer, which is the
        // reverse of this method's parameter order.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().login(map), observer, lifecycleSubject)
    }

    /**
     * This call and getCode deliver only a BaseEntity, with no payload bean of their own.
     */
    fun forgetPassword(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().forgetPassword(map), observer, lifecycleSubject)
    }

    fun getCode(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getCode(map), observer, lifecycleSubject)
    }

    /**
     * Register delivers a UserBean, the same body type login uses.
     */
    fun register(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<UserBean>) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().register(map), observer, lifecycleSubject)
    }

    fun mallType(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<MallTypeBean>) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().mallType(map), observer, lifecycleSubject)
    }

    /**
     * The response arrives as a GoodsListBean through the observer.
     */
    fun goodsList(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<GoodsListBean>) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().goodsList(map), observer, lifecycleSubject)
    }

    fun goodsDetail(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<GoodsDetailBean>) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().goodsDetail(map), observer, lifecycleSubject)
    }

    /**
     * The response arrives as a GoodsCollectBean rather than a plain BaseEntity.
     */
    fun goodsCollect(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<GoodsCollectBean>) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().goodsCollect(map), observer, lifecycleSubject)
    }

    fun addressList(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<AddressListBean>) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().addressList(map), observer, lifecycleSubject)
    }

    /**
     * This call and weChatCreateOrder take the same map shape but deliver different beans:
     * CreditPayBean here, WechatPayBean below.
     */
    fun createOrder(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<CreditPayBean>) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().createOrder(map), observer, lifecycleSubject)
    }

    fun weChatCreateOrder(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<WechatPayBean>) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().weChatCreateOrder(map), observer, lifecycleSubject)
    }

}
