/*
 * Sends one remote request per method for the student-facing screens. Each method passes the
 * caller's string map unchanged to the same-named call on RetrofitUtil.apiService and gets back an
 * Observable of a response type. It then hands that Observable, the caller's NetObserver and the
 * caller's lifecycle subject to RetrofitUtil.composeToSubscribe. Every method returns Unit, so
 * results reach the caller only through the observer. The class holds no fields, so calls share no
 * state and may be made in any order or repeated. Several methods share a response type, so one
 * observer type fits all four collect calls, for example.
 */
package com.zenbeno.learnbai.student.model

import com.sylario.frame.base.model.BaseModel
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.net.LifeCycleEvent
import com.zenbeno.learnbai.bean.AddVideoOrderBean
import com.zenbeno.learnbai.bean.AddressListBean
import com.zenbeno.learnbai.bean.ArticleDetailsBean
import com.zenbeno.learnbai.bean.BuyVipBean
import com.zenbeno.learnbai.bean.CoursePayBean
import com.zenbeno.learnbai.bean.EduCounseBean
import com.zenbeno.learnbai.bean.FindCourseListBean
import com.zenbeno.learnbai.bean.FindTeacherListBean
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.HotProductionBean
import com.zenbeno.learnbai.bean.IfLiveStateBean
import com.zenbeno.learnbai.bean.MyCoursesBean
import com.zenbeno.learnbai.bean.OneToOneDetailBean
import com.zenbeno.learnbai.bean.OpenClassDetailBean
import com.zenbeno.learnbai.bean.OpenClassListBean
import com.zenbeno.learnbai.bean.RichTextBean
import com.zenbeno.learnbai.bean.SBannerBean
import com.zenbeno.learnbai.bean.SignDetailBean
import com.zenbeno.learnbai.bean.SignInSucBean
import com.zenbeno.learnbai.bean.SubjectListBean
import com.zenbeno.learnbai.bean.TeacherDetailsBean
import com.zenbeno.learnbai.bean.ToOneListBean
import com.zenbeno.learnbai.bean.UserSigBean
import com.zenbeno.learnbai.bean.VipListBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.net.RetrofitUtil
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Stateless BaseModel subclass: no method reads or writes instance state, so one instance can
 * serve any number of requests.
 */
class SHomeModel : BaseModel() {

    /**
     * Reports through a NetObserver of plain BaseEntity, the same type playVideo uses, so nothing
     * beyond BaseEntity is available to the caller.
     */
    fun updateUserInfo(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        // The Observable is typed nullable and is passed on without a check, exactly as the
        // service returns it.
        val subscribe: Observable<BaseEntity>? = RetrofitUtil.apiService.updateUserInfo(map)
        // The argument order is Observable, observer, lifecycle subject, and every method in this
        // class keeps that same order.
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }

