/*
 * Robolectric tests that start MainActivity through AppHost after storing a login, and reconfigure
 * its server as needed. Helpers dig the page fragment classes out of the pager's adapter and a tab
 * item out of the bottom bar. The tests check that the four pages depend on the stored account,
 * and that tab clicks and MainIndexEvent move the pager. They check that back must be pressed
 * twice, that the unread badge and count appear, and that a pushed transmit message becomes a
 * notification opening MessActivity. The version check must answer with a toast or with a
 * non-cancelable update dialog.
 */
package com.zenbeno.learnbai

import android.app.NotificationManager
import android.content.Context
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.sylario.frame.util.SPUtils
import com.zenbeno.learnbai.bean.event.MainIndexEvent
import com.zenbeno.learnbai.com.view.mall.MallFragment
import com.zenbeno.learnbai.com.view.person.MessActivity
import com.zenbeno.learnbai.com.view.person.PersonFragment
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.service.PushIntentService
import com.zenbeno.learnbai.student.view.course.MyCourseFragment
import com.zenbeno.learnbai.student.view.home.SHomeFragment
import com.zenbeno.learnbai.teacher.view.home.THomeFragment
import com.zenbeno.learnbai.teacher.view.online.OnLineCourseFragment
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.GTTransmitMessage
import me.majiajie.pagerbottomtabstrip.PageNavigationView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The main screen: tabs by role, the unread badge, push messages and the update check. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun tabItem(main: MainActivity, i: Int): ViewGroup {
        // The bar is the screen's last view; the pages hold other views with the id tabLayout.
        val root = main.findViewById<ViewGroup>(R.id.viewPager).parent as ViewGroup
        val bar = root.getChildAt(root.childCount - 1) as PageNavigationView
        // The bar's first child holds the tab items in page order, so i is the page index; index 3
        // is the PersonFragment page in both roles.
        return (bar.getChildAt(0) as ViewGroup).getChildAt(i) as ViewGroup
    }

    /**
     * Lists the class of the fragment getItem returns for each adapter position, so the assertions
     * check the page order as well as the set.
     */
    private fun pages(main: MainActivity) = (main.findViewById<ViewPager>(R.id.viewPager).adapter as FragmentPagerAdapter)
        .let { a -> (0 until a.count).map { a.getItem(it).javaClass } }

    /**
     * Calls onKeyDown directly with a back-key down event, so the activity's own back handling is
     * exercised without key dispatch.
     */
    private fun back(main: MainActivity) = main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun tabsFollowTheRoleAndBackTwiceLeaves() {
        // The first stored account is expected to get the teacher pages and the second the student
        // pages, so the stored login decides the page list.
        AppHost().use { host ->
            host.storeLogin("13900000003")
            val teacher = host.start(MainActivity::class.java)
            assertEquals(listOf(THomeFragment::class.java, OnLineCourseFragment::class.java, MallFragment::class.java, PersonFragment::class.java), pages(teacher))
            // The teacher screen is finished and the looper settled before a second MainActivity
            // starts under the other login.
            teacher.finish()
            host.settle(100)

            host.storeLogin("13800000001")
            val main = host.start(MainActivity::class.java)
            assertEquals(listOf(SHomeFragment::class.java, MyCourseFragment::class.java, MallFragment::class.java, PersonFragment::class.java), pages(main))
            val pager = main.findViewById<ViewPager>(R.id.viewPager)
            tabItem(main, 2).performClick()
            assertEquals(2, pager.currentItem)
            // A MainIndexEvent posted from outside moves the pager to the given index once the
            // looper has run, overriding the earlier tab click.
            EventBus.getDefault().post(MainIndexEvent(1))
            host.settle(200)
            assertEquals(1, pager.currentItem)

            // The first back press only warns with a toast and keeps the activity alive; a second
            // press right after it finishes the activity.
            back(main)
            assertFalse(main.isFinishing)
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
            back(main)
            assertTrue(main.isFinishing)
        }
    }

    @Test
    fun startShowsUnreadBadgeAndAPushBecomesANotification() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            val main = host.start(MainActivity::class.java)
            // Child 1 of the fourth tab item is the badge dot. It becomes visible after the unread
            // count arrives, so the test waits for it instead of checking at once.
            val dot = tabItem(main, 3).getChildAt(1)
            host.waitFor(what = "the unread badge") { dot.visibility == View.VISIBLE }
            tabItem(main, 3).performClick()
            host.settle(300)
            assertEquals("2条未读", host.text("tvMess"))
            // Starting the main screen is also expected to save a splash image path under the key
            // splash, and to register PushIntentService with the push manager.
            assertTrue(SPUtils.getString("splash").endsWith("/files/splash.png"))
            assertEquals(PushIntentService::class.java, PushManager.getInstance().pushIntentService)

            val manager = host.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The transmit payload is JSON whose title and data fields must become the
            // notification's title and text.
            val payload = """{"title":"订单消息","data":"您的订单已发货"}""".toByteArray()
            PushManager.getInstance().deliverTransmitMessage(host.app, GTTransmitMessage("a", "t", "m", payload, host.app.packageName, "c"))
            host.settle(200)
            val notification = shadowOf(manager).getNotification(1)
            assertEquals("订单消息", shadowOf(notification).contentTitle)
            assertEquals("您的订单已发货", shadowOf(notification).contentText)
            // The last intent saved on the notification's content PendingIntent must target
            // MessActivity, so tapping the notification opens the message screen.
            val opens = shadowOf(notification.contentIntent).savedIntents.last()
            assertEquals(MessActivity::class.java.name, opens.component!!.className)
        }
    }

    @Test
    fun updateCheckSaysNewestOrOffersAForcedUpdate() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            val main = host.start(MainActivity::class.java)
            host.settle(500)
            // No dialog may appear on start while the server reports its default version.
            assertNull(ShadowDialog.getLatestDialog())
            tabItem(main, 3).performClick()
            host.settle(300)
            host.tap("cvVersion")
            host.waitFor(what = "the newest-version hint") { ShadowToast.getTextOfLatestToast() == "已是最新版本" }

            // After the server's version is changed with setVersion(2, 1), the same tap must show
            // the update dialog instead of the hint.
            host.server.setVersion(2, 1)
            host.tap("cvVersion")
            host.waitFor(what = "the update dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable)
            val texts = host.dump()
            // The screen dump is passed as the assertion message, so a failure shows what was on
            // screen. The dialog must offer 立即升级 and no 以后再说.
            assertTrue(texts, texts.contains("立即升级") && !texts.contains("以后再说"))
        }
    }
}
