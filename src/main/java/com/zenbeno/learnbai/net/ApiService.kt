/*
 * Declares the app's HTTP API as a Retrofit interface. Each method maps to one server path and
 * returns an RxJava Observable that sends the request when subscribed and emits the response body,
 * converted into the declared bean type. Every call except upload and downloadFile is a
 * form-encoded POST whose fields come from the caller's map, so parameter names and values are
 * built at the call site, not here. Several methods share one path and differ only in the bean
 * they parse, so the caller picks the method whose bean matches the reply its fields ask for.
 */
package com.zenbeno.learnbai.net

import com.sylario.frame.entity.BaseEntity
import com.zenbeno.learnbai.bean.AddVideoOrderBean
import com.zenbeno.learnbai.bean.AddressListBean
import com.zenbeno.learnbai.bean.AgreementBean
import com.zenbeno.learnbai.bean.ApplyUserListBean
import com.zenbeno.learnbai.bean.ArticleDetailsBean
import com.zenbeno.learnbai.bean.BuyVipBean
import com.zenbeno.learnbai.bean.CertificationTypeBean
import com.zenbeno.learnbai.bean.CoursePayBean
import com.zenbeno.learnbai.bean.CourseWareBean
import com.zenbeno.learnbai.bean.CreateBjyClassBean
import com.zenbeno.learnbai.bean.CreateClassBean
import com.zenbeno.learnbai.bean.CreditBean
import com.zenbeno.learnbai.bean.CreditPayBean
import com.zenbeno.learnbai.bean.CrsditWeChatBean
import com.zenbeno.learnbai.bean.EduCounseBean
import com.zenbeno.learnbai.bean.FindCourseListBean
import com.zenbeno.learnbai.bean.FindTeacherListBean
import com.zenbeno.learnbai.bean.FollowLiveBean
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.GoodsCollectListBean
import com.zenbeno.learnbai.bean.GoodsDetailBean
import com.zenbeno.learnbai.bean.GoodsListBean
import com.zenbeno.learnbai.bean.GoodsOrderListBean
import com.zenbeno.learnbai.bean.HelpBean
import com.zenbeno.learnbai.bean.HotProductionBean
import com.zenbeno.learnbai.bean.IfLiveStateBean
import com.zenbeno.learnbai.bean.ImgEntity
import com.zenbeno.learnbai.bean.IncomeDetailsBean
import com.zenbeno.learnbai.bean.IssueVideoBean
import com.zenbeno.learnbai.bean.MallTypeBean
import com.zenbeno.learnbai.bean.MessListBean
import com.zenbeno.learnbai.bean.MyCoursesBean
import com.zenbeno.learnbai.bean.NewsAmountBean
import com.zenbeno.learnbai.bean.OneToOneDetailBean
import com.zenbeno.learnbai.bean.OnlineCourseBean
import com.zenbeno.learnbai.bean.OpenClassDetailBean
import com.zenbeno.learnbai.bean.OpenClassListBean
import com.zenbeno.learnbai.bean.OpenClassOrderListBean
import com.zenbeno.learnbai.bean.OrderDetailBean
import com.zenbeno.learnbai.bean.RecordedVideoBean
import com.zenbeno.learnbai.bean.RichTextBean
import com.zenbeno.learnbai.bean.SBannerBean
import com.zenbeno.learnbai.bean.SignDetailBean
import com.zenbeno.learnbai.bean.SignInSucBean
import com.zenbeno.learnbai.bean.SubjectListBean
import com.zenbeno.learnbai.bean.TeacherCertificationBean
import com.zenbeno.learnbai.bean.TeacherCollectListBean
import com.zenbeno.learnbai.bean.TeacherDetailsBean
import com.zenbeno.learnbai.bean.ToOneListBean
import com.zenbeno.learnbai.bean.UserBean
import com.zenbeno.learnbai.bean.UserInfoBean
import com.zenbeno.learnbai.bean.UserSigBean
import com.zenbeno.learnbai.bean.VIPOrderListBean
import com.zenbeno.learnbai.bean.VersionUpdateBean
import com.zenbeno.learnbai.bean.VideoCollectListBean
import com.zenbeno.learnbai.bean.VipListBean
import com.zenbeno.learnbai.bean.WebPlayerBean
import com.zenbeno.learnbai.bean.WechatPayBean

