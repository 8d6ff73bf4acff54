/*
 * Covers the online-courses tab as user 13900000004. The apply button of a course with students
 * lists their phones, and the apply button of one without students shows a toast. Asking to delete
 * a course goes through tvOk. Each item of the + menu opens its own screen.
 */
package com.zenbeno.learnbai.teacher.view.online

import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.host.toast
import com.zenbeno.learnbai.teacher.tapInRow
import com.zenbeno.learnbai.teacher.tapTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The online-courses tab: enrolled students, asking to delete a course, and the "+" menu. */
@RunWith(RobolectricTestRunner::class)
class OnLineCourseTest {
    @Test
    fun studentsDeleteAndPublishMenu() {
        AppHost().use { host ->
            host.storeLogin("13900000004")
            host.start(MainActivity::class.java)
            host.tapTab("在线课程")
            host.waitFor(what = "my courses") { host.find("tvApply") != null }
            host.tapInRow("recyclerWait", "高中英语阅读提升班", "tvApply")
            host.waitFor(what = "the students") { host.find("tvPhone") != null }
            // The enrolled student's phone must be listed in the panel.
            assertEquals("13800000002", host.text("tvPhone"))
            host.tap("ivClose")
            host.tapInRow("recyclerWait", "英语口语一对一", "tvApply")
            // A course without students answers with a toast instead of the list.
            host.waitFor(what = "no students") { toast() == "暂无报名用户" }

            host.tapInRow("recyclerWait", "英语口语一对一", "ivDel")
            host.tap("tvOk")
            host.waitFor(what = "the request") { toast() == "申请删除成功,等待审核" }
            // The trailing comma keeps the match to id 4 exactly, not 40 or 41.
            assertFalse(host.server.rows("curricula").contains("\"id\":4,"))

            val screens = mapOf("cvCourse" to IssueCourseActivity::class.java, "cvRecordedVideo" to RecordedVideoActivity::class.java,
                "cvLocalVideo" to IssueLocalVideoActivity::class.java, "cvIssueCourses" to MyIssueActivity::class.java)
            // Each menu item must open its mapped screen; back returns to the tab before the next
            // item is tapped.
            for ((item, screen) in screens) {
                host.tap("ivAdd")
                host.tap(item)
                host.waitForActivity(screen)
                host.back()
            }
        }
    }
}
