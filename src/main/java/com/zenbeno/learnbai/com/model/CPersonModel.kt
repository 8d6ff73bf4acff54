/*
 * Each method sends one server request and hands the typed response to the caller's observer; no
 * method returns a value. Every method follows the same steps. It asks
 * RetrofitUtil.getApiService() for the request, then passes that request, the NetObserver and the
 * caller's PublishSubject of LifeCycleEvent to RetrofitUtil.composeToSubscribe. All methods except
 * pushFile forward their string map unchanged to the API service method of the same name. pushFile
 * builds a file body instead. The class declares no fields, so calls share no state and may be
 * made in any order.
 */
package com.zenbeno.learnbai.com.model

import com.sylario.frame.base.model.BaseModel
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.net.LifeCycleEvent
import com.zenbeno.learnbai.bean.AddressListBean
import com.zenbeno.learnbai.bean.AgreementBean
import com.zenbeno.learnbai.bean.CourseWareBean
import com.zenbeno.learnbai.bean.CreditBean
import com.zenbeno.learnbai.bean.CrsditWeChatBean
import com.zenbeno.learnbai.bean.EduCounseBean
import com.zenbeno.learnbai.bean.FollowLiveBean
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.GoodsCollectListBean
import com.zenbeno.learnbai.bean.HelpBean
import com.zenbeno.learnbai.bean.ImgEntity
import com.zenbeno.learnbai.bean.MessListBean
import com.zenbeno.learnbai.bean.NewsAmountBean
import com.zenbeno.learnbai.bean.OrderDetailBean
import com.zenbeno.learnbai.bean.SubjectListBean
import com.zenbeno.learnbai.bean.TeacherCollectListBean
import com.zenbeno.learnbai.bean.UserInfoBean
import com.zenbeno.learnbai.bean.VideoCollectListBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.net.RetrofitUtil

import io.reactivex.subjects.PublishSubject

import java.io.File

/**
 * Extends BaseModel and takes no constructor arguments. Any method can be called on one instance
 * many times, because every call works only from its own parameters and local values.
 */
class CPersonModel : BaseModel() {

    /**
     * The observer is typed to BaseEntity, so it gets only the common response wrapper with no
     * payload bean. The map is read by neither this method nor any other here, so the caller
     * supplies every key the server expects.
     */
    fun logout(
            map: Map<String,String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<BaseEntity>){
        // The request lives only in this local value. The model keeps no reference to it after
        // returning, so a later call cannot reach or cancel it through this class.
        val flowable= RetrofitUtil.getApiService().logout(map)
        RetrofitUtil.composeToSubscribe(flowable,observer,lifecycleSubject)
    }

