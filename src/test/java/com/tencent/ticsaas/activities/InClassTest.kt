/*
 * Each test is a Robolectric run that starts a classroom server, points the app at it through a
 * system property and signs in a phone number with a stored login. It then opens
 * LiveDetailActivity and calls its presenter's getUserSig to reach InClassActivity. From there it
 * drives views by their id names through AppHost and checks the result on the server's member
 * records or in the activity. Every test has to call joinAs first.
 */
package com.tencent.ticsaas.activities

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.tencent.ticsaas.classroom.ClassroomManager
import com.tencent.ticsaas.core.permission.AudioManager
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.teacher.view.online.LiveDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import stubserver.ClassroomServer

/** Joining a class through TicUtil, as LiveDetailActivity's getUserSig callback does, against the classroom server replacement. */
@RunWith(RobolectricTestRunner::class)
class InClassTest {
    /**
     * JUnit creates a new test-class instance for each test method, so every test gets its own
     * server.
     */
    private val classroom = ClassroomServer.start(0)

    @After
    fun stop() {
        // The property is cleared before the server stops, so no later test reads the address of a
        // server that is gone.
        System.clearProperty(ClassroomServer.SETTING)
        classroom.stop()
    }

    private fun AppHost.joinAs(phone: String, classId: Int): InClassActivity {
        // The property is set before LiveDetailActivity starts, so the join path already sees this
        // server's address.
        System.setProperty(ClassroomServer.SETTING, classroom.baseUrl())
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The phone picks the user: 13900000004 ends up as member user_4 of class 2, and
        // 13900000003 is user_3, the class's teacher.
        storeLogin(phone)
        // The map extra carries id 1 for the detail screen, while the class to join is passed
        // separately to getUserSig.
        val detail = start(LiveDetailActivity::class.java, Intent(app, LiveDetailActivity::class.java).putExtra("map", hashMapOf("id" to 1)))
        detail.mvpPresenter.getUserSig(classId)
        return waitForActivity(InClassActivity::class.java) as InClassActivity
    }

    /**
     * Gives null until the classroom puts a fragment into the core module's container, and the
     * refusal test relies on that.
     */
    private fun fragment(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentById(com.tencent.ticsaas.core.R.id.fragment_container)

    @Test
    fun aListenerReachesTheSmallClassAndRaisesHand() {
        AppHost().use { host ->
            val activity = host.joinAs("13900000004", 2) // class 2 (1vN) is taught by user_3
            host.waitFor(what = "the small class") { fragment(activity) is SmallClassFragment }
            host.waitFor(what = "member/join") { classroom.member(2, "user_4") != null }
            host.tap("tv_hand_up")
            // The !! cannot fail here, because the previous wait has already seen the member
            // record.
            host.waitFor(what = "hand up on the server") { classroom.member(2, "user_4")!!["hand_up"].asInt == 1 }
        }
    }

    @Test
    fun chatShowsTheSentMessageAndTheDeliveredJoin() {
        AppHost().use { host ->
            val activity = host.joinAs("13900000004", 2)
            host.waitFor(what = "member/join") { classroom.member(2, "user_4") != null }
            host.tap("fab_chat")
            val list = host.view("rv_chat_msg") as ViewGroup
            // Only the rows currently laid out as children of the list are checked.
            fun shown(text: String) = (0 until list.childCount).any {
                list.getChildAt(it).findViewById<TextView>(com.tencent.ticsaas.core.R.id.tv_message)?.text?.toString() == text
            }
            // the module's own "join" control action comes back through the stand-in IM as a system message
            host.waitFor(what = "the join notice") { shown(activity.getString(com.tencent.ticsaas.core.R.string.join_classroom)) }
            host.type("et_message_input", "hello class")
            host.tap("btn_msg_send")
            host.waitFor(what = "the sent message in the chat list") { shown("hello class") }
        }
    }

    private fun webView(view: View?): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

    @Test
    fun thePageIsAskedToInitUntilItReportsInitFinished() {
        AppHost().use { host ->
            host.joinAs("13900000004", 2)
            val container = ClassroomManager.getInstance().containerManager
            // The search is repeated until the container has built a WebView somewhere under its
            // courseware view.
            host.waitFor(what = "the courseware page") { webView(container.courseWareView) != null }
            val web = webView(container.courseWareView)!!
            fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
            later(5400) // the page never reports loaded here, so the 5 s fallback starts the init
            assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("setRole"))
            // The "mark" call shows whether init is asked again: a later setRole evaluation
            // replaces it as the last script.
            web.evaluateJavascript("mark", null)
            later(400)
            // The init request is repeated within 400 ms for as long as the page has not reported.
            assertTrue("asked again while the page has not reported", shadowOf(web).lastEvaluatedJavascript.contains("setRole"))

            // The page's report is fed in through the container's JS callback, as the WebView
            // would send it.
            container.ContainerJsCallBack().sendChannel("""{"type":"onInitFinished"}""")
            later(400)
            web.evaluateJavascript("mark", null)
            later(400)
            // Once onInitFinished has arrived, no more setRole calls follow, so "mark" stays the
            // last script.
            assertEquals("mark", shadowOf(web).lastEvaluatedJavascript)
        }
    }

    @Test
    fun theSettingsToggleTheCameraAndQuitLeavesTheClass() {
        AppHost().use { host ->
            val activity = host.joinAs("13900000004", 2)
            host.waitFor(what = "member/join") { classroom.member(2, "user_4") != null }
            host.tap("iv_setting")
            // The camera state is read before the tap, so the test checks that it flipped rather
            // than that it has a fixed value.
            val camera = AudioManager.getInstance().isCameraEnabled
            host.tap("switch_panel") // the first switch: the camera
            assertNotEquals(camera, AudioManager.getInstance().isCameraEnabled)
            host.tap("btn_setting_quit")
            // Quitting finishes the activity at once, while the server's removal of the member
            // arrives later and is waited for.
            assertTrue(activity.isFinishing)
            host.waitFor(what = "member/quit") { classroom.member(2, "user_4") == null }
        }
    }

    @Test
    fun theClassTeacherIsRefused() {
        AppHost().use { host ->
            val activity = host.joinAs("13900000003", 2)
            host.waitFor(what = "the refusal") { host.find("tv_confirm_dialog_message") != null }
            assertEquals(activity.getString(com.tencent.ticsaas.core.R.string.inform_suggest_student_join), host.text("tv_confirm_dialog_message"))
            // No classroom fragment is ever shown to the refused teacher.
            assertNull(fragment(activity))
            host.tap("btn_ok")
            assertTrue(activity.isFinishing)
            // The refused teacher never becomes a member on the server.
            assertNull(classroom.member(2, "user_3"))
        }
    }
}
