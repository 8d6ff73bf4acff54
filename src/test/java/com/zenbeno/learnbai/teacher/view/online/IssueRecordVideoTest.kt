/*
 * Publishes one of the teacher's recordings. On RecordedVideoActivity, tapping Next with nothing
 * selected must be refused. A recording is then previewed in WebPlayerActivity and closed, one is
 * selected, and Next leads to the form. The form is filled field by field, with each issue()
 * returning the toast for the next missing field. Finally, the server's videos rows must hold the
 * new name, the credit and the recording's file.
 */
package com.zenbeno.learnbai.teacher.view.online

import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.host.toast
import com.zenbeno.learnbai.student.view.home.WebPlayerActivity
import com.zenbeno.learnbai.teacher.tapTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Publishing a recorded lesson: preview, pick one (none refused), then the form's checks in order. */
@RunWith(RobolectricTestRunner::class)
class IssueRecordVideoTest {
    @Test
    fun pickPreviewChecksInOrderThenPublished() {
        AppHost().use { host ->
            host.storeLogin("13900000003")
            host.start(MainActivity::class.java)
            host.tapTab("在线课程")
            host.tap("ivAdd")
            host.tap("cvRecordedVideo")
            host.waitForActivity(RecordedVideoActivity::class.java)
            // ivSel appears only once the recordings list has rows.
            host.waitFor(what = "the recordings") { host.find("ivSel") != null }
            host.tap("tvNext")
            assertEquals("请选择需要发布的录播视频", toast())
            host.tap("cvVideo")
            host.waitForActivity(WebPlayerActivity::class.java)
            // Returns to the list; the recording is selected only after the preview.
            host.back()
            host.tap("ivSel")
            host.tap("tvNext")
            host.waitForActivity(IssueRecordVideoActivity::class.java)
            fun issue(): String? { host.tap("tvIssue"); return toast() }

            assertEquals("请填写课程名称", issue())
            host.type("etCourse", "方程应用题精讲")
            assertEquals("请输入所需学分", issue())
            // etMoney takes the credit, which the server row must later show as the string "20".
            host.type("etMoney", "20")
            assertEquals("请选择课程分类", issue())
            host.tap("cvClass")
            host.waitFor(what = "the subjects") { host.find("tvCommit") != null }
            host.tap("tvCommit")
            assertEquals("请选择年级", issue())
            host.tap("cvGrade"); host.tap("tvEight"); host.tap("ivCommit")
            assertEquals("请输入课程简介", issue())
            host.type("etIntro", "直播回放")
            host.tap("tvIssue")
            host.waitForActivity(IssueSucceedActivity::class.java)
            val rows = host.server.rows("videos")
            assertTrue(rows, rows.contains("\"course_type\":2,\"name\":\"方程应用题精讲\""))
            // Matching one fragment of the raw JSON also pins the field order: the recording's
            // file, subject 1, credit "20" and type 3 must sit side by side.
            assertTrue(rows, rows.contains("/files/rec-1001.mp4\",\"subject_id\":1,\"credit_hour\":\"20\",\"type\":3"))
        }
    }
}