    /**
     * The result reaches the observer as NewsAmountBean. This model adds no keys or defaults, so
     * an empty map is sent as an empty map.
     */
    fun getNewsAmount(
            map: Map<String,String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<NewsAmountBean>) {
        val flowable = RetrofitUtil.getApiService().getNewsAmount(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    /**
     * Reports only BaseEntity, so updated profile fields do not come back through this call.
     * userInfo is the call typed with UserInfoBean.
     */
    fun updateUserInfo(
            map: Map<String,String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<BaseEntity>) {
        val flowable = RetrofitUtil.getApiService().updateUserInfo(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    /**
     * courseWareList reports a CourseWareBean.
     */
    fun courseWareList(
            map: Map<String,String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<CourseWareBean>) {
        val flowable = RetrofitUtil.getApiService().courseWareList(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    /**
     * Takes only string pairs, unlike pushFile, so no file content travels through this call.
     */
    fun uploadCourseWare(
            map: Map<String,String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<BaseEntity>) {
        val flowable = RetrofitUtil.getApiService().uploadCourseWare(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    /**
     * Removal reports only BaseEntity. The model keeps no course ware list to update, so any list
     * held elsewhere stays as it was until it is fetched again.
     */
    fun delCourseware(
            map: Map<String,String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<BaseEntity>) {
        val flowable = RetrofitUtil.getApiService().delCourseware(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    /**
     * The only method without a parameter map. It sends exactly one file through the service's
     * upload call, and the observer gets an ImgEntity.
     */
    fun pushFile(iconFile: File, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<ImgEntity>) {
        // fileToArray takes a list, so the single file is wrapped in a fresh one-element mutable
        // list. For example, passing a.png gives fileList = [a.png].
        val fileList:MutableList<File> = arrayListOf()
        fileList.add(iconFile)
        val body= RetrofitUtil.fileToArray(fileList)
        // Here the service method is named upload, the one case where the service call's name
        // differs from the model method's name.
        val flowable=RetrofitUtil.getApiService().upload(body)
        RetrofitUtil.composeToSubscribe(flowable,observer,lifecycleSubject)
    }

    /**
     * Reports a SubjectListBean built from whatever filter keys the caller puts in the map.
     */
    fun subjectList(
            map: Map<String,String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<SubjectListBean>) {
        val flowable = RetrofitUtil.getApiService().subjectList(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    /**
     * Nothing is stored between getCode and this call. Any value the server needs from an earlier
     * step must be placed in this map by the caller.
     */
    fun changePhone(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<BaseEntity>) {

        val flowable = RetrofitUtil.getApiService().changePhone(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    /**
     * Card details pass through as plain map entries. No field is read, checked or encoded here.
     */
    fun bindBankCard(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<BaseEntity>) {
        val flowable = RetrofitUtil.getApiService().bindBankCard(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    /**
     * Reports only BaseEntity, so whatever the server sends arrives in the common wrapper, not in
     * a payload bean.
     */
    fun getCode(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<BaseEntity>) {
        val flowable = RetrofitUtil.getApiService().getCode(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    /**
     * The only address call typed with AddressListBean. addAddress, updateAddress, delAddress and
     * defaultAddress all report BaseEntity, so after any of them the new list is available only
     * through this call.
     */
    fun addressList(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<AddressListBean>) {
        val flowable = RetrofitUtil.getApiService().addressList(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    fun addAddress(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<BaseEntity>) {
        val flowable = RetrofitUtil.getApiService().addAddress(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    fun updateAddress(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<BaseEntity>) {
        val flowable = RetrofitUtil.getApiService().updateAddress(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    fun delAddress(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<BaseEntity>) {
        val flowable = RetrofitUtil.getApiService().delAddress(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    /**
     * The model does not track which address is the default. Choosing one depends wholly on the
     * keys in the map.
     */
    fun defaultAddress(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<BaseEntity>) {
        val flowable = RetrofitUtil.getApiService().defaultAddress(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    /**
     * Reports a UserInfoBean.
     */
    fun userInfo(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<UserInfoBean>) {
        val flowable = RetrofitUtil.getApiService().userInfo(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    fun addFeedback(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<BaseEntity>) {
        val flowable = RetrofitUtil.getApiService().addFeedback(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    /**
     * The method name keeps its lower-case spelling to match the service method it calls. The
     * result arrives as CreditBean.
     */
    fun credithourlist(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<CreditBean>) {
        val flowable = RetrofitUtil.getApiService().credithourlist(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    /**
     * The only call typed with CrsditWeChatBean. Its observer cannot be shared with the other
     * methods here.
     */
    fun addCreditHourOrders(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<CrsditWeChatBean>) {
        val flowable = RetrofitUtil.getApiService().addCreditHourOrders(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    /**
     * withdrawDeposit and setupPayPassword both report only BaseEntity. Their map values go out
     * exactly as given, without any check in this model.
     */
    fun withdrawDeposit(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<BaseEntity>) {
        val flowable = RetrofitUtil.getApiService().withdrawDeposit(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    fun setupPayPassword(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<BaseEntity>) {
        val flowable = RetrofitUtil.getApiService().setupPayPassword(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    /**
     * Reports an AgreementBean.
     */
    fun getRemark(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<AgreementBean>) {
        val flowable = RetrofitUtil.getApiService().getRemark(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    /**
     * Reports a HelpBean.
     */
    fun getHelpList(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<HelpBean>) {
        val flowable = RetrofitUtil.getApiService().getHelpList(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    /**
     * messList reports a MessListBean. removeUnRead reports only BaseEntity, so the message list
     * is not refreshed by it.
     */
    fun messList(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<MessListBean>) {
        val flowable = RetrofitUtil.getApiService().messList(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    fun removeUnRead(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<BaseEntity>) {
        val flowable = RetrofitUtil.getApiService().removeUnRead(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    /**
     * Each of the four collection lists has its own bean type. getInfoCollectList is the one typed
     * with EduCounseBean rather than a bean named for a collect list.
     */
    fun getGoodsCollectList(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<GoodsCollectListBean>) {
        val flowable = RetrofitUtil.getApiService().getGoodsCollectList(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    fun getTeacherCollectList(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<TeacherCollectListBean>) {
        val flowable = RetrofitUtil.getApiService().getTeacherCollectList(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    fun getInfoCollectList(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<EduCounseBean>) {
        val flowable = RetrofitUtil.getApiService().getInfoCollectList(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    fun getVideoCollectList(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<VideoCollectListBean>) {
        val flowable = RetrofitUtil.getApiService().getVideoCollectList(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    fun orderDetail(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<OrderDetailBean>) {
        val flowable = RetrofitUtil.getApiService().orderDetail(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    /**
     * collectVideo, collectTeacher, collectArticle, goodsCollect and oneToOneCollect all report
     * GoodsCollectBean, so one observer type can serve any of these five calls.
     */
    fun collectVideo(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<GoodsCollectBean>) {
        val flowable = RetrofitUtil.getApiService().collectVideo(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    fun collectTeacher(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<GoodsCollectBean>) {
        val flowable = RetrofitUtil.getApiService().collectTeacher(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    fun collectArticle(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<GoodsCollectBean>) {
        val flowable = RetrofitUtil.getApiService().collectArticle(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    fun goodsCollect(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<GoodsCollectBean>) {
        val flowable = RetrofitUtil.getApiService().goodsCollect(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    //关注直播
    fun followLive(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<FollowLiveBean>) {
        // The only call typed with FollowLiveBean.
        val flowable = RetrofitUtil.getApiService().followLive(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

    /**
     * Like the other four collect calls, it forwards the map to the service method of the same
     * name and reports a GoodsCollectBean.
     */
    fun oneToOneCollect(
            map: Map<String, String>,
            lifecycleSubject: PublishSubject<LifeCycleEvent>,
            observer: NetObserver<GoodsCollectBean>) {
        val flowable = RetrofitUtil.getApiService().oneToOneCollect(map)
        RetrofitUtil.composeToSubscribe(flowable, observer, lifecycleSubject)
    }

}
