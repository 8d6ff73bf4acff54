/*
 * Acts as the presenter for MainActivity. It builds the bottom tabs and their fragments from the
 * user type, and handles double-press back to exit. It also downloads courses with progress
 * notifications, records each finished download in a per-user list saved in SPUtils, checks the
 * app version and runs the update dialog, binds the push client id, and turns push events into
 * system notifications. onCreate installs the back-key handler and the download notification
 * channel, and onDestroy removes that channel. onResume keeps trying to bind the push client id
 * until one request succeeds. downIdList and isDownload are shared between download and its
 * task-finish listener.
 */
package com.zenbeno.learnbai.com.presenter.login

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v4.app.NotificationCompat
import android.view.Gravity
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sylario.frame.base.activity.BaseActivity
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.APKVersionCodeUtils
import com.sylario.frame.util.ActivityStackManager
import com.sylario.frame.util.CommonUtil.Companion.isNoEmpty
import com.sylario.frame.util.SPUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.MyApp
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.AgreementBean
import com.zenbeno.learnbai.bean.DownloadBean
import com.zenbeno.learnbai.bean.NewsAmountBean
import com.zenbeno.learnbai.bean.TabEntity
import com.zenbeno.learnbai.bean.UserInfoBean
import com.zenbeno.learnbai.bean.VersionUpdateBean
import com.zenbeno.learnbai.bean.event.DownloadEvent
import com.zenbeno.learnbai.bean.event.PushEvent
import com.zenbeno.learnbai.com.download.NotificationItem
import com.zenbeno.learnbai.com.download.NotificationListener
import com.zenbeno.learnbai.com.download.Utils
import com.zenbeno.learnbai.com.model.LoginModel
import com.zenbeno.learnbai.com.view.mall.MallFragment
import com.zenbeno.learnbai.com.view.person.DownloadActivity
import com.zenbeno.learnbai.com.view.person.MessActivity
import com.zenbeno.learnbai.com.view.person.PersonFragment
import com.zenbeno.learnbai.net.Api
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.service.UpdateApkService
import com.zenbeno.learnbai.student.view.course.MyCourseFragment
import com.zenbeno.learnbai.student.view.home.SHomeFragment
import com.zenbeno.learnbai.teacher.view.home.THomeFragment
import com.zenbeno.learnbai.teacher.view.online.OnLineCourseFragment
import com.zenbeno.learnbai.util.UserUtil
import com.igexin.sdk.PushManager
import com.renvalor.news.utils.logd
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.showToastLong
import com.renvalor.news.utils.startIntent
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.model.FileDownloadStatus
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateAppManager
import com.vector.update_app.UpdateCallback
import com.zhy.http.okhttp.OkHttpUtils

import java.io.File
import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.json.JSONException

/**
 * The BasePresenter type arguments tie this presenter to MainActivity as the view and LoginModel
 * as the model; initModel must return that same model class.
 */
class MainActivityPresenter : BasePresenter<MainActivity, LoginModel>() {
    /**
     * Set only when a bindClientId request reaches onNext, so onResume stops re-binding after the
     * first successful call.
     */
    private var isBind: Boolean = false
    /**
     * Time of the last back press that showed the exit toast; 0 until the first press.
     */
    private var mExitTime: Long = 0

    /**
     * The title, selected-icon and unselected-icon arrays are read by the same index in
     * getTabList, so all three must keep the same length and order, and that order must match
     * sFragment.
     */
    private val sTitle: Array<String> by lazy { arrayOf("首页", "我的课程", "兑换商城", "个人中心") }
    private val sUnSelectIcon: IntArray by lazy { intArrayOf(R.drawable.shouye_un_icon, R.drawable.kecheng_icon, R.drawable.shangcheng_icon, R.drawable.geren_icon) }
    private val sSelectIcon: IntArray by lazy { intArrayOf(R.drawable.shoye_icon, R.drawable.wodek_icon, R.drawable.duihuans_sel_icon,R.drawable.gerenzhongxinn_icon) }

    private val tTitle: Array<String> by lazy { arrayOf("首页", "在线课程", "兑换商城", "个人中心") }
    private val tUnSelectIcon: IntArray by lazy { intArrayOf(R.drawable.shouye_un_icon, R.drawable.zaixiano_icon, R.drawable.shangcheng_icon, R.drawable.geren_icon) }
    private val tSelectIcon: IntArray by lazy { intArrayOf(R.drawable.shoye_icon, R.drawable.zxicon, R.drawable.duihuans_sel_icon,R.drawable.gerenzhongxinn_icon) }


    /**
     * Because the list is lazy, every call to getFragmentList for the same user type returns these
     * same fragment instances rather than new ones.
     */
    private val sFragment: ArrayList<Fragment> by lazy { arrayListOf(SHomeFragment(), MyCourseFragment(),MallFragment(), PersonFragment()) }
    private val tFragment: ArrayList<Fragment> by lazy { arrayListOf(THomeFragment(), OnLineCourseFragment(),MallFragment(), PersonFragment()) }

