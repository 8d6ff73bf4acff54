/*
 * Robolectric tests of ForgetPasswordActivity reached two ways: from the login screen's
 * forgot-password link while logged out, and from SetPasswordActivity's login-password row while
 * logged in. A shared helper requests an SMS code, reads it back from the test server, fills the
 * code and both password fields, and confirms. Another helper posts straight to the server's login
 * endpoint to check which password it now accepts.
 */
package com.zenbeno.learnbai.com.view.login

import com.sylario.frame.util.SPUtils
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.com.view.person.SetPasswordActivity
import com.zenbeno.learnbai.host.AppHost
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The login password: reset when forgotten (type 0) and changed while logged in (type 1), each with an SMS code. */
@RunWith(RobolectricTestRunner::class)
class ForgetPasswordTest {
    private fun enterCodeAndPasswords(host: AppHost, phone: String, password: String) {
        host.tap("tvSendCode")
        // The code is read from the server's record for that phone, so the wait ends once the send
        // request has reached the server.
        host.waitFor(what = "the SMS code") { host.server.lastSmsCode(phone) != null }
        host.type("etCode", host.server.lastSmsCode(phone))
        host.type("etNewPassWord", password)
        host.type("etAgainPassWord", password)
        host.tap("ivSure")
    }

    private fun serverAccepts(host: AppHost, phone: String, password: String): Boolean {
        val body = FormBody.Builder().add("phone", phone).add("password", password).build()
        val reply = OkHttpClient().newCall(Request.Builder().url(host.server.baseUrl() + "learn/app/user/login").post(body).build()).execute()
        // Success is recognised only by the literal "code":2000 in the reply body; any other reply
        // counts as refused.
        return reply.body()!!.string().contains("\"code\":2000")
    }

    @Test
    fun forgottenPasswordIsResetThenLogsIn() {
        AppHost().use { host ->
            SPUtils.put("show_private", false)
            host.start(LoginActivity::class.java)
            host.tap("tvForgetPassword")
            host.waitForActivity(ForgetPasswordActivity::class.java)
            // Mismatched passwords must be rejected with a toast even before a phone or code has
            // been entered.
            host.type("etNewPassWord", "abc123")
            host.type("etAgainPassWord", "abc321")
            host.tap("ivSure")
            assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast())

            host.type("etPhone", "13800000002")
            enterCodeAndPasswords(host, "13800000002", "abc123")
            host.waitFor(what = "back on login") { host.current() is LoginActivity }
            assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast())
            host.type("etPhone", "13800000002")
            host.type("etPassWord", "abc123")
            host.tap("ivLogin")
            host.waitForActivity(MainActivity::class.java)
        }
    }

    @Test
    fun loggedInUserChangesTheLoginPasswordOnALockedPhone() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            host.start(SetPasswordActivity::class.java)
            host.tap("llLoginPW")
            host.waitForActivity(ForgetPasswordActivity::class.java)
            // On the logged-in path the phone field is disabled and must not contain the stored
            // number in full.
            assertFalse(host.view("etPhone").isEnabled)
            assertFalse(host.text("etPhone").contains("13800000001"))
            enterCodeAndPasswords(host, "13800000001", "xyz789")
            host.waitFor(what = "the change") { host.current() is SetPasswordActivity }
            // The new password has to be accepted and the old one refused by the server itself,
            // which proves the change went beyond the UI.
            assertTrue(serverAccepts(host, "13800000001", "xyz789"))
            assertFalse(serverAccepts(host, "13800000001", "123456"))
        }
    }
}
