package com.zenbeno.learnbai.com.view.login

import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.util.UserUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A student logs in through LoginActivity against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun rightPasswordReachesMainAndWrongOneStays() {
        AppHost().use { host ->
            host.start(LoginActivity::class.java)
            host.tap("tvOk") // the privacy dialog
            host.type("etPhone", "13800000001")
            host.type("etPassWord", "wrong")
            host.tap("ivLogin")
            host.waitFor(what = "the server's refusal") { ShadowToast.getTextOfLatestToast() != null }
            assertTrue(host.current() is LoginActivity)
            assertFalse(UserUtil.isLogin())
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast())

            host.type("etPassWord", "123456")
            host.tap("ivLogin")
            host.waitForActivity(MainActivity::class.java)
            assertEquals(0, UserUtil.userType())
        }
    }
}
