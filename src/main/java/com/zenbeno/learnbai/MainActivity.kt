/*
 * Hosts the main screen: a pager of four fragments supplied by MainActivityPresenter, kept in step
 * with a bottom tab bar and a colored status strip above it. Lifecycle callbacks drive the
 * presenter: initView builds the pager and tabs, initData starts navigation, IM login and a
 * version check, onStart refreshes user info, and onResume binds push and asks for the unread
 * count. EventBus events (registered in initView, unregistered in onDestroy) start downloads,
 * switch tabs and show push dialogs. The presenter reports the unread count back through
 * newsAmount, which badges the fourth tab.
 */
package com.zenbeno.learnbai

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.adapter.BaseFragmentPagerAdapter
import com.sylario.frame.util.BitmapUtil
import com.sylario.frame.widget.view.ViewPagerSlide
import com.zenbeno.learnbai.bean.event.DownloadClassEvent
import com.zenbeno.learnbai.bean.event.MainIndexEvent
import com.zenbeno.learnbai.bean.event.PushEvent
import com.zenbeno.learnbai.com.presenter.login.MainActivityPresenter
import com.zenbeno.learnbai.com.view.person.PersonFragment
import com.zenbeno.learnbai.service.PushIntentService
import com.zenbeno.learnbai.service.PushVectorService
import com.zenbeno.learnbai.student.view.course.MyCourseFragment
import com.zenbeno.learnbai.teacher.view.online.OnLineCourseFragment
import com.zenbeno.learnbai.util.ImUtil
import com.zenbeno.learnbai.util.UserUtil
import com.igexin.sdk.PushManager
import com.renvalor.news.utils.logd
import com.renvalor.news.utils.videoUrl

import kotlinx.android.synthetic.main.activity_main.*

