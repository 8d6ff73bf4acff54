/*
 * Exercises the teacher's home tab as user 13900000003. The first test changes the teaching grade
 * and checks that it reaches both the stored login and the server's users table. It then opens the
 * live course from the banner and collects a work from the works list. The second test checks that
 * a blank query is refused and that a padded query is trimmed, searched and kept. It also checks
 * that tapping the kept history entry after restarting the screen runs the search again.
 */
package com.zenbeno.learnbai.teacher.view.home

import android.support.v4.view.ViewPager
import android.view.ViewGroup
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.host.toast
import com.zenbeno.learnbai.teacher.tapRow
import com.zenbeno.learnbai.teacher.view.online.LiveDetailActivity
import com.zenbeno.learnbai.util.UserUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A teacher's home tab: teaching grade, a banner to the live course, works with collect, search with history. */
@RunWith(RobolectricTestRunner::class)
class THomeTest {
    @Test
    fun gradeBannerAndWorks() {
        AppHost().use { host ->
            host.server.setField("banners", 4, "types", 5)
            host.storeLogin("13900000003")
            host.start(MainActivity::class.java)
            host.waitFor(what = "the works") { (host.find("teacherRecycler") as? ViewGroup)?.childCount ?: 0 > 0 }
            host.tap("cvClass")
            host.tap("tvThree")
            host.waitFor(what = "the grade") { host.text("tvClass") == "三年级" }
            // The grade is checked in both the local login store and the raw server rows.
            assertEquals("三年级", UserUtil.userClass())
            assertTrue(host.server.rows("users").contains("三年级"))

            ((host.view("banner") as ViewGroup).getChildAt(0) as ViewPager).getChildAt(0).performClick()
            host.waitForActivity(LiveDetailActivity::class.java)
            host.waitFor(what = "the course") { host.text("tvTitle") == "初中数学一对一辅导" }
            host.back()

            host.tap("tvTeacherMore")
            host.waitForActivity(TeacherOpusActivity::class.java)
            host.waitFor(what = "works") { host.find("ivLike") != null }
            host.tap("ivLike")
            host.waitFor(what = "collected") { host.view("ivLike").isSelected }
            // The collects rows are passed as the assertion message, so a failure prints the whole
            // table.
            assertTrue(host.server.rows("collects"), host.server.rows("collects").contains("\"user_id\":3,\"kind\":\"video\""))
        }
    }

    @Test
    fun searchRefusesEmptyAndKeepsHistory() {
        AppHost().use { host ->
            host.storeLogin("13900000003")
            host.start(THomeSearchActivity::class.java)
            // A query of spaces only must be refused just like an empty one.
            host.type("etSearch", "  ")
            host.tap("tvSearch")
            assertEquals("请输入搜索内容", toast())
            // The spaces around the term are expected to be dropped, since the history entry and
            // the restored field below read without them.
            host.type("etSearch", " 因式分解 ")
            host.tap("tvSearch")
            host.waitFor(what = "a result") { host.find("ivLike") != null }
            assertEquals("三分钟学会因式分解", host.text("tvTitle"))
            host.tap("ivLike")
            host.waitFor(what = "collected") { host.view("ivLike").isSelected }
            // Back first leaves the results for the history panel of the same screen; the next
            // back closes the screen.
            host.back() // back to the history panel
            assertEquals("因式分解", host.text("tvName"))
            host.back()
            // Restarting the screen shows that the history outlives the activity.
            host.start(THomeSearchActivity::class.java)
            host.tapRow("historyFlowLayout")
            host.waitFor(what = "the stored search") { host.find("ivLike") != null }
            assertEquals("因式分解", host.text("etSearch"))
        }
    }
}
