/*
 * Checks the study-reminder screen in one pass under the shared host. It picks an hour and minute
 * on the wheels and saves them, then reopens the screen to see them preselected. Finally it turns
 * the reminder off and saves again.
 */
package com.zenbeno.learnbai.com.view.person

import com.contrarywind.view.WheelView
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.host.toast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat

/** Study reminder: the wheels saved as type 15, preselected when reopened, and cleared. */
@RunWith(RobolectricTestRunner::class)
class ReminderTimeTest {
    @Test
    fun savesReopensAndClearsTheReminder() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            host.start(ReminderTimeActivity::class.java)
            host.tap("vSelect")
            (host.view("wvHour") as WheelView).currentItem = 7
            (host.view("wvMin") as WheelView).currentItem = 5
            host.tap("baseRightTv")
            assertEquals("修改成功", toast())
            // remind_time is stored as epoch milliseconds in text. The expected value is built
            // with the JVM's default time zone for hour index 7 and minute index 5, i.e. 07:05.
            val want = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2019-09-07 07:05:00").time.toString()
            host.waitFor(what = "the saved reminder") { host.row("users", 1).get("remind_time").asString == want }

            host.later()
            host.start(ReminderTimeActivity::class.java)
            host.waitFor(what = "the preselected wheels") { host.find("wvHour") != null }
            assertEquals(7, (host.view("wvHour") as WheelView).currentItem)
            assertEquals(5, (host.view("wvMin") as WheelView).currentItem)
            assertTrue(host.view("vSelect").isSelected)
            // Tapping vSelect again turns the reminder off; saving then leaves remind_time empty.
            host.tap("vSelect")
            host.tap("baseRightTv")
            host.waitFor(what = "the cleared reminder") { host.row("users", 1).get("remind_time").asString == "" }
        }
    }
}
