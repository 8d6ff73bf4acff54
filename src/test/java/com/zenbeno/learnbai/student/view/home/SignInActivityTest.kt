/*
 * Opens sign-in from home, signs in on today's cell of the seven-day strip, and checks the reward
 * dialog, the new credit total and the cell state. The gain depends on the device's weekday, so
 * the test works it out from the calendar with the same rule as the seed. Then the study card must
 * open the reminder screen, and the mall link must return to MainActivity on pager page 2.
 */
package com.zenbeno.learnbai.student.view.home

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.com.view.person.ReminderTimeActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.student.adapter.SignInAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** The week strip, signing in once today, and the links to the reminder and the mall tab. */
@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {
    /**
     * Scrolls today's cell into view first, since findViewHolderForAdapterPosition gives null for
     * a position that is not bound.
     */
    private fun todayCell(strip: RecyclerView, today: Int, host: AppHost): View {
        strip.scrollToPosition(today)
        host.settle()
        return strip.findViewHolderForAdapterPosition(today)!!.itemView
    }

    @Test
    fun signOnceTodayThenFollowLinks() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            host.start(MainActivity::class.java)
            host.tap("tvSignIn")
            host.waitForActivity(SignInActivity::class.java)
            val strip = host.view("recycler") as RecyclerView
            // Seven cells, one for each day of the week.
            host.waitFor(what = "the week strip") { strip.adapter?.itemCount == 7 }
            val credit = host.text("tvCredit")
            val days = (strip.adapter as SignInAdapter).data
            // Index of today in the strip, taken from the isToday flag in the adapter data.
            val today = days.indexOfFirst { it.isToday }
            // Sunday 20, Wednesday and Saturday 10, other days 5 (seed.json's signConfig).
            val gain = when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> 20; Calendar.WEDNESDAY, Calendar.SATURDAY -> 10; else -> 5
            }

            // Tapping today's cell signs in.
            todayCell(strip, today, host).performClick()
            host.waitFor(what = "the success dialog") { host.find("tv_des") != null }
            assertEquals("恭喜获得学分+$gain", host.text("tv_des"))
            host.tap("iv_close")
            // The credit text ends in 学分. For example, 100学分 plus a gain of 5 must become 105学分.
            host.waitFor(what = "the new credit") { host.text("tvCredit") == "${credit.removeSuffix("学分").toInt() + gain}学分" }
            // State 2 on today's entry marks it as signed.
            assertEquals(2, (strip.adapter as SignInAdapter).data[today].state)

            host.tap("cvStudy")
            host.waitForActivity(ReminderTimeActivity::class.java)
            host.back()
            host.tap("tvGoMall")
            val main = host.waitForActivity(MainActivity::class.java)
            // Page 2 of the main pager is the mall tab.
            assertEquals(2, main.findViewById<ViewPager>(com.zenbeno.learnbai.R.id.viewPager).currentItem)
        }
    }
}
