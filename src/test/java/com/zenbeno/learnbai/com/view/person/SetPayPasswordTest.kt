/*
 * Checks the pay-password flow, reached from SetPasswordActivity through llPayPW. A first password
 * is entered, then a mismatched repeat, a matching repeat, and finally a matching repeat with an
 * SMS code. After that, reopening asks for the current password before a new one. Each step is
 * checked through the prompt in tvTigs or the latest toast.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Looper
import com.zenbeno.learnbai.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The pay password: set when there is none, then changed only after the current one, each twice alike with an SMS code. */
@RunWith(RobolectricTestRunner::class)
class SetPayPasswordTest {
    /**
     * find keeps the wait from throwing while the password screen is not up yet; the check passes
     * only once tvTigs shows the expected prompt.
     */
    private fun open(host: AppHost, tips: String) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // the app refuses the same screen twice in 500 ms
        host.tap("llPayPW")
        host.waitFor(what = tips) { host.current() is SetPayPasswordActivity && host.find("tvTigs")?.let { host.text("tvTigs") } == tips }
    }

    @Test
    fun setThenChangeChecksTheCurrentOneAndTheRepeat() {
        AppHost().use { host ->
            host.storeLogin("13800000002")
            host.start(SetPasswordActivity::class.java)
            open(host, "请输入新的支付密码")
            host.type("etPwd", "222222")
            assertEquals("再次输入确认支付密码", host.text("tvTigs"))
            host.type("etPwd", "333333")
            assertEquals("支付密码不相同请重新输入", host.text("tvTigs"))
            host.type("etPwd", "222222")
            // The repeat now matches, but with no code typed the screen asks for one instead of
            // saving.
            assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())

            host.tap("tvSendCode")
            host.waitFor(what = "the SMS code") { host.server.lastSmsCode("13800000002") != null }
            host.type("etCode", host.server.lastSmsCode("13800000002"))
            host.type("etPwd", "222222")
            host.waitFor(what = "the change") { host.current() is SetPasswordActivity }
            assertEquals("支付密码更改成功！", ShadowToast.getTextOfLatestToast())

            // With a pay password now set, the screen first asks for the current one. A wrong
            // entry shows an error, and the right one moves on to the new-password prompt.
            open(host, "请输入当前支付密码")
            host.type("etPwd", "123456")
            assertEquals("支付密码不正确", host.text("tvTigs"))
            host.type("etPwd", "222222")
            assertEquals("请输入新的支付密码", host.text("tvTigs"))
        }
    }
}