    /**
     * Pairs each title with its selected and unselected icon for user type 0 or 1; any other user
     * type yields an empty tab list.
     */
    fun getTabList():ArrayList<CustomTabEntity>{
         val list = arrayListOf<CustomTabEntity>()
         when(UserUtil.userType()){
            0->{
                for (i in sTitle.indices){
                    list.add(TabEntity(sTitle[i],sSelectIcon[i],sUnSelectIcon[i]))
                }
            }
            1->{
                for (i in tTitle.indices){
                    list.add(TabEntity(tTitle[i],tSelectIcon[i],tUnSelectIcon[i]))
                }
            }
            else-> { }
        }
        return list
    }
    /**
     * Returns fragments in the same index order as getTabList's tabs for the same user type; any
     * other type gets a new empty list.
     */
    fun getFragmentList():ArrayList<Fragment> = when(UserUtil.userType()){
        0->{
            sFragment
        }
        1->{
            tFragment
        }
        else-> { arrayListOf() }

    }


    /**
     * Ids of course downloads currently running, used to reject a second request for the same id
     * until the task finishes or fails.
     */
    val downIdList = arrayListOf<Int>()
    /**
     * Directory the course files are written to, under FileDownloader's default save root.
     */
    val savePath: String = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "notification"
    /**
     * Id of the channel created in onCreate and deleted in onDestroy; NotificationListener is
     * given it for download progress notifications.
     */
    val channelId = "learnbai_channel"
    var notificationHelper = FileDownloadNotificationHelper<NotificationItem>()
    /**
     * Set to true when a download starts and back to false when a task finishes, whether or not it
     * completed.
     */
    var isDownload = false

    private fun initEvent() {

        getView()?.setOnKeyListener(object : BaseActivity.OnKeyClickListener {
            override fun clickBack() {
                // The second press must come within 2000 ms. For example, a press at 10000 ms
                // stores the time and shows the toast, and a press at 11500 ms finishes the
                // activity. A press at 12500 ms would be 2500 ms later, so it shows the toast
                // again and restarts the window.
                if (System.currentTimeMillis() - mExitTime <= 2000) {
                    getView()?.finish()
                } else {
                    mExitTime = System.currentTimeMillis()
                    showToast("再按一次退出程序")
                }
            }
        })

    }

    /**
     * Checks the saved list and the running ids first, so a course id is never downloaded twice or
     * in parallel. It then queues one FileDownloader task tagged with the id. On completion, it
     * stores a DownloadBean built from the arguments and the downloaded file path.
     */
    fun download(url: String, id: Int, title: String, userName: String, type: Int, time: Long) {

        val spList = ArrayList<DownloadBean>()
        val spStr = SPUtils.getString(UserUtil.userId().toString())
        // The per-user list is JSON stored under the user id as the key; if Gson returns null the
        // list stays empty.
        if (isNoEmpty(spStr)) {
            spList.addAll(Gson().fromJson(spStr, object : TypeToken<List<DownloadBean>>() {}.type)
                    ?: arrayListOf())
        }
        // Matching is by id only, so a course already in the saved list stops here with a dialog,
        // even if its url differs.
        if (!spList.none { it.id == id }) {
            showDownload("该课程已下载完毕,无需重复下载")
            return
        }
        logd("dddddddddddd")
        if (downIdList.contains(id)) {
            showToastLong("该课程正在下载")
            return
        }
        downIdList.add(id)
        isDownload = true
        showToastLong("开始下载,可在通知栏观看进度")
        // The listener holds this presenter through a WeakReference.
        val listener = NotificationListener(WeakReference(this), channelId, title)

        // The second argument of setPath makes savePath a directory, so the file name inside it is
        // chosen by the downloader; targetFilePath gives the final path.
        FileDownloadQueueSet(listener).downloadTogether(FileDownloader.getImpl().create(url).setTag(id)
                .setPath(savePath, true)).addTaskFinishListener {
            // The finish listener also runs for failed tasks. Only a completed task is saved.
            if (it.status != FileDownloadStatus.completed) {
                // Removing the id lets the user start the same course again after a failure.
                downIdList.remove(id)
                isDownload = false
                return@addTaskFinishListener
            }
            // The dialog is shown only while the activity exists and is not finishing, and it is
            // posted to the UI thread.
            if(getView() != null && !(getView()!!.isFinishing)){
                getView()!!.runOnUiThread {
                    showDownload("课程: ${title}下载完毕,可在离线下载中查看")
                }
            }
            logd("保存路径->savePath:$savePath -----------下载完成:${it.targetFilePath}")
            // The list is read again here, not reused from before the download, so entries saved
            // in the meantime are kept.
            val spList = ArrayList<DownloadBean>()
            val spStr = SPUtils.getString(UserUtil.userId().toString())
            if (isNoEmpty(spStr)) {
                spList.addAll(Gson().fromJson(spStr, object : TypeToken<List<DownloadBean>>() {}.type)
                        ?: arrayListOf())
            }
            // Removing the old entry with this id before inserting means each id appears at most
            // once.
            for (bean in spList) {
                if (bean.id == id) {
                    spList.remove(bean)
                    break
                }
            }
            // The newest entry goes first. For example, a stored list [id 3, id 5] becomes [id 5,
            // id 3] when id 5 finishes again.
            spList.add(0, DownloadBean(it.targetFilePath, title, userName, id, type, time))
            SPUtils.put(UserUtil.userId().toString(), Gson().toJson(spList))
            listener.setCompleted(it.id)
            downIdList.remove(id)
            notificationHelper.cancel(it.id)
            // Subscribers receive DownloadEvent(-2) after the list has been saved, so a reload at
            // that point already sees the new entry.
            EventBus.getDefault().post(DownloadEvent(-2))
            isDownload = false
        }.start()

    }

