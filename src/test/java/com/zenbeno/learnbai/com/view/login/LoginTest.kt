/*
 * Robolectric tests of LoginActivity against the test server. A wrong password keeps the user on
 * the login screen, not logged in, with the server's 密码错误 message; the right one reaches
 * MainActivity as user type 0. The privacy dialog's content link opens AgreementActivity, whose
 * WebView shows the server's agreement text. Cancelling the dialog finishes the login screen, and
 * agreeing stores show_private as false so the dialog does not return.
 */
package com.zenbeno.learnbai.com.view.login

import android.webkit.WebView
import com.zenbeno.learnbai.MainActivity
import com.sylario.frame.util.SPUtils
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.util.UserUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The privacy dialog and the agreement page; a student logs in through LoginActivity against the backend replacement. */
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
            // The wait accepts any toast, and the lines below then check that it is the server's
            // refusal.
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

    @Test
    fun privacyDialogOpensTheAgreementAndShowsUntilAgreedWhileRefusingLeaves() {
        AppHost().use { host ->
            host.server.setAgreement(1, "协议")
            val first = host.start(LoginActivity::class.java)
            host.tap("tvContent")
            host.waitForActivity(AgreementActivity::class.java)
            host.waitFor(what = "the agreement page") { host.find("webView") != null }
            val page = shadowOf(host.view("webView") as WebView)
            // The agreement arrives asynchronously through loadDataWithBaseURL, so the test waits
            // for that call before reading its data.
            host.waitFor(what = "the agreement's text") { page.lastLoadDataWithBaseURL != null }
            assertEquals("协议", page.lastLoadDataWithBaseURL.data)
            host.back()
            host.tap("tvCancel")
            assertTrue(first.isFinishing)

            host.start(LoginActivity::class.java)
            host.tap("tvOk")
            assertFalse(SPUtils.getBoolean("show_private", true))
            host.start(LoginActivity::class.java)
            // Once show_private is false, a new login screen has no tvOk at all.
            assertEquals(null, host.find("tvOk"))
        }
    }
}
