/*
 * Each method here forwards one teacher-side request to the shared RetrofitUtil.apiService. The
 * requests cover listings, live classes, videos, uploads and account actions. Each method builds
 * that endpoint's observable from the caller's parameter map or file. It then hands the
 * observable, the caller's observer and the lifecycle subject to RetrofitUtil.composeToSubscribe.
 * No method returns a value and the class declares no fields, so results reach the caller only
 * through the observer, and the methods can be called in any order.
 */
package com.zenbeno.learnbai.teacher.model

import com.sylario.frame.base.model.BaseModel
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.net.LifeCycleEvent
import com.zenbeno.learnbai.bean.ApplyUserListBean
import com.zenbeno.learnbai.bean.CreateBjyClassBean
import com.zenbeno.learnbai.bean.CreateClassBean
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.HotProductionBean
import com.zenbeno.learnbai.bean.ImgEntity
import com.zenbeno.learnbai.bean.IssueVideoBean
import com.zenbeno.learnbai.bean.OneToOneDetailBean
import com.zenbeno.learnbai.bean.OnlineCourseBean
import com.zenbeno.learnbai.bean.OpenClassListBean
import com.zenbeno.learnbai.bean.RecordedVideoBean
import com.zenbeno.learnbai.bean.SubjectListBean
import com.zenbeno.learnbai.bean.UserBean
import com.zenbeno.learnbai.bean.UserSigBean
import com.zenbeno.learnbai.bean.WebPlayerBean
import com.zenbeno.learnbai.net.HttpFileObserver
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.net.RetrofitUtil

import io.reactivex.subjects.PublishSubject

import java.io.File

/**
 * Declares no fields of its own, so each call stands alone and one instance can serve any number
 * of requests.
 */
class TOnlineModel : BaseModel() {

    //登录
    fun login(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<UserBean?>){
        // The map goes to the endpoint unchanged, with no check of its keys or values here, so an
        // empty or incomplete map is sent exactly as given.
        var observable = RetrofitUtil.apiService.login(map)
        // Passing the caller's lifecycle subject is this request's only link to the caller's
        // lifecycle. This class neither tracks nor cancels requests itself.
        RetrofitUtil.composeToSubscribe(observable,observer, lifecycleSubject)
    }
//全部上架的商品
    fun hotProductionList(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<HotProductionBean?>) {
        // The observer's bean type mirrors this endpoint's response type, so changing what the
        // endpoint returns means changing this signature too.
        var observable = RetrofitUtil.apiService.hotProductionList(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }
    //找回密码
    fun forgetPassword(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity?>){
        // Only a BaseEntity comes back here, so the caller gets the shared response fields and no
        // endpoint-specific payload.
        var observable = RetrofitUtil.apiService.forgetPassword(map)
        RetrofitUtil.composeToSubscribe(observable,observer, lifecycleSubject)
    }
    //获取验证码
    fun getCode(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity?>){
        // This goes to the same apiService.getCode call as TPersonModel.getCode, so both models
        // send the same request for the same map.
        var observable = RetrofitUtil.apiService.getCode(map)
        RetrofitUtil.composeToSubscribe(observable,observer, lifecycleSubject)
    }

    //注册
    fun register(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<UserBean?>){
        var observable = RetrofitUtil.apiService.register(map)
        RetrofitUtil.composeToSubscribe(observable,observer, lifecycleSubject)
    }

    //获取开堂直播列表
    fun openClassList(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<OpenClassListBean?>) {
        var observable = RetrofitUtil.apiService.openClassList(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    //加入白板直播
    fun addCurriculum(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity?>) {
        var observable = RetrofitUtil.apiService.addCurriculum(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    //推送文件--一个文件
    fun pushFile(iconFile: File, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<ImgEntity?>){
        // The single file is wrapped in a one-element list so it can go through the list-based
        // fileToArray helper. The upload endpoint receives whatever form that helper builds.
        var observable = RetrofitUtil.apiService.upload(
            RetrofitUtil.fileToArray(
                arrayListOf(
                    iconFile
                )
            ))

        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    //推送文件--一个文件
    fun pushFile(iconFile: File, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer:  HttpFileObserver<ImgEntity?>){
        // Unlike the NetObserver overload, this one uses fileToOne and also hands it the observer,
        // so the same HttpFileObserver is involved both while the request body is built and when
        // the response arrives. Kotlin picks between the two overloads by the observer's declared
        // type.
        var observable = RetrofitUtil.apiService.upload(RetrofitUtil.fileToOne(iconFile, observer))

        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }


    //科目集合
    fun subjectList(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<SubjectListBean?>) {
        var observable = RetrofitUtil.apiService.subjectList(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    //录制课程保存
    fun addLocalVideo(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity?>) {
        var observable = RetrofitUtil.apiService.addLocalVideo(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }


    //我的上架的直播、点播、回放
    fun onlineCourse(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<OnlineCourseBean?>) {
        var observable = RetrofitUtil.apiService.onlineCourse(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }


    //一对一视频
    fun oneToOneDetail(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<OneToOneDetailBean?>) {
        var observable = RetrofitUtil.apiService.oneToOneDetail(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    //创建直播课
    fun create(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<CreateClassBean?>) {
        // This endpoint answers with a CreateClassBean, while createBjy below answers with a
        // CreateBjyClassBean. Callers must pick the method whose bean they expect.
        var observable = RetrofitUtil.apiService.create(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    //生成单个课程
    fun createBjy(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<CreateBjyClassBean?>) {
        var observable = RetrofitUtil.apiService.createBjy(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    //获取userSig
    fun getUserSig(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<UserSigBean?>) {
        var observable = RetrofitUtil.apiService.getUserSig(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }
    //获取编辑保存视频路径
    fun recordedVideo(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<RecordedVideoBean?>) {
        var observable = RetrofitUtil.apiService.recordedVideo(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    //发布视频
    fun issueVideo(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<IssueVideoBean?>) {
        var observable = RetrofitUtil.apiService.issueVideo(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }
    //下架课程
    fun delLessons(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity?>) {
        // Like delOnLine, this only reports a BaseEntity, so the caller learns nothing about the
        // affected course beyond the shared response fields.
        var observable = RetrofitUtil.apiService.delLessons(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    //获取视频参数
    fun getWebPlayer(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<WebPlayerBean?>) {
        // Playback parameters arrive as a WebPlayerBean through the observer. Nothing is cached
        // here, so each call issues a fresh request.
        var observable = RetrofitUtil.apiService.getWebPlayer(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    //获取收藏列表
    fun collectVideo(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<GoodsCollectBean?>) {
        var observable = RetrofitUtil.apiService.collectVideo(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }


    //学员申请
    fun applyUserList(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<ApplyUserListBean?>) {
        var observable = RetrofitUtil.apiService.applyUserList(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

     //设置上下架
    fun delOnLine(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity?>) {
        // Whether this turns a listing on or off is decided by the map's contents alone. The
        // method forwards the map the same way for either case.
        var observable = RetrofitUtil.apiService.delOnLine(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

}