    private var downloadDiaLog: BaseDialog? = null

    /**
     * Builds the dialog on ActivityStackManager's current activity, which may not be MainActivity.
     * Each call overwrites downloadDiaLog, so the buttons act on the latest dialog.
     */
    fun showDownload(title: String) {
        logd("进来了")
        downloadDiaLog = BaseDialog.Builder(ActivityStackManager.getInstance().currentActivity())
                .setViewId(R.layout.dialog_logout)
                .setGravity(Gravity.CENTER)
                .setAnimation(R.style.Scale_aniamtion)
                .isOnTouchCanceled(false)
                .builder()
        downloadDiaLog?.getView<TextView>(R.id.tvTitle)?.text = title
        val tvCancel = downloadDiaLog?.getView<TextView>(R.id.tvCancel)
        val tvOk = downloadDiaLog?.getView<TextView>(R.id.tvOk)
        tvCancel?.text = "取消"
        tvOk?.text = "查看"
        tvOk?.setOnClickListener {
            // "查看" opens DownloadActivity using MainActivity as the context, then closes the
            // dialog.
            if (getView() != null) startIntent(getView() as Context, DownloadActivity::class.java)
            downloadDiaLog?.dismiss()
        }
        tvCancel?.setOnClickListener {
            downloadDiaLog?.dismiss()
        }
        downloadDiaLog?.show()
        logd("进来了结束--")
    }




    fun userInfo() {//用户信息

        // Passes avatar, name and grade through formatStr into UserUtil; nothing is stored when
        // data is null.
        model.userInfo(mapOf(), getView()!!.lifeSubject, object : NetObserver<UserInfoBean>(false) {
            override fun onNext(code: Int, message: String, bean: UserInfoBean) {
                bean.data?.let { it1 ->
                    UserUtil.setUserData(formatStr(it1.avatar), formatStr(it1.name), formatStr(it1.grade))
                }

            }
        })
    }
    fun getNewsAmount() {

        // Passes the count data straight to MainActivity.newsAmount.
        model.getNewsAmount(mapOf(), getView()!!.lifeSubject, object : NetObserver<NewsAmountBean>(false) {
            override fun onNext(code: Int, message: String, bean: NewsAmountBean) {
                getView()?.newsAmount(bean.data)
            }
        })
    }

    /**
     * An empty id sends no request, so onResume will try again on the next resume.
     */
    fun bindClientId(client_id: String) {
        if (!isNoEmpty(client_id)) {
            return
        }
        model.bindClientId(mapOf("client_id" to client_id), getView()!!.lifeSubject, object : NetObserver<BaseEntity>(false) {
            override fun onNext(code: Int, message: String, bean: BaseEntity) {
                isBind = true
            }
        })
    }

    fun versionUpdate(isLoad: Boolean) {
        // The server's v_code is compared with the installed version code. With 12 against 11,
        // updateApk runs. With 11 against 11, nothing changes, and "已是最新版本" appears only when
        // isLoad is true.
        model.versionUpdate(mapOf("type" to "1"), getView()!!.lifeSubject, object : NetObserver<VersionUpdateBean>(null, isLoad) {
            override fun onNext(code: Int, message: String, bean: VersionUpdateBean) {
                val data = bean.data
                if (data.v_code > APKVersionCodeUtils.getVersionCode(MyApp.instance())) {
                    updateApk()
                } else {
                    if (isLoad) {
                        showToast("已是最新版本")
                    }
                }
            }
        })
    }