    /**
     * The caller chooses every query key and nothing here adds defaults, so a key the caller
     * leaves out is also missing from the request.
     */
    fun ifLiveState(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<IfLiveStateBean>
    ) {
        val subscribe: Observable<IfLiveStateBean>? = RetrofitUtil.apiService.ifLiveState(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }


    /**
     * The result arrives as EduCounseBean, and any paging or filter values must already be in the
     * map.
     */
    fun articleList(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<EduCounseBean>
    ) {
        val subscribe: Observable<EduCounseBean>? = RetrofitUtil.apiService.articleList(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }

    /**
     * Delivers RichTextBean to the observer without any parsing in the model.
     */
    fun richText(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<RichTextBean>
    ) {
        val subscribe: Observable<RichTextBean>? = RetrofitUtil.apiService.richText(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }

    /**
     * Shares GoodsCollectBean with collectVideo, oneToOneCollect and collectTeacher, so a single
     * observer type can handle all four.
     */
    fun collectArticle(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<GoodsCollectBean>
    ) {
        val subscribe: Observable<GoodsCollectBean>? = RetrofitUtil.apiService.collectArticle(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }

    /**
     * Each call builds a new Observable, so calling twice sends two independent requests with no
     * caching or merging here.
     */
    fun getArticleDetails(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<ArticleDetailsBean>
    ) {
        val subscribe: Observable<ArticleDetailsBean>? = RetrofitUtil.apiService.getArticleDetails(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }

    /**
     * Uses the same response type as collectArticle; only the service method differs.
     */
    fun collectVideo(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<GoodsCollectBean>
    ) {
        val subscribe: Observable<GoodsCollectBean>? = RetrofitUtil.apiService.collectVideo(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }

    /**
     * Reports a SignDetailBean. signIn below is a separate call with its own response type, and
     * this class does not chain the two.
     */
    fun signDetail(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<SignDetailBean>
    ) {
        val subscribe: Observable<SignDetailBean>? = RetrofitUtil.apiService.signDetail(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }

    /**
     * This method sets no threads or schedulers itself; when and where the observer runs is
     * decided inside composeToSubscribe.
     */
    fun signIn(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<SignInSucBean>
    ) {
        val subscribe: Observable<SignInSucBean>? = RetrofitUtil.apiService.signIn(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }


    /**
     * Returns SBannerBean through the observer, and an empty map is sent through unchanged as an
     * empty request.
     */
    fun sHomeBanner(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<SBannerBean>
    ) {
        val subscribe: Observable<SBannerBean>? = RetrofitUtil.apiService.sHomeBanner(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }

    /**
     * Produces ToOneListBean; any identifier the caller needs later for oneToOneDetail must be
     * copied into that call's own map by the caller.
     */
    fun oneToOneList(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<ToOneListBean>
    ) {
        val subscribe: Observable<ToOneListBean>? = RetrofitUtil.apiService.oneToOneList(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }

    /**
     * Uses the shared GoodsCollectBean type rather than a type of its own.
     */
    fun oneToOneCollect(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<GoodsCollectBean>
    ) {
        val subscribe: Observable<GoodsCollectBean>? = RetrofitUtil.apiService.oneToOneCollect(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }

    /**
     * Gives OneToOneDetailBean; nothing is kept from earlier calls, so the map alone must identify
     * what is requested.
     */
    fun oneToOneDetail(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<OneToOneDetailBean>
    ) {
        val subscribe: Observable<OneToOneDetailBean>? = RetrofitUtil.apiService.oneToOneDetail(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }


    /**
     * Reports OpenClassListBean through the observer.
     */
    fun openClassList(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<OpenClassListBean>
    ) {
        val subscribe: Observable<OpenClassListBean>? = RetrofitUtil.apiService.openClassList(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }

    /**
     * Feeds a SubjectListBean observer, and the map is not filtered or copied before sending.
     */
    fun subjectList(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<SubjectListBean>
    ) {
        val subscribe: Observable<SubjectListBean>? = RetrofitUtil.apiService.subjectList(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }

    /**
     * Returns OpenClassDetailBean only through the observer, like every other method here.
     */
    fun openClassDetail(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<OpenClassDetailBean>
    ) {
        val subscribe: Observable<OpenClassDetailBean>? = RetrofitUtil.apiService.openClassDetail(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }


    /**
     * Like updateUserInfo, only a BaseEntity comes back, so the caller can read no payload beyond
     * what BaseEntity carries.
     */
    fun playVideo(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>
    ) {
        val subscribe: Observable<BaseEntity>? = RetrofitUtil.apiService.playVideo(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }


    /**
     * MyCoursesBean reaches the observer; no errors are caught here, so failures go wherever
     * composeToSubscribe routes them.
     */
    fun myCourses(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<MyCoursesBean>
    ) {
        val subscribe: Observable<MyCoursesBean>? = RetrofitUtil.apiService.myCourses(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }


    /**
     * Shares FindTeacherListBean with sHomeSearch, so the same observer handling fits both
     * results.
     */
    fun findTeacherList(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<FindTeacherListBean>
    ) {
        val subscribe: Observable<FindTeacherListBean>? =
            RetrofitUtil.apiService.findTeacherList(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }


    /**
     * The fourth method in this class that returns GoodsCollectBean.
     */
    fun collectTeacher(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<GoodsCollectBean>
    ) {
        val subscribe: Observable<GoodsCollectBean>? = RetrofitUtil.apiService.collectTeacher(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }

    /**
     * Its result type is FindCourseListBean, which is separate from the teacher-list type.
     */
    fun findCourseList(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<FindCourseListBean>
    ) {
        val subscribe: Observable<FindCourseListBean>? = RetrofitUtil.apiService.findCourseList(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }


    /**
     * Delivers HotProductionBean to the observer.
     */
    fun hotProductionList(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<HotProductionBean>
    ) {
        val subscribe: Observable<HotProductionBean>? =
            RetrofitUtil.apiService.hotProductionList(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }


    /**
     * Reports AddVideoOrderBean. If the service throws while building the Observable, that
     * exception is not caught here and goes straight to the caller.
     */
    fun addVideoOrder(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<AddVideoOrderBean>
    ) {
        val subscribe: Observable<AddVideoOrderBean>? =
            RetrofitUtil.apiService.addVideoOrder(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }

    /**
     * AddressListBean reaches the observer.
     */
    fun addressList(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<AddressListBean>
    ) {
        val subscribe: Observable<AddressListBean>? =
            RetrofitUtil.apiService.addressList(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }


    /**
     * Returns VipListBean; buyVip is a separate request with its own BuyVipBean type.
     */
    fun vipList(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<VipListBean>
    ) {
        val subscribe: Observable<VipListBean>? =
            RetrofitUtil.apiService.vipList(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }


    /**
     * Reports BuyVipBean to the observer.
     */
    fun buyVip(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BuyVipBean>
    ) {
        val subscribe: Observable<BuyVipBean>? =
            RetrofitUtil.apiService.buyVip(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }


    /**
     * Uses FindTeacherListBean, the same type as findTeacherList, although it calls a different
     * service method.
     */
    fun sHomeSearch(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<FindTeacherListBean>
    ) {
        val subscribe: Observable<FindTeacherListBean>? =
            RetrofitUtil.apiService.sHomeSearch(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }


    /**
     * TeacherDetailsBean goes to the observer.
     */
    fun teacherDetails(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<TeacherDetailsBean>
    ) {
        val subscribe: Observable<TeacherDetailsBean>? =
            RetrofitUtil.apiService.teacherDetails(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }


    /**
     * Its result type is CoursePayBean, not a type named after the method.
     */
    fun addCurriculumOrders(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<CoursePayBean>
    ) {
        val subscribe: Observable<CoursePayBean>? =
            RetrofitUtil.apiService.addCurriculumOrders(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }


    /**
     * Delivers a UserSigBean, and the model keeps no copy of the result.
     */
    fun getUserSig(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<UserSigBean>
    ) {
        val subscribe: Observable<UserSigBean>? =
            RetrofitUtil.apiService.getUserSig(map)
        RetrofitUtil.composeToSubscribe(subscribe, observer, lifecycleSubject)
    }


}
