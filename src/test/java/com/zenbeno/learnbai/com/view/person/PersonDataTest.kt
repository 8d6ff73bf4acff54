/*
 * Drives the personal-data screen end to end under the shared host. One test logs in a student and
 * the other a teacher, each through storeLogin. Each field is edited through its own screen or
 * wheel, and the test then waits until the server's users row and the text on PersonDataActivity
 * both show the new value. The waits poll, because saves reach the server and come back on later
 * main-looper runs.
 */
package com.zenbeno.learnbai.com.view.person

import android.view.ViewGroup
import com.contrarywind.view.WheelView
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.host.toast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Personal data: each field edited through its screen, saved on the server and shown again. */
@RunWith(RobolectricTestRunner::class)
class PersonDataTest {
    /**
     * Shared by name, signature, ID card and intro, which all open ChangeNameActivity. later first
     * moves the app's clock a second on so the new start is not refused as a repeat. The success
     * toast is checked before waiting to be back on PersonDataActivity.
     */
    private fun AppHost.changeName(row: String, text: String) {
        later()
        tap(row)
        waitForActivity(ChangeNameActivity::class.java)
        type("etContent", text)
        tap("baseRightTv")
        assertEquals("修改成功", toast())
        waitForActivity(PersonDataActivity::class.java)
    }

    @Test
    fun studentAvatarNameSignatureAreaAndPhone() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            host.placePictures("face.png")
            host.start(PersonDataActivity::class.java)
            host.tap("cvIcon")
            host.pickInPicker(1)
            // The row's avatar starts as the given path, so any other value means the picked file
            // was uploaded and saved.
            host.waitFor(what = "the saved avatar") { host.row("users", 1).get("avatar").asString != "/files/avatar-1.png" }

            host.changeName("cvName", "李大明")
            host.waitFor(what = "the name shown") { host.text("tvName") == "李大明" }
            host.changeName("cvSignature", "天天向上")
            host.waitFor(what = "the signature shown") { host.text("tvSignature") == "天天向上" }

            host.tap("cvArea")
            // Province, city and district are three list levels on one screen; each pass waits for
            // the list, clicks its first row, then settles so the next level can load.
            repeat(3) { host.waitFor(what = "an area row") { host.find("rvList") != null }; (host.view("rvList") as ViewGroup).getChildAt(0).performClick(); host.settle(300) }
            host.waitFor(what = "the area shown") { host.text("tvArea").trim() == "北京市 北京市 东城区" }
            // The server keeps the three parts in separate columns; joined with spaces they must
            // match what the screen shows.
            assertEquals("北京市 北京市 东城区", host.row("users", 1).let { "${it["province"].asString} ${it["city"].asString} ${it["area"].asString}" })

            host.later()
            host.tap("cvPhone")
            host.waitForActivity(ChangePhoneActivity::class.java)
            host.tap("tvSendCode")
            // With no phone typed, sending a code only raises this toast.
            assertEquals("请输入手机号", toast())
            host.type("etPhone", "13700000009")
            host.tap("tvSendCode")
            host.type("etCode", host.server.lastSmsCode("13700000009"))
            host.tap("ivSure")
            assertEquals("修改成功", toast())
            host.waitForActivity(PersonDataActivity::class.java)
            host.waitFor(what = "the new phone") { host.text("tvPhone") == "13700000009" }
        }
    }

    @Test
    fun teacherSubjectTeachingAgeIdCardIntroAndBankCard() {
        AppHost().use { host ->
            host.storeLogin("13900000003")
            host.start(PersonDataActivity::class.java)
            host.tap("cvSubject")
            host.waitFor(what = "the subject wheel") { host.find("weekWheelview") != null }
            (host.view("weekWheelview") as WheelView).currentItem = 1
            host.tap("tvCommit")
            // Only a change away from id 1 is checked, so the test does not depend on the subject
            // list's order.
            host.waitFor(what = "the subject saved") { host.row("users", 3).get("subject_id").asInt != 1 }
            assertNotEquals("", host.text("tvSubject"))

            host.tap("cvSchoolAge")
            (host.view("weekWheelview") as WheelView).currentItem = 2
            (host.view("weekNumberWheelview") as WheelView).currentItem = 4
            host.tap("tvCommit")
            // Wheel indices 2 and 4 give 3 years and 5 months, so each shown value is one more
            // than its index.
            host.waitFor(what = "the teaching age") { host.text("tvSchoolAge") == "3年5个月" }
            assertEquals("3年5个月", host.row("users", 3).get("teaching").asString)

            host.changeName("cvIdCard", "110101198001010022")
            host.waitFor(what = "the ID card shown") { host.text("tvIdCard") == "110101198001010022" }
            host.changeName("cvIntro", "擅长几何。")
            host.waitFor(what = "the intro shown") { host.text("tvIntro") == "擅长几何。" }

            host.tap("cvBindCard")
            host.waitForActivity(BindBankCardActivity::class.java)
            host.type("etUserName", "张三")
            host.type("etOpenBank", "建设银行")
            host.type("etCardNum", "6217000000000099")
            host.tap("ivSure")
            // host.text throws when tvCard is not shown, so the current-activity check runs first
            // while the card screen is still on top.
            host.waitFor(what = "the card shown") { host.current() is PersonDataActivity && host.text("tvCard") == "6217000000000099" }
            assertEquals("建设银行", host.row("users", 3).get("opening_bank").asString)
        }
    }
}
