/*
 * Covers the teacher list reached from home and a teacher's detail page. The first test follows a
 * teacher from the list, checks that the detail page reports the follow, unfollows there, and
 * expects the list heart to be cleared on return. The second test seeds 20 extra copies of video 1
 * and scrolls the detail list to page in the rest. It then checks that one more scroll adds
 * nothing.
 */
package com.zenbeno.learnbai.student.view.home

import android.support.v7.widget.RecyclerView
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.student.view.home.SHomeFragmentTest.Companion.pageRows
import com.zenbeno.learnbai.student.view.home.SHomeFragmentTest.Companion.rows
import com.zenbeno.learnbai.student.view.home.SHomeFragmentTest.Companion.scrollToEnd
import com.zenbeno.learnbai.student.view.home.SHomeFragmentTest.Companion.serverWith
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Find a teacher, follow from the list, unfollow on the detail page; its courses page. */
@RunWith(RobolectricTestRunner::class)
class FindTeacherActivityTest {
    @Test
    fun followFromListAndUnfollowOnDetail() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            host.start(MainActivity::class.java)
            host.tap("tvFindTeacher")
            host.waitForActivity(FindTeacherActivity::class.java)
            // Two seeded teachers on the pager's first page.
            host.waitFor(what = "the teachers") { pageRows(host, 0) == 2 }

            host.tap("ivLike")
            host.waitFor(what = "the followed heart") { host.view("ivLike").isSelected }

            (host.view("baseRecyclerView") as RecyclerView).getChildAt(0).performClick()
            host.waitForActivity(FindTeacherDetailActivity::class.java)
            // Name and row count together show that the first teacher's page has fully loaded;
            // seven rows come from the seed data.
            host.waitFor(what = "the teacher page") { host.text("tvName") == "张建华" && rows(host, "recycler") == 7 }
            // Reads 取消关注 because of the follow just made on the list.
            assertEquals("取消关注", host.text("tvLike"))
            host.tap("tvLike")
            host.waitFor(what = "the unfollow") { host.text("tvLike") == "添加关注" }

            host.back()
            // Checked right after going back, so the list must already reflect the unfollow made
            // on the detail page.
            assertFalse(host.view("ivLike").isSelected)
        }
    }

    @Test
    fun teacherCoursesLoadPageByPage() {
        // Videos 100 to 119 are copies of video 1, which pushes the detail list past one page.
        AppHost(serverWith("videos", 1, 20)).use { host ->
            host.storeLogin("13800000001")
            host.start(FindTeacherActivity::class.java)
            host.waitFor(what = "the teachers") { pageRows(host, 0) == 2 }
            (host.view("baseRecyclerView") as RecyclerView).getChildAt(0).performClick()
            host.waitForActivity(FindTeacherDetailActivity::class.java)
            // Fifteen rows make the first page.
            host.waitFor(what = "the first page") { rows(host, "recycler") == 15 }
            scrollToEnd(host.view("recycler") as RecyclerView, host)
            host.waitFor(what = "the rest") { rows(host, "recycler") == 27 } // 3 courses + 4 videos + 20
            scrollToEnd(host.view("recycler") as RecyclerView, host)
            // A further scroll at the end loads nothing more, so the count stays 27.
            assertEquals(27, rows(host, "recycler"))
        }
    }
}
