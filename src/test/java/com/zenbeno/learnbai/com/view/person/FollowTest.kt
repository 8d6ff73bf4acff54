/*
 * Checks the follow list for both roles. The student case follows hot work 5 through a direct POST
 * to the server's collectVideo endpoint with the stored token, so the list holds one entry; it
 * then opens that entry and unfollows it with iv_like. The teacher case counts the ViewPager's
 * pages and checks that one tab title is absent.
 */
package com.zenbeno.learnbai.com.view.person

import android.support.v4.view.ViewPager
import android.widget.TextView
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.student.view.home.HotProductionDetailActivity
import com.zenbeno.learnbai.util.UserUtil
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Follows: tabs by role, the hot-work list from getCollectList, opening and unfollowing an item. */
@RunWith(RobolectricTestRunner::class)
class FollowTest {
    private fun AppHost.shownTexts() = all().filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun studentSeesSevenTabsOpensAndUnfollowsAHotWork() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            val body = FormBody.Builder().add("id", "5").build()
            // The request reaches the host's server before the screen starts, so the list loads
            // the follow on first display. close releases the response.
            OkHttpClient().newCall(Request.Builder().url(host.server.baseUrl() + "learn/app/video/collectVideo")
                    .header("token", UserUtil.token()).post(body).build()).execute().close()
            host.start(FollowActivity::class.java)
            assertEquals(7, (host.view("viewPager") as ViewPager).adapter!!.count)
            // All seven tab titles are shown.
            assertTrue(host.shownTexts().containsAll(listOf("热门作品", "公开课", "老师", "一对一", "一对多", "资讯", "商品")))
            host.waitFor(what = "the followed work") { "三分钟学会因式分解" in host.shownTexts() }
            host.tapText("三分钟学会因式分解")
            host.waitForActivity(HotProductionDetailActivity::class.java)
            host.back()
            host.waitForActivity(FollowActivity::class.java)
            host.tap("iv_like")
            // The unfollow counts as done once no collect row contains the string "video".
            host.waitFor(what = "the unfollow") { !host.server.rows("collects").contains("\"video\"") }
        }
    }

    @Test
    fun teacherSeesThreeTabs() {
        AppHost().use { host ->
            host.storeLogin("13900000003")
            host.start(FollowActivity::class.java)
            assertEquals(3, (host.view("viewPager") as ViewPager).adapter!!.count)
            // The teacher's three tabs leave out the teacher tab.
            assertFalse("老师" in host.shownTexts())
        }
    }
}
