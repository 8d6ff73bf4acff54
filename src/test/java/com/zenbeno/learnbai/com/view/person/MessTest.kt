/*
 * Checks the message center reached from the person tab. The badge shows two unread messages, and
 * each message type opens its own screen. After all of them are opened, no message row on the
 * server keeps state 0 and the badge is empty.
 */
package com.zenbeno.learnbai.com.view.person

import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.bean.event.MainIndexEvent
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.student.view.home.FindTeacherDetailActivity
import com.zenbeno.learnbai.student.view.home.OpenClassDetailActivity
import com.zenbeno.learnbai.student.view.home.SignInActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Messages: each type opens its screen, unread ones are marked read, the badge goes down. */
@RunWith(RobolectricTestRunner::class)
class MessTest {
    @Test
    fun messagesOpenTheirScreensAndTheBadgeClears() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            host.start(MainActivity::class.java)
            EventBus.getDefault().post(MainIndexEvent(3))
            // The badge text is read only once tvMess exists; until then the condition stays
            // false.
            host.waitFor(what = "the unread badge") { host.find("tvMess")?.let { host.text("tvMess") } == "2条未读" }
            host.tap("cvMess")
            host.waitForActivity(MessActivity::class.java)
            host.waitFor(what = "the list") { host.all().any { it is android.widget.TextView && it.text == "老师动态" } }
            // Each title is tapped and its screen awaited, then the flow returns to the list
            // before the next title.
            for ((title, screen) in listOf("老师动态" to FindTeacherDetailActivity::class.java,
                    "公开课上新" to OpenClassDetailActivity::class.java, "签到提醒" to SignInActivity::class.java)) {
                host.tapText(title)
                host.waitForActivity(screen)
                host.back()
                host.waitForActivity(MessActivity::class.java)
            }
            // state 0 marks a message unread, and none remain.
            assertFalse(host.server.rows("messages").contains("\"state\":0"))
            host.back()
            // Returning to the main screen reloads the badge, which then shows an empty string.
            host.waitFor(what = "the badge cleared") { host.current() is MainActivity && host.text("tvMess") == "" }
            assertEquals("", host.text("tvMess"))
        }
    }
}
