/*
 * Opens a course detail from the teacher's online tab and starts its live class. start() logs in,
 * opens the online tab and waits for the course list. openCourse() taps the row showing the course
 * name and waits for the enter-live button. The one-to-many test copies the course's web link and
 * checks that the room code the room receives is stored on the course. The one-to-one test shows
 * the live button refused when there are no paid students. With two paid students it requires one
 * to be picked, and the pick is recorded as live_student.
 */
package com.zenbeno.learnbai.teacher.view.online

import android.content.ClipboardManager
import android.content.Context
import com.baijiayun.live.ui.LiveRoomActivity
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.host.toast
import com.zenbeno.learnbai.teacher.tapInRow
import com.zenbeno.learnbai.teacher.tapRow
import com.zenbeno.learnbai.teacher.tapTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A teacher opens the course detail from the online tab and starts the live class. */
@RunWith(RobolectricTestRunner::class)
class LiveDetailTest {
    private fun openCourse(host: AppHost, course: String) {
        host.tapInRow("recyclerWait", course)
        host.waitForActivity(LiveDetailActivity::class.java)
        host.waitFor(what = "the detail") { host.text("tvToLive") == "进入直播" }
    }

    private fun start(host: AppHost, phone: String) {
        host.storeLogin(phone)
        host.start(MainActivity::class.java)
        host.tapTab("在线课程")
        host.waitFor(what = "my courses") { host.find("tvApply") != null }
    }

    @Test
    fun oneToManyEntersRoomAndCopiesLink() {
        AppHost().use { host ->
            host.server.setField("curricula", 3, "webUrl", "https://live.example/room/3")
            start(host, "13900000004")
            openCourse(host, "高中英语阅读提升班")
            host.tap("tvCopyUrl")
            assertEquals("已复制", toast())
            val clip = host.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            assertEquals("https://live.example/room/3", clip.primaryClip!!.getItemAt(0).text)
            host.tap("tvToLive")
            val room = host.waitForActivity(LiveRoomActivity::class.java)
            val code = room.intent.getStringExtra(LiveRoomActivity.EXTRA_ROOM_CODE)
            // The room code is whatever the app stored on the course; it must appear in the
            // curricula rows.
            assertTrue(host.server.rows("curricula").contains("\"code\":\"$code\""))
        }
    }

    @Test
    fun oneToOneNeedsAStudentPicked() {
        AppHost().use { host ->
            for (order in 2..3) host.server.setField("orders", order, "state", 0) // the seeded course's students unpaid
            start(host, "13900000003")
            openCourse(host, "初中数学一对一冲刺") // enrolment closed
            host.tap("tvToLive")
            assertEquals("还没有报名的学生", toast())

            for (order in 2..3) host.server.setField("orders", order, "state", 1) // as seeded: two paid students
            // Going back and opening the course again gives the detail a fresh load after the
            // orders change.
            host.back()
            openCourse(host, "初中数学一对一冲刺")
            assertEquals("已报名 2人", host.text("tvNum"))
            host.tap("tvToLive")
            // Confirming without choosing a student is refused.
            host.tap("tvConfirm")
            assertEquals("请选择一对一的学生", toast())
            host.tap("tvToLive")
            // Row 1 is the second student listed; after confirming, the server must record
            // live_student 2.
            host.tapRow("recyclerView", 1)
            host.tap("tvConfirm")
            host.waitForActivity(LiveRoomActivity::class.java)
            assertTrue(host.server.rows("curricula").contains("\"live_student\":2"))
        }
    }
}
