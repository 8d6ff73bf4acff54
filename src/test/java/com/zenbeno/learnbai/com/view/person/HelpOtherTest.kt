/*
 * Sends feedback from the help screen's other-issue page. Submitting without pictures is refused.
 * The text field holds at most 250 characters, with a counter beside it. Two pictures placed on
 * the device are chosen through the picker, and the server's feedback row must carry the text and
 * two comma-separated image entries.
 */
package com.zenbeno.learnbai.com.view.person

import android.view.ViewGroup
import android.widget.EditText
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.host.toast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Help and feedback: refused without a picture, text cut at 250, screenshots uploaded with the text. */
@RunWith(RobolectricTestRunner::class)
class HelpOtherTest {
    @Test
    fun feedbackNeedsAPictureAndUploadsTheScreenshots() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            // Two pictures are placed on the device so the picker has something to choose.
            host.placePictures("a.png", "b.jpg")
            host.start(HelpActivity::class.java)
            host.tap("tvOther")
            host.waitForActivity(HelpOtherActivity::class.java)
            host.tap("baseRightTv")
            assertEquals("请提供相关问题的截图或照片", toast())

            // 260 characters are cut to 250, and the counter reads 250/250.
            host.type("tvContent", "字".repeat(260))
            assertEquals(250, host.text("tvContent").length)
            assertEquals("250/250", host.text("tvContentCount"))
            // At the limit, one more character is dropped.
            host.type("tvContent", "字".repeat(250) + "多")
            assertEquals("字".repeat(250), host.text("tvContent"))
            host.type("tvContent", "按钮点不动")
            (host.view("tvContent") as EditText).text.insert(0, "那个")
            assertEquals("7/250", host.text("tvContentCount"))

            (host.view("recyclerView") as ViewGroup).getChildAt(0).performClick()
            host.pickInPicker(2)
            assertEquals("2/4", host.text("tvImgCount"))
            host.tap("baseRightTv")
            host.waitFor(what = "the feedback sent") { host.server.rows("feedback").contains("按钮点不动") }
            assertEquals("反馈成功", toast())
            val f = com.google.gson.JsonParser.parseString(host.server.rows("feedback")).asJsonArray.last().asJsonObject
            assertEquals(2, f.get("image").asString.split(",").size)
            // The page closes after a successful send.
            assertTrue(host.current() !is HelpOtherActivity)
        }
    }
}
