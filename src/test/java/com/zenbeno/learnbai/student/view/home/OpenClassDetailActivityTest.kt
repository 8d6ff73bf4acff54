/*
 * Opens open classes 3 and 4 by id and checks the detail page against the stub server's tables.
 * Class 3 shows its price and enrol button, counts a play on first start and records a collect
 * row. Class 4, a replay, hands its recorded file to the web player. The enrol test pays 20
 * credits from the pocket, first with a wrong pay password and then with the right one, typed on
 * the password pad by label.
 */
package com.zenbeno.learnbai.student.view.home

import android.webkit.WebView
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.host.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** An open class's detail page, and enrolling in a paid one with credits. */
@RunWith(RobolectricTestRunner::class)
class OpenClassDetailActivityTest {
    /**
     * Reads watch_number of video id from the server table. The [0] fails if that id is missing.
     */
    private fun AppHost.watched(id: Int) = rows("videos") { it["id"].asInt == id }[0]["watch_number"].asInt

    @Test
    fun detailCountsPlayCollectsAndOpensReplay() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            host.open(OpenClassDetailActivity::class.java, "id" to 3)
            host.waitFor { host.text("tvTitle") == "英语语法精讲" }
            // The price of class 3 is shown in credits.
            assertEquals("20学分", host.text("tvMoney"))
            assertEquals("立即报名", host.text("tvBuy"))
            host.tap("thumb") // the first start counts a play
            // The seed count of 45 plus the one play.
            host.waitFor(what = "the play count") { host.watched(3) == 46 }
            host.tap("ivCollect")
            // Asserted without waiting, so the toast is expected right after the tap.
            assertEquals("已收藏", ShadowToast.getTextOfLatestToast())
            // Exactly one collect row for user 1 and video 3, so the collect was stored once.
            assertEquals(1, host.rows("collects") { it["user_id"].asInt == 1 && it["kind"].asString == "video" && it["target_id"].asInt == 3 }.size)

            // A replay (course_type 2) opens the web player on the recorded video's address.
            host.open(OpenClassDetailActivity::class.java, "id" to 4)
            host.waitFor { host.text("tvTitle") == "方程应用题回放" }
            host.tap("thumb")
            host.waitForActivity(WebPlayerActivity::class.java)
            host.waitFor(what = "the replay page") {
                shadowOf(host.view("wvContent") as WebView).lastLoadedUrl == host.server.baseUrl() + "files/rec-1001.mp4"
            }
        }
    }

    @Test
    fun enrolWithCreditsNeedsTheRightPayPassword() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            host.open(OpenClassDetailActivity::class.java, "id" to 3)
            host.waitFor { host.text("tvBuy") == "立即报名" }
            // The wrong password is tried first. Each pass opens the pay dialog afresh.
            for (password in listOf("111111", "123456")) {
                host.tap("tvBuy")
                host.tap("tvUsePocket")
                // Each digit is a key on the pad, tapped by its label.
                password.forEach { host.tapLabel(it.toString()) }
                host.tapLabel("完成")
                host.settle()
                // Only the wrong try is checked inside the loop; the right one is checked after
                // it.
                if (password == "111111") {
                    host.waitFor { ShadowToast.getTextOfLatestToast() == "支付密码错误" }
                    assertTrue(host.current() is OpenClassDetailActivity)
                }
            }
            host.waitForActivity(SubscribeCourseOKActivity::class.java)
            // 180 is the balance left after the class's 20 credits are paid.
            assertEquals(180, host.rows("users") { it["id"].asInt == 1 }[0]["credit"].asInt)
        }
    }
}
