/*
 * Requests three kinds of order list. Each method passes the caller's map to the same-named
 * RetrofitUtil.apiService call and forwards the resulting Observable, observer and lifecycle
 * subject to RetrofitUtil.composeToSubscribe, so results arrive only through the observer. The
 * class keeps no fields, so the calls are independent.
 */
package com.zenbeno.learnbai.student.model

import com.sylario.frame.base.model.BaseModel
import com.sylario.frame.net.LifeCycleEvent
import com.zenbeno.learnbai.bean.GoodsOrderListBean
import com.zenbeno.learnbai.bean.OpenClassOrderListBean
import com.zenbeno.learnbai.bean.VIPOrderListBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.net.RetrofitUtil
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SPersonModel : BaseModel() {

    /**
     * Delivers GoodsOrderListBean; the map is sent as given.
     */
    fun getGoodsOrderList(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<GoodsOrderListBean>
    ) {
        val subscribe: Observable<GoodsOrderListBean>? = RetrofitUtil.apiService.getGoodsOrderList(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }

    /**
     * OpenClassOrderListBean goes to the observer.
     */
    fun getOpenClassOrderList(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<OpenClassOrderListBean>
    ) {
        val subscribe: Observable<OpenClassOrderListBean>? = RetrofitUtil.apiService.getOpenClassOrderList(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }


    /**
     * VIPOrderListBean goes to the observer.
     */
    fun getVIPOrderList(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<VIPOrderListBean>
    ) {
        val subscribe: Observable<VIPOrderListBean>? = RetrofitUtil.apiService.getVIPOrderList(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }

}
