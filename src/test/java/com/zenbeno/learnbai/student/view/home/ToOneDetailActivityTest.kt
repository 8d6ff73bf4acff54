/*
 * Drives the one-to-one course detail screen as a logged-in student. The local book() helper opens
 * ToOneDetailActivity for a course id, waits for the buy button to show one of its two sign-up
 * labels, and taps it. The first test takes a course with materials through address choice,
 * ordering and the pay step, checks the unpaid order row held by the server, and then checks both
 * enrolment-window refusals. The second test marks an order paid on the server and switches the
 * course live. It then checks that only the student named in live_student can enter the room.
 */
package com.zenbeno.learnbai.student.view.home

import android.Manifest
import com.baijiayun.live.ui.LiveRoomActivity
import com.zenbeno.learnbai.com.view.person.AddressListActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.host.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Booking a live course and joining its live class. */
@RunWith(RobolectricTestRunner::class)
class ToOneDetailActivityTest {
    private fun AppHost.book(id: Int) {
        open(ToOneDetailActivity::class.java, "id" to id)
        // Either sign-up label is accepted, so the helper works for courses whose button text
        // differs. Any other label, such as the one shown once enrolled, keeps it waiting instead
        // of tapping.
        waitFor { text("tvBuy") == "立即报名" || text("tvBuy") == "马上约课" }
        tap("tvBuy")
    }

    @Test
    fun bookingWithMaterialsTakesAnAddressAndStaysUnpaid() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            host.book(2)
            // The find() guard makes the condition count as unmet while tvAddress is not yet on
            // screen.
            host.waitFor { host.find("tvAddress")?.let { host.text("tvAddress") } == "收货地址：北京市北京市海淀区中关村大街1号" }
            assertEquals("￥600", host.text("tvPocket"))
            host.tap("cvAddress")
            host.waitForActivity(AddressListActivity::class.java)
            // Picks the first address of the list; the screen is then expected to return to the
            // course detail.
            host.row("baseRecyclerView", 0)
            host.waitForActivity(ToOneDetailActivity::class.java)
            host.tap("tvOrder")
            host.tap("tvPay")
            // The pay tap ends in this toast instead of a paid order, which is why the order row
            // below is expected at state 0.
            host.waitFor { ShadowToast.getTextOfLatestToast() == "请先安装微信客户端" }
            // single() fails the test if there is no unpaid curriculum order for user 1, or more
            // than one.
            val order = host.rows("orders") { it["user_id"].asInt == 1 && it["kind"].asString == "curriculum" && it["state"].asInt == 0 }.single()
            assertEquals(listOf(2, 1, 0), listOf(order["target_id"].asInt, order["s_id"].asInt, order["state"].asInt))
            assertTrue(host.current() is ToOneDetailActivity)

            // The enrolment dates: closed (course 3), and not open yet.
            host.book(3)
            assertEquals("已过课程报名截止时间", ShadowToast.getTextOfLatestToast())
            // 86_400_000 ms is one day, so course 1's enrolment opens tomorrow and booking it must
            // be refused.
            host.server.setField("curricula", 1, "apply_start_time", System.currentTimeMillis() + 86_400_000L)
            host.book(1)
            assertEquals("报名开始时间还没到", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun onlyTheChosenStudentEntersTheLiveRoom() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            host.book(1) // one-to-one, no materials
            host.tap("tvOrder")
            host.tap("tvPay")
            // The order row appears only after the pay tap is handled, so the test waits for it
            // before reading its id.
            host.waitFor { host.rows("orders") { it["target_id"].asInt == 1 && it["user_id"].asInt == 1 }.isNotEmpty() }
            host.server.markOrderPaid(host.rows("orders") { it["target_id"].asInt == 1 && it["user_id"].asInt == 1 }[0]["id"].asInt)
            host.server.setField("curricula", 1, "live_state", 2)
            host.server.setField("curricula", 1, "code", "r42")
            // live_student 2 names another user, so user 1 is refused entry below.
            host.server.setField("curricula", 1, "live_student", 2)
            host.open(ToOneDetailActivity::class.java, "id" to 1)
            host.waitFor { host.text("tvBuy") == "进入学习" }
            host.tap("tvBuy")
            host.waitFor { ShadowToast.getTextOfLatestToast() == "还不能进直播,当前的辅导对象不是您" }

            // With user 1 as the chosen student and the room's permissions granted, the same tap
            // now opens the live room.
            host.server.setField("curricula", 1, "live_student", 1)
            shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) // the user allows the room's prompt
            host.tap("tvBuy")
            val room = host.waitForActivity(LiveRoomActivity::class.java)
            // The code written to the course on the server must reach the room through the intent
            // extra.
            assertEquals("r42", room.intent.getStringExtra(LiveRoomActivity.EXTRA_ROOM_CODE))
        }
    }
}
