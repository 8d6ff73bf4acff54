/*
 * Exercises credit recharge and withdrawal against the host's server. openPackages logs in, waits
 * for the shown balance and opens the package list. enterPayPassword taps the pay keypad's keys by
 * their text. weChatReplies delivers a PayResp to WXPayEntryActivity through the WeChat SDK's
 * message channel. The student case checks that the order stays unpaid and the balance unchanged
 * until a successful reply. The teacher case checks that a wrong password changes nothing and the
 * right one takes 100 credits off.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle
import com.google.gson.JsonParser
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.host.toast
import com.zenbeno.learnbai.teacher.view.person.IncomeDetailsActivity
import com.zenbeno.learnbai.wxapi.WXPayEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Credits: a student's recharge leaves an unpaid order until WeChat replies paid; a teacher's withdrawal needs the pay password. */
@RunWith(RobolectricTestRunner::class)
class CreditTest {
    private fun AppHost.openPackages(phone: String, balance: String) {
        storeLogin(phone)
        start(MyCreditActivity::class.java)
        waitFor(what = "the balance") { text("tvMyCredit") == balance }
        tap("llDeal")
        waitForActivity(ChangeCrsditActivity::class.java)
        waitFor(what = "the packages") { find("llBox") != null }
    }

    private fun AppHost.enterPayPassword(password: String) {
        // Each digit, then the finish key, is found as a non-editable TextView whose trimmed text
        // matches, which keeps keypad keys apart from the password field. first throws if a key is
        // missing.
        for (d in password.map { it.toString() } + "完成") all().first { it is android.widget.TextView && it !is android.widget.EditText && it.text.toString().trim() == d }.performClick()
        settle()
    }

    /** WeChat hands its pay reply to the app's WXPayEntryActivity, as its SDK sends it. */
    private fun AppHost.weChatReplies(errCode: Int) {
        // toBundle writes the PayResp fields into the bundle that WXPayEntryActivity reads back.
        val reply = Bundle().also { PayResp().apply { this.errCode = errCode }.toBundle(it) }
        reply.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName; targetClassName = WXPayEntryActivity::class.java.name; launchMode = 0; bundle = reply
        })
        settle()
    }

    @Test
    fun studentRechargeStaysUnpaidUntilWeChatRepliesPaid() {
        AppHost().use { host ->
            host.openPackages("13800000001", "200学分")
            host.tap("tvSubmit")
            // Submitting before a package is chosen only shows a toast.
            assertEquals("请选择学分！", toast())
            // The order rows are snapshotted so the wait below detects the new order as any change
            // to them.
            val orders = host.server.rows("orders")
            host.tap("llBox")
            host.tap("tvSubmit")
            host.tap("tvPay")
            host.waitFor(what = "the order") { host.server.rows("orders") != orders }
            val order = JsonParser.parseString(host.server.rows("orders")).asJsonArray.last().asJsonObject
            assertEquals(1, order.get("user_id").asInt)
            // state 0 marks the order unpaid, and the user's credit is still 200, so nothing is
            // credited before payment.
            assertEquals(0, order.get("state").asInt)
            assertEquals(200, host.row("users", 1).get("credit").asInt)
            // With no WeChat client present, the request ends in this toast, and the reply is then
            // sent by hand.
            host.waitFor(what = "the WeChat request") { toast() == "请先安装微信客户端" }
            host.weChatReplies(BaseResp.ErrCode.ERR_USER_CANCEL)
            // A cancel leaves the user on the package screen.
            assertEquals("支付已取消", toast())
            assertTrue(host.current() is ChangeCrsditActivity)
            host.weChatReplies(BaseResp.ErrCode.ERR_OK)
            host.waitForActivity(CrsditOKActivity::class.java)
        }
    }

    @Test
    fun teacherWithdrawalNeedsThePayPassword() {
        AppHost().use { host ->
            host.openPackages("13900000003", "500学分")
            host.tap("llBox")
            host.tap("tvSubmit")
            host.enterPayPassword("111111")
            host.waitFor(what = "the refusal") { toast() == "支付密码错误" }
            // The wrong password leaves the balance at 500.
            assertEquals(500, host.row("users", 3).get("credit").asInt)
            host.tap("tvSubmit")
            host.enterPayPassword("654321")
            host.waitForActivity(CrsditOKActivity::class.java)
            // 500 minus the chosen package's 100 leaves 400.
            assertEquals(400, host.row("users", 3).get("credit").asInt)
            host.tap("tvISee")
            host.waitFor(what = "the new balance") { host.current() is MyCreditActivity && host.text("tvMyCredit") == "400学分" }
            host.tap("baseRightTv")
            val income = host.waitForActivity(IncomeDetailsActivity::class.java) as IncomeDetailsActivity
            // The withdrawal shows as exactly one row in the income details.
            host.waitFor(what = "one income row") { income.recyclerView.adapter?.itemCount == 1 }
        }
    }
}
