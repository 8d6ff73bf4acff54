/*
 * Runs a logged-in teacher through the add-certificate form in Robolectric, tapping save after
 * each field to see which validation toast comes next, then saves, edits the name and deletes the
 * row, checking host.server's certificates rows after each step. The steps depend on their order:
 * each field is filled only after its own prompt appears, and the edit and the delete find the row
 * by the certificate number typed in the add step.
 */
package com.zenbeno.learnbai.teacher.view.person

import android.os.Environment
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.host.toast
import com.zenbeno.learnbai.teacher.field
import com.zenbeno.learnbai.teacher.pick
import com.zenbeno.learnbai.teacher.tapInRow
import com.zenbeno.learnbai.teacher.tapTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Teacher certificates: add (each check in order), edit, delete. */
@RunWith(RobolectricTestRunner::class)
class CertificateTest {
    @Test
    fun addWithChecksEditAndDelete() {
        AppHost().use { host ->
            host.storeLogin("13900000003")
            host.start(MainActivity::class.java)
            host.tapTab("个人中心")
            host.tap("tvTeacherCard")
            host.waitForActivity(CertificateListActivity::class.java)
            host.waitFor(what = "the list") { host.find("ivDel") != null }
            host.tap("tvAddCertificate")
            host.waitForActivity(AddCertificateActivity::class.java)
            // done taps the title bar's right text and returns whatever toast() then gives, so
            // each assertEquals below names the first check that still fails.
            fun done(): String? { host.tap("baseRightTv"); return toast() }

            assertEquals("请输入姓名", done())
            host.type("etName", "张三")
            assertEquals("请选择教龄", done())
            // tvOk is tapped with no wheel turned, so the value asserted next is the picker's
            // starting choice.
            host.tap("cvSchoolAge"); host.tap("tvOk")
            assertEquals("1年1个月", host.text("tvSchoolAge"))
            assertEquals("请输入资格证号", done())
            host.type("etNum", "20231100000009")
            assertEquals("请选择资格证种类", done())
            host.tap("cvType")
            // The type wheel appears only after cvType is tapped, so this wait keeps tvOk from
            // being tapped before there is a type to confirm.
            host.waitFor(what = "the types") { host.find("wheelView") != null }
            host.tap("tvOk")
            assertEquals("请上传证书", done())
            host.pick("ivAddCover", Environment.DIRECTORY_PICTURES, "cert.png")
            // The upload ends later than the pick, and saving before coverImg is filled would only
            // repeat the 请上传证书 prompt.
            host.waitFor(what = "the upload") { host.field("coverImg") != "" }
            host.tap("baseRightTv")
            host.waitFor(what = "the save") { toast() == "添加成功" }
            host.waitForActivity(CertificateListActivity::class.java)
            host.waitFor(what = "the new one") { host.find("ivDel") != null && host.find("tvNum") != null }
            assertTrue(host.server.rows("certificates").contains("20231100000009"))

            // The edit changes only the name, so the number from the add step still finds this row
            // here and again for the delete below.
            host.tapInRow("baseRecyclerView", "20231100000009")
            host.waitForActivity(AddCertificateActivity::class.java)
            assertEquals("张三", host.text("etName"))
            host.type("etName", "张三丰")
            host.tap("baseRightTv")
            host.waitFor(what = "the change") { toast() == "修改成功" }
            assertTrue(host.server.rows("certificates").contains("张三丰"))

            host.waitForActivity(CertificateListActivity::class.java)
            host.waitFor(what = "the list") { host.find("ivDel") != null }
            host.tapInRow("baseRecyclerView", "20231100000009", "ivDel")
            // tvOk confirms the delete, and the server rows are checked only after the 删除成功 toast
            // has appeared.
            host.tap("tvOk")
            host.waitFor(what = "the delete") { toast() == "删除成功" }
            assertFalse(host.server.rows("certificates").contains("20231100000009"))
        }
    }
}
