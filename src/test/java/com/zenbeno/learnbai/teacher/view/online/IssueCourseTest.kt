/*
 * Walks the teacher's publish-course form, reached from the online tab's + menu. After each field
 * is filled, the publish button is tapped and the toast naming the next missing field is checked.
 * The local issue() taps tvIssue and returns the latest toast, so each assert shows which check
 * the form stopped at. The cover goes through the picker helper and uploads asynchronously, so
 * that step waits rather than asserts. The final tap must open IssueSucceedActivity and leave the
 * name, intro and grades in the server's curricula rows.
 */
package com.zenbeno.learnbai.teacher.view.online

import android.os.Environment
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.host.toast
import com.zenbeno.learnbai.teacher.pick
import com.zenbeno.learnbai.teacher.tapTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Publishing a live course: each check in the order the screen makes them, then the course awaits review. */
@RunWith(RobolectricTestRunner::class)
class IssueCourseTest {
    @Test
    fun checksInOrderThenPublished() {
        AppHost().use { host ->
            host.storeLogin("13900000003")
            host.start(MainActivity::class.java)
            host.tapTab("在线课程")
            host.tap("ivAdd")
            host.tap("cvCourse")
            host.waitForActivity(IssueCourseActivity::class.java)
            fun issue(): String? { host.tap("tvIssue"); return toast() }

            assertEquals("请上传封面图", issue())
            host.pick("ivAddCover", Environment.DIRECTORY_PICTURES, "cover.png")
            // issue() is repeated until the cover upload has finished and the form's next
            // complaint is about the name.
            host.waitFor(what = "the cover uploaded") { issue() == "请输入课程名称" }
            host.type("etCourse", "小学奥数一对一")
            assertEquals("请选择年级", issue())
            // Two grades are selected before confirming; the shown text joins them with 丶.
            host.tap("cvGrade"); host.tap("tvFive"); host.tap("tvSix"); host.tap("ivSure")
            assertEquals("五年级丶六年级", host.text("tvGrade"))
            assertEquals("请输入课程简介", issue())
            host.type("etIntro", "思维训练")
            assertEquals("请选择课程分类", issue())
            host.tap("cvClass")
            host.waitFor(what = "the subjects") { host.find("tvFinish") != null }
            // The next toast moves on to the course type, so finishing the subject panel as it
            // opens is enough to set a category.
            host.tap("tvFinish")
            assertEquals("请选择课程类型", issue())
            host.tap("rbOneToOne")
            host.type("etTime", "2")
            assertEquals("请选择是否需要寄付材料", issue())
            host.tap("rbCourierNeed")
            assertEquals("请选择上课日期", issue())
            // Each date or time picker is accepted at its default through finishTv.
            host.tap("cvDate"); host.tap("finishTv")
            assertEquals("请选择上课时间", issue())
            host.tap("cvTime"); host.tap("finishTv")
            assertEquals("请选择报名时间", issue())
            host.tap("cvApplyDate"); host.tap("finishTv")
            // With the apply date set, nothing is left to refuse and publishing goes through.
            host.tap("tvIssue")
            host.waitForActivity(IssueSucceedActivity::class.java)
            val rows = host.server.rows("curricula")
            assertTrue(rows, rows.contains("\"name\":\"小学奥数一对一\",\"intro\":\"思维训练\""))
            assertTrue(rows.contains("\"grade\":\"五年级丶六年级\""))
        }
    }
}