    /**
     * UpdateAppManager fetches the version again from the apiKey stored in SPUtils plus
     * Api.VERSION_UPDATE, and updateCallback turns that response into the dialog data.
     */
    fun updateApk() {
        val targetPath = Environment.getExternalStorageDirectory().absolutePath
        UpdateAppManager.Builder()
                .setActivity(getView())
                .setHttpManager(UpdateApkService())
                .setUpdateUrl(SPUtils.getString("apiKey") + Api.VERSION_UPDATE)
                .setTopPic(R.drawable.apk_update)        //更新对话框头部的图片
                .setThemeColor(Color.parseColor("#FFA53C"))//设置更新按钮的背景色，
                .setTargetPath(targetPath)
                .dismissNotificationProgress()
                .build()
                .checkNewApp(updateCallback);
    }

    fun navigationPage() {
        // Stores the URL returned for agreement type "4" under "splash". Glide preloads it with
        // DiskCacheStrategy.ALL, so a later load of the same URL can come from the disk cache.
        model.agreement(mapOf("type" to "4"), getView()!!.lifeSubject, object : NetObserver<AgreementBean>(false) {
            override fun onNext(code: Int, message: String, bean: AgreementBean) {
                if (getView() != null) {
                    val view: MainActivity = getView()!!
                    if (isNoEmpty(bean.data)) {
                        SPUtils.put("splash", bean.data)
                        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        Glide.with(view).load(bean.data)
                                .apply(options)
                                .preload()
                    }
                }

            }
        })
    }

    /**
     * Returns an empty UpdateAppBean when the view is gone or parsing throws JSONException.
     */
    private var updateCallback: UpdateCallback = object : UpdateCallback() {
        override fun parseJson(json: String): UpdateAppBean {

            var updateAppBean: UpdateAppBean = UpdateAppBean()
            if (getView() != null) {
                try {
                    val data = Gson().fromJson<VersionUpdateBean>(json, VersionUpdateBean::class.java)
                    val bean = UpdateAppBean()
                    // Update is "No" when the installed code is at least v_code. For example,
                    // installed 11 against server 12 gives "Yes", and a missing v_code counts as
                    // 0. update_type 1 makes the update mandatory.
                    updateAppBean = bean.setUpdate(if (APKVersionCodeUtils.getVersionCode(getView()!!.application) >= (data?.data?.v_code
                                    ?: 0)) "No" else "Yes")//是否更新Yes,No
                            .setNewVersion(data?.data?.v_name)//新版本号
                            .setApkFileUrl(data?.data?.url)//下载地址
                            .setUpdateLog(data?.data?.description)
                            .setTargetSize(data?.data?.size.toString() + "M")//文件大小
                            .setConstraint(data?.data?.update_type == 1)//是否强制更新
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return updateAppBean
        }

    }
    /**
     * Shows the push title and text as a notification whose tap opens MessActivity; nothing
     * happens once the view is gone.
     */
    fun pushDialog(pushEvent: PushEvent) {
        if(getView() != null){
            val notificationManager = getView()!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android O and later the notification must name an existing channel, so this
                // low-importance channel is created before the notification is posted.
                val channel = NotificationChannel("com.zenbeno.learnbai", "learnbai", NotificationManager.IMPORTANCE_LOW)
                notificationManager.createNotificationChannel(channel)
            }
            val notification = NotificationCompat.Builder(getView() as Context, "com.zenbeno.learnbai")
                    .setContentTitle(formatStr(pushEvent.title))
                    .setContentText(formatStr(pushEvent.data))
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivities(getView() as Context, 0, arrayOf(Intent(getView() as Context, MessActivity::class.java)), PendingIntent.FLAG_UPDATE_CURRENT))
                    .setSmallIcon(R.drawable.logo_small)
                    .setOngoing(true)
                    .setChannelId("com.zenbeno.learnbai")
                    .build()

            // Every push uses id 1, so a new push replaces the one already shown instead of adding
            // another.
            notificationManager.notify(1, notification)


        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStackManager.getInstance().exitDivideActivity(MainActivity::class.java)
        initEvent()
        // The download channel is created here so that NotificationListener's notifications have a
        // channel; onDestroy deletes it with the same channelId.
        Utils.createNotificationChannel(channelId, "Filedownloader", MyApp.getInstance())
    }

    override fun initModel(): Class<LoginModel> {
        return LoginModel::class.java
    }

    override fun onResume() {
        super.onResume()
        // Binding runs on every resume until it succeeds; a null PushManager or client id becomes
        // "", which sends no request.
        if (!isBind) {
            bindClientId(PushManager.getInstance()?.getClientid(MyApp.instance()) ?: "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels OkHttpUtils requests tagged "learnbai" so they do not finish after the activity
        // is gone.
        OkHttpUtils.getInstance().cancelTag("learnbai")
        notificationHelper.clear()
        // Deletes the channel created in onCreate.
        Utils.deleteNotificationChannel(channelId, MyApp.getInstance())
    }

}
