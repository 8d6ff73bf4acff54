/*
 * Covers the two ways a session ends: the person tab's logout card, whose dialog must be
 * confirmed, and a stored user whose token the server rejects. In both cases the app ends on
 * LoginActivity and UserUtil reports no login.
 */
package com.zenbeno.learnbai.com.view.person

import com.google.gson.Gson
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.bean.UserBean
import com.zenbeno.learnbai.bean.event.MainIndexEvent
import com.zenbeno.learnbai.com.view.login.LoginActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.util.UserUtil
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Logging out: from the person tab through its dialog, and forced by the server's token code. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    @Test
    fun personTabLogsOutAfterTheDialog() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            host.start(MainActivity::class.java)
            // MainIndexEvent(3) switches the main screen to the person tab.
            EventBus.getDefault().post(MainIndexEvent(3))
            host.settle()
            host.tap("cvLogOut")
            assertEquals("确定要退出登录吗?", host.text("tvContent"))
            // Cancelling keeps the user logged in.
            host.tap("tvCancel")
            assertTrue(UserUtil.isLogin())
            host.tap("cvLogOut")
            host.tap("tvOk")
            host.waitFor(what = "the login screen") { host.current() is LoginActivity }
            assertFalse(UserUtil.isLogin())
        }
    }

    @Test
    fun tokenTheServerNoLongerKnowsLogsOut() {
        AppHost().use { host ->
            UserUtil.setCurrentUser(Gson().fromJson("""{"code":2000,"data":{"id":1,"token":"stale","type":0,"phone":"13800000001"}}""", UserBean::class.java))
            host.start(MainActivity::class.java)
            host.waitFor(what = "the login screen") { host.current() is LoginActivity }
            assertFalse(UserUtil.isLogin())
        }
    }
}