import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Retrofit builds the implementation from these annotations. Paths without a leading slash are
 * appended to the base URL's path. The two paths that start with a slash resolve from the host
 * root and drop any path the base URL has. A non-2xx reply reaches subscribers through onError as
 * an HttpException, which is one of the types ExceptionHandler.handleException maps to a code and
 * message.
 */
interface ApiService {

    /**
     * FieldMap entries are sent as form fields, and Retrofit percent-encodes keys and values by
     * default, so callers put raw text in the map. The Kotlin type rules out null keys and values,
     * which Retrofit would reject.
     */
    @FormUrlEncoded
    @POST("learn/app/user/login")
    fun login(@FieldMap map: Map<String, String>): Observable<UserBean>

    @FormUrlEncoded
    @POST("learn/app/user/register")
    fun register(@FieldMap map: Map<String, String>): Observable<UserBean>

    /**
     * Calls typed as BaseEntity have no endpoint-specific bean, so a caller gets only what
     * BaseEntity itself holds from the reply.
     */
    @FormUrlEncoded
    @POST("learn/common/sendSms")
    fun getCode(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/user/forgetPassword")
    fun forgetPassword(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/user/logout")
    fun logout(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/user/slideshow")
    fun sHomeBanner(@FieldMap map: Map<String, String>): Observable<SBannerBean>

    /**
     * Posts to a curriculum search path but parses into FindTeacherListBean, the same type
     * findTeacherList uses, so both replies must fit that bean's fields.
     */
    @FormUrlEncoded
    @POST("learn/app/curriculum/seek")
    fun sHomeSearch(@FieldMap map: Map<String, String>): Observable<FindTeacherListBean>

    /**
     * hotProductionList and openClassList post to the same video-list path. The fields in the map
     * decide what the server returns, and the chosen method decides which bean that reply is read
     * into.
     */
    @FormUrlEncoded
    @POST("learn/app/video/getVideoList")
    fun hotProductionList(@FieldMap map: Map<String, String>): Observable<HotProductionBean>

    @FormUrlEncoded
    @POST("learn/app/video/getVideoList")
    fun openClassList(@FieldMap map: Map<String, String>): Observable<OpenClassListBean>

    /**
     * Shares its path with findCourseList, which parses the reply as FindCourseListBean instead of
     * ToOneListBean.
     */
    @FormUrlEncoded
    @POST("learn/app/curriculum/getCurriculumList")
    fun oneToOneList(@FieldMap map: Map<String, String>): Observable<ToOneListBean>

    @FormUrlEncoded
    @POST("learn/app/curriculum/myCurriculumList")
    fun myCourses(@FieldMap map: Map<String, String>): Observable<MyCoursesBean>

    @FormUrlEncoded
    @POST("learn/app/video/getMemberList")
    fun vipList(@FieldMap map: Map<String, String>): Observable<VipListBean>

    @FormUrlEncoded
    @POST("learn/app/curriculum/myCurriculum")
    fun onlineCourse(@FieldMap map: Map<String, String>): Observable<OnlineCourseBean>

    @FormUrlEncoded
    @POST("learn/app/product/getProductType")
    fun mallType(@FieldMap map: Map<String, String>): Observable<MallTypeBean>

    @FormUrlEncoded
    @POST("learn/app/product/getProductList")
    fun goodsList(@FieldMap map: Map<String, String>): Observable<GoodsListBean>

    @FormUrlEncoded
    @POST("learn/app/video/getVideoDetails")
    fun openClassDetail(@FieldMap map: Map<String, String>): Observable<OpenClassDetailBean>

    @FormUrlEncoded
    @POST("learn/app/curriculum/getCurriculumDetails")
    fun oneToOneDetail(@FieldMap map: Map<String, String>): Observable<OneToOneDetailBean>

    @FormUrlEncoded
    @POST("learn/app/product/getProductDetails")
    fun goodsDetail(@FieldMap map: Map<String, String>): Observable<GoodsDetailBean>

    /**
     * createOrder and weChatCreateOrder post to the same order path, parsing the reply as
     * CreditPayBean or WechatPayBean respectively. The map must ask for the kind of payment whose
     * reply matches the method called.
     */
    @FormUrlEncoded
    @POST("learn/app/product/addProductOrders")
    fun createOrder(@FieldMap map: Map<String, String>): Observable<CreditPayBean>

    @FormUrlEncoded
    @POST("learn/app/product/addProductOrders")
    fun weChatCreateOrder(@FieldMap map: Map<String, String>): Observable<WechatPayBean>

    /**
     * Each order-creating call in this interface has its own reply bean: BuyVipBean here, and
     * AddVideoOrderBean, CoursePayBean and CrsditWeChatBean further down.
     */
    @FormUrlEncoded
    @POST("learn/app/orders/addMemberOrders")
    fun buyVip(@FieldMap map: Map<String, String>): Observable<BuyVipBean>

    @FormUrlEncoded
    @POST("learn/app/product/getOrdersDetails")
    fun orderDetail(@FieldMap map: Map<String, String>): Observable<OrderDetailBean>

    @FormUrlEncoded
    @POST("learn/app/user/getAccountDetails")
    fun userInfo(@FieldMap map: Map<String, String>): Observable<UserInfoBean>

    @FormUrlEncoded
    @POST("learn/app/user/updateAccountMessage")
    fun updateUserInfo(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * Sends the given RequestBody as the whole request body with its own content type, without
     * form encoding. A multipart or file body must therefore be assembled by the caller.
     */
    @POST("learn/common/uploadOne")
    fun upload(@Body body: RequestBody): Observable<ImgEntity>

    @FormUrlEncoded
    @POST("learn/app/product/h5")
    fun richText(@FieldMap map: Map<String, String>): Observable<RichTextBean>

    /**
     * getRemark and agreement both parse AgreementBean, but getRemark posts under the admin prefix
     * rather than the app prefix. getHelpList also uses the admin prefix.
     */
    @FormUrlEncoded
    @POST("learn/admin/faq/getRemark")
    fun getRemark(@FieldMap map: Map<String, String>): Observable<AgreementBean>

    @FormUrlEncoded
    @POST("learn/app/faq/getRemark")
    fun agreement(@FieldMap map: Map<String, String>): Observable<AgreementBean>

    @FormUrlEncoded
    @POST("learn/app/user/readTeacher")
    fun removeUnRead(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/user/getTeacherList")
    fun findTeacherList(@FieldMap map: Map<String, String>): Observable<FindTeacherListBean>

    /**
     * The collect methods for teachers, videos, products, curricula and articles all parse their
     * reply as GoodsCollectBean, whatever kind of item they target.
     */
    @FormUrlEncoded
    @POST("learn/app/user/collectTeacher")
    fun collectTeacher(@FieldMap map: Map<String, String>): Observable<GoodsCollectBean>

    @FormUrlEncoded
    @POST("learn/app/user/getTeacherDetails")
    fun teacherDetails(@FieldMap map: Map<String, String>): Observable<TeacherDetailsBean>

    @FormUrlEncoded
    @POST("learn/app/curriculum/getCurriculumList")
    fun findCourseList(@FieldMap map: Map<String, String>): Observable<FindCourseListBean>

    @FormUrlEncoded
    @POST("learn/app/video/collectVideo")
    fun collectVideo(@FieldMap map: Map<String, String>): Observable<GoodsCollectBean>

    @FormUrlEncoded
    @POST("learn/app/product/collectProduct")
    fun goodsCollect(@FieldMap map: Map<String, String>): Observable<GoodsCollectBean>

    @FormUrlEncoded
    @POST("learn/app/curriculum/collectCurriculum")
    fun oneToOneCollect(@FieldMap map: Map<String, String>): Observable<GoodsCollectBean>

    /**
     * Five methods post to this same collect-list path: followLive, getVideoCollectList,
     * getTeacherCollectList, getGoodsCollectList and getInfoCollectList. Only the bean differs, so
     * the map's fields must select the kind of collection that the chosen bean describes.
     */
    @FormUrlEncoded
    @POST("learn/app/user/getCollectList")
    fun followLive(@FieldMap map: Map<String, String>): Observable<FollowLiveBean>

    @FormUrlEncoded
    @POST("learn/app/user/updatePassword")
    fun updatePassword(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/user/getNewsList")
    fun messList(@FieldMap map: Map<String, String>): Observable<MessListBean>

    @FormUrlEncoded
    @POST("learn/app/site/getSiteList")
    fun addressList(@FieldMap map: Map<String, String>): Observable<AddressListBean>

    @FormUrlEncoded
    @POST("learn/app/site/deleteSite")
    fun delAddress(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/site/updateSite")
    fun updateAddress(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/site/updateDefaultSite")
    fun defaultAddress(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/site/addSite")
    fun addAddress(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * getGoodsOrderList, getOpenClassOrderList and getVIPOrderList share this order-list path. The
     * fields sent decide which list comes back, and the method decides how it is parsed.
     */
    @FormUrlEncoded
    @POST("learn/app/orders/getOrdersList")
    fun getGoodsOrderList(@FieldMap map: Map<String, String>): Observable<GoodsOrderListBean>

    @FormUrlEncoded
    @POST("learn/app/orders/getOrdersList")
    fun getOpenClassOrderList(@FieldMap map: Map<String, String>): Observable<OpenClassOrderListBean>

    /**
     * The leading slash makes this path resolve from the host root, not under the base URL's path.
     */
    @FormUrlEncoded
    @POST("/learn/app/baijiayun/getWebPlayer")
    fun getWebPlayer(@FieldMap map: Map<String, String>): Observable<WebPlayerBean>

    @FormUrlEncoded
    @POST("learn/app/signin/getSignInDetails")
    fun signDetail(@FieldMap map: Map<String, String>): Observable<SignDetailBean>

    @FormUrlEncoded
    @POST("learn/app/signin/signIn")
    fun signIn(@FieldMap map: Map<String, String>): Observable<SignInSucBean>

    /**
     * Streaming stops Retrofit from reading the whole body into memory before emitting it. The
     * subscriber therefore reads the stream itself and must close the ResponseBody. An absolute
     * fileUrl replaces the base URL, while a relative one resolves against it.
     */
    @Streaming
    @GET
    fun downloadFile(@Url fileUrl: String): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("learn/app/user/getCollectList")
    fun getVideoCollectList(@FieldMap map: Map<String, String>): Observable<VideoCollectListBean>

    @FormUrlEncoded
    @POST("learn/app/user/getCollectList")
    fun getTeacherCollectList(@FieldMap map: Map<String, String>): Observable<TeacherCollectListBean>

    @FormUrlEncoded
    @POST("learn/app/user/getCollectList")
    fun getGoodsCollectList(@FieldMap map: Map<String, String>): Observable<GoodsCollectListBean>

    @FormUrlEncoded
    @POST("learn/app/orders/getOrdersList")
    fun getVIPOrderList(@FieldMap map: Map<String, String>): Observable<VIPOrderListBean>

    @FormUrlEncoded
    @POST("learn/app/user/getNewsAmount")
    fun getNewsAmount(@FieldMap map: Map<String, String>): Observable<NewsAmountBean>

    /**
     * Sends the client identifier named in the map to the server, returning only a BaseEntity.
     */
    @FormUrlEncoded
    @POST("learn/app/user/updateClientId")
    fun bindClientId(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/video/playVideo")
    fun playVideo(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/curriculum/ifLiveState")
    fun ifLiveState(@FieldMap map: Map<String, String>): Observable<IfLiveStateBean>

    @FormUrlEncoded
    @POST("learn/app/curriculum/getTeacherAuditList")
    fun issueVideo(@FieldMap map: Map<String, String>): Observable<IssueVideoBean>

    @FormUrlEncoded
    @POST("learn/app/curriculum/myTranscribe")
    fun recordedVideo(@FieldMap map: Map<String, String>): Observable<RecordedVideoBean>

    @FormUrlEncoded
    @POST("learn/app/user/updatePhone")
    fun changePhone(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/user/getCertificationType")
    fun getCertificationType(@FieldMap map: Map<String, String>): Observable<CertificationTypeBean>

    @FormUrlEncoded
    @POST("learn/app/faq/coupleBack")
    fun addFeedback(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/video/addVideoOrders")
    fun addVideoOrder(@FieldMap map: Map<String, String>): Observable<AddVideoOrderBean>

    @FormUrlEncoded
    @POST("learn/app/user/insertTeacherCertification")
    fun addCertification(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/user/deleteTeacherCertification")
    fun delCertification(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/user/getTeacherCertificationList")
    fun teacherCertification(@FieldMap map: Map<String, String>): Observable<TeacherCertificationBean>

    @FormUrlEncoded
    @POST("learn/app/article/getArticleList")
    fun articleList(@FieldMap map: Map<String, String>): Observable<EduCounseBean>

    @FormUrlEncoded
    @POST("learn/app/curriculum/getUserSig")
    fun getUserSig(@FieldMap map: Map<String, String>): Observable<UserSigBean>

    /**
     * create and createBjy post to different paths and parse different beans, CreateClassBean and
     * CreateBjyClassBean. createBjy's path starts with a slash, so it resolves from the host root.
     */
    @FormUrlEncoded
    @POST("learn/app/curriculum/create")
    fun create(@FieldMap map: Map<String, String>): Observable<CreateClassBean>

    @FormUrlEncoded
    @POST("/learn/app/curriculum/create200723")
    fun createBjy(@FieldMap map: Map<String, String>): Observable<CreateBjyClassBean>

    @FormUrlEncoded
    @POST("learn/app/curriculum/coursewareList")
    fun courseWareList(@FieldMap map: Map<String, String>): Observable<CourseWareBean>

    /**
     * uploadCourseWare sends form fields only. Any file content has to reach the server some other
     * way, such as the upload call, before these fields refer to it.
     */
    @FormUrlEncoded
    @POST("learn/app/curriculum/addCourseware")
    fun uploadCourseWare(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/curriculum/deleteCourseware")
    fun delCourseware(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/curriculum/addCurriculum")
    fun addCurriculum(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/curriculum/addCurriculumOrders")
    fun addCurriculumOrders(@FieldMap map: Map<String, String>): Observable<CoursePayBean>

    @FormUrlEncoded
    @POST("learn/app/curriculum/userApplyList")
    fun applyUserList(@FieldMap map: Map<String, String>): Observable<ApplyUserListBean>

    /**
     * Posts to a delCourseware path, which is a different path from the deleteCourseware one used
     * by the delCourseware method above.
     */
    @FormUrlEncoded
    @POST("learn/app/curriculum/delCourseware")
    fun delOnLine(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/video/addVideo")
    fun addLocalVideo(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/video/delVideo")
    fun delLessons(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * setupPayPassword, withdrawDeposit and bindBankCard return only a BaseEntity, so a caller
     * learns the outcome only from what that entity holds.
     */
    @FormUrlEncoded
    @POST("learn/app/user/setupPayPassword")
    fun setupPayPassword(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/user/getSubjectList")
    fun subjectList(@FieldMap map: Map<String, String>): Observable<SubjectListBean>

    @FormUrlEncoded
    @POST("learn/app/orders/withdrawDeposit")
    fun withdrawDeposit(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/orders/incomeDetails")
    fun getIncomeList(@FieldMap map: Map<String, String>): Observable<IncomeDetailsBean>

    @FormUrlEncoded
    @POST("learn/app/user/updateBankInformation")
    fun bindBankCard(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("learn/app/user/getCollectList")
    fun getInfoCollectList(@FieldMap map: Map<String, String>): Observable<EduCounseBean>

    /**
     * Posts under the common prefix, as getCode and upload do, rather than under the app prefix
     * most calls use.
     */
    @FormUrlEncoded
    @POST("learn/common/appNew")
    fun versionUpdate(@FieldMap map: Map<String, String>): Observable<VersionUpdateBean>

    @FormUrlEncoded
    @POST("learn/app/article/getArticleDetails")
    fun getArticleDetails(@FieldMap map: Map<String, String>): Observable<ArticleDetailsBean>

    @FormUrlEncoded
    @POST("learn/app/article/collectArticle")
    fun collectArticle(@FieldMap map: Map<String, String>): Observable<GoodsCollectBean>

    @FormUrlEncoded
    @POST("learn/app/credithour/getCreditHourList")
    fun credithourlist(@FieldMap map: Map<String, String>): Observable<CreditBean>

    /**
     * The credit-hour order reply is parsed as CrsditWeChatBean, separate from the CreditBean that
     * credithourlist returns.
     */
    @FormUrlEncoded
    @POST("learn/app/credithour/addCreditHourOrders")
    fun addCreditHourOrders(@FieldMap map: Map<String, String>): Observable<CrsditWeChatBean>

    @FormUrlEncoded
    @POST("learn/admin/faq/getFAQList")
    fun getHelpList(@FieldMap map: Map<String, String>): Observable<HelpBean>
}