import me.majiajie.pagerbottomtabstrip.NavigationController
import me.majiajie.pagerbottomtabstrip.listener.SimpleTabItemSelectedListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseMvpActivity<MainActivityPresenter>(), ViewPager.OnPageChangeListener {



    /**
     * Built at the end of initView; the safe calls below skip tab updates while it is still null.
     */
    private var navigationController: NavigationController? = null
    /**
     * Holds the last bindAlias result, so each onResume retries binding until one call returns
     * true.
     */
    private var bindAlias = false

    override fun initPresenter(): Class<MainActivityPresenter> {
        return MainActivityPresenter::class.java
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_main
    }

    override fun isToolbar(): Boolean {
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        val viewPager = findViewById<ViewPagerSlide>(R.id.viewPager)
        // The same presenter list is indexed later at positions 1 and 3, so its order must match
        // the tab order built in initTab.
        viewPager.adapter = BaseFragmentPagerAdapter(supportFragmentManager,mvpPresenter.getFragmentList())
        stateView.setBackgroundResource(if (viewPager.currentItem == 0) R.drawable.shape_person_title else R.drawable.shape_person_title_white)
        // With four pages, a limit of 4 keeps every page loaded, so the fragments fetched by index
        // in onPageSelected and newsAmount stay alive.
        viewPager.offscreenPageLimit = 4
        initTab()
    }

    override fun initData() {
        logd(videoUrl("http://XXX.abc.org/XXX/XXX/filename.mp4"))
        try {
            var bdMap = getDrawable(R.mipmap.logo) as BitmapDrawable
            BitmapUtil.saveImgToDisk("learnbaiShareLogo", bdMap.bitmap)
        } catch (e: Exception) {

        }


        // Runs once per activity creation, after the logo bitmap has been saved for sharing.
        mvpPresenter.navigationPage()
        ImUtil.imLogin(false, this)
        updateAPk(false)
    }

    override fun initEvent() {
        tv.setOnClickListener {
            mvpPresenter.download("https://media.example/video/sample-video8.mp4", 101, "测试会员", "测试老师",2,20)
        }
        viewPager.addOnPageChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Uses the user's phone as the alias and the current time in milliseconds as the sequence
        // number.
        if(!bindAlias) bindAlias = PushManager.getInstance().bindAlias(this, UserUtil.userPhone(), System.currentTimeMillis().toString())
        logd("bindAlias:${bindAlias}")
        // Push initialization and intent-service registration repeat on every resume, not only on
        // the first one.
        PushManager.getInstance().initialize(applicationContext, PushVectorService::class.java)
        PushManager.getInstance().registerPushIntentService(
            applicationContext,
            PushIntentService::class.java
        )
        // The count comes back asynchronously through newsAmount.
        mvpPresenter.getNewsAmount()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Pages 0 and 1 use shape_person_title and pages 2 and 3 the white variant; for example,
        // position 2 gets white, and position 3 also hides the strip with GONE.
        stateView.setBackgroundResource(if (position != 0 && position != 1) R.drawable.shape_person_title_white else R.drawable.shape_person_title)
        stateView.visibility = if (position != 3) View.VISIBLE else View.GONE
        // Only the course tab refreshes on selection; its fragment is OnLineCourseFragment for
        // teachers or MyCourseFragment for students, matching the label chosen in initTab.
        if (position == 1) {
            val fragment = mvpPresenter.getFragmentList()[position]
            if (fragment is OnLineCourseFragment) {//老师端我的在线课程
                fragment.refreshList()
            }else if (fragment is MyCourseFragment) {
                fragment.refreshList()
            }
        }
        viewPager.currentItem = position
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * 检测版本更新
     */
    fun updateAPk(isLoad: Boolean) {
        // The flag is passed through unchanged; initData passes false.
        mvpPresenter.versionUpdate(isLoad)
    }

    private fun initTab() {
        // The role changes only the second tab's icons and label; the other three tabs are fixed.
        val userType = UserUtil.userType()
        navigationController = tabLayout.material()
                .dontTintIcon()
                .setMessageBackgroundColor(Color.parseColor("#F32424"))
                .setMessageNumberColor(Color.parseColor("#ffffff"))
                .addItem(
                    R.drawable.shouye_un_icon, R.drawable.shoye_icon, "首页",
                    Color.parseColor("#333333")
                )
                .addItem(
                    if (userType == BaseConstant.userType.student) R.drawable.kecheng_icon else R.drawable.zaixiano_icon,
                    if (userType == BaseConstant.userType.student) R.drawable.wodek_icon else R.drawable.zxicon,
                    if (userType == BaseConstant.userType.student) "我的课程" else "在线课程",
                    Color.parseColor("#333333")
                )
                .addItem(
                    R.drawable.shangcheng_icon,
                    R.drawable.duihuans_sel_icon, "兑换商城",
                    Color.parseColor("#333333")
                )
                .addItem(
                    R.drawable.geren_icon,
                    R.drawable.gerenzhongxinn_icon, "个人中心",
                    Color.parseColor("#333333")
                )
                .build()
        // Each tab index maps directly to the pager page with the same index.
        navigationController?.addSimpleTabItemSelectedListener(object :
            SimpleTabItemSelectedListener() {
            override fun onSelected(index: Int, old: Int) {
                viewPager.currentItem = index
            }
        })
    }

    /**
     * 刷新用户信息
     */
    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from another activity, so user info is fetched
        // again each time.
        mvpPresenter.userInfo()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun downloadFile(downloadEvent: DownloadClassEvent) {
        // Events whose type is -2 are dropped; any other type is forwarded to the presenter with
        // all its fields.
        if (downloadEvent.type != -2) {
            mvpPresenter.download(
                downloadEvent.path,
                downloadEvent.id, downloadEvent.title,
                downloadEvent.userName, downloadEvent.type, downloadEvent.time
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateIndex(mainIndexEvent: MainIndexEvent) {
        // Both the pager and the tab highlight are set, because onPageSelected never updates
        // navigationController.
        viewPager.currentItem = mainIndexEvent.index
        navigationController?.setSelect(mainIndexEvent.index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun push(pushEvent: PushEvent) {
        // Refreshes the badge first, then lets the presenter show a dialog for the pushed content.
        mvpPresenter.getNewsAmount()
        mvpPresenter.pushDialog(pushEvent)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun newsAmount(amount: Int) {
        // Index 3 is the personal center tab: an amount of 0 clears the dot and 5 shows it, while
        // the exact count goes to the fragment.
        navigationController?.setHasMessage(3, amount > 0)
        val fragment = mvpPresenter.getFragmentList()[3]
        if (fragment is PersonFragment) {//个人中心未读消息数
            fragment.setNoMess(amount)
        }
    }

}
