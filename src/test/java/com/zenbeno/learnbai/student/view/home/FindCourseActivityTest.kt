/*
 * Opens two course lists from home, one by the find-course link and one by the one-to-one link,
 * and collects a course in each. The first list lives in a pager, so its rows are counted on page
 * 0. The one-to-one list is a single recycler, and there a second tap must clear the heart again.
 */
package com.zenbeno.learnbai.student.view.home

import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.student.view.home.SHomeFragmentTest.Companion.pageRows
import com.zenbeno.learnbai.student.view.home.SHomeFragmentTest.Companion.rows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The course list (one-to-many) and the one-to-one list, each collecting a course. */
@RunWith(RobolectricTestRunner::class)
class FindCourseActivityTest {
    @Test
    fun findCourseAndCollect() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            host.start(MainActivity::class.java)
            host.tap("tvFindCourse")
            host.waitForActivity(FindCourseActivity::class.java)
            // Two seeded courses on the first pager page. pageRows returns -1 until that page's
            // fragment has a view.
            host.waitFor(what = "the courses") { pageRows(host, 0) == 2 }
            // The first shown heart is tapped, then waited for rather than asserted, as the change
            // arrives asynchronously.
            host.tap("iv_like")
            host.waitFor(what = "the collected heart") { host.view("iv_like").isSelected }
        }
    }

    @Test
    fun oneToOneListCollectToggles() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            host.start(MainActivity::class.java)
            host.tap("tvOne")
            host.waitForActivity(ToOneListActivity::class.java)
            // rows reads the adapter data, so the footer row is not counted.
            host.waitFor(what = "the one-to-one courses") { rows(host, "baseRecyclerView") == 2 }
            host.tap("ivLike")
            host.waitFor(what = "the collected heart") { host.view("ivLike").isSelected }
            // A second tap on the same heart must undo the collect.
            host.tap("ivLike")
            host.waitFor(what = "the heart cleared") { !host.view("ivLike").isSelected }
        }
    }
}
