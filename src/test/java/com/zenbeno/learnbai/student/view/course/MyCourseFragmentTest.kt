/*
 * Drives the main screen's second pager tab for two seeded students. The first has a paid course,
 * which shows one waiting row and one live row. For the second, the only order is set back to
 * unpaid, so both empty states appear. The empty live-course card's find-course button must then
 * move the pager back to page 0.
 */
package com.zenbeno.learnbai.student.view.course

import android.support.v4.view.ViewPager
import android.view.View
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.student.view.home.SHomeFragmentTest.Companion.rows
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My courses (tab 1): the waiting list of a paid course; with none, the button back to home. */
@RunWith(RobolectricTestRunner::class)
class MyCourseFragmentTest {
    /**
     * Stores the phone's login before MainActivity starts, then switches the pager to index 1 and
     * settles so the tab's requests can run.
     */
    private fun openTab(host: AppHost, phone: String): ViewPager {
        host.storeLogin(phone)
        val pager = host.start(MainActivity::class.java).findViewById<ViewPager>(R.id.viewPager)
        pager.currentItem = 1
        host.settle()
        return pager
    }

    @Test
    fun paidCourseWaitsAndEmptyStateLeadsHome() {
        AppHost().use { host ->
            openTab(host, "13800000002")
            // rows counts adapter data, so each list must hold exactly one entry, not merely be
            // shown.
            host.waitFor(what = "the waiting and the live course") { rows(host, "recyclerWait") == 1 && rows(host, "recyclerOnLine") == 1 }
        }
        AppHost().use { host ->
            host.server.setField("orders", 2, "state", 0) // the seeded live course left unpaid: no course
            val pager = openTab(host, "13800000001")
            host.waitFor(what = "the empty states") { host.find("cvOnLineNo") != null && host.find("ivWaitNo") != null }
            host.view("cvOnLineNo").findViewById<View>(R.id.tvFindCourse).performClick() // home has a tvFindCourse too
            host.settle()
            // Page 0 is home, the place the find-course button leads to.
            assertEquals(0, pager.currentItem)
        }
    }
}
