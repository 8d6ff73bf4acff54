/*
 * Publishes a local video. The picker helper places a 2048-byte file under the Movies folder, and
 * the test waits for the upload toast. The form's refusals are then checked one field at a time
 * through issue(), which taps publish and returns the latest toast. Once the last field is filled
 * the publish succeeds. The server's videos table must then hold exactly one row with the entered
 * name, pointing at a copy of the whole file.
 */
package com.zenbeno.learnbai.teacher.view.online

import android.net.Uri
import android.os.Environment
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.host.toast
import com.zenbeno.learnbai.teacher.pick
import com.zenbeno.learnbai.teacher.tapTab
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Uploading a local video: the picked file goes to the object store (a local folder), then the form and its checks. */
@RunWith(RobolectricTestRunner::class)
class IssueLocalVideoTest {
    @Test
    fun uploadedThenChecksInOrderThenPublished() {
        AppHost().use { host ->
            host.storeLogin("13900000003")
            host.start(MainActivity::class.java)
            host.tapTab("在线课程")
            host.tap("ivAdd")
            host.tap("cvLocalVideo")
            host.waitForActivity(IssueLocalVideoActivity::class.java)
            fun issue(): String? { host.tap("tvIssue"); return toast() }

            assertEquals("请上传视频", issue())
            // Placing the file under DIRECTORY_MOVIES makes the picker helper index it as
            // video/mp4.
            host.pick("ivAddCover", Environment.DIRECTORY_MOVIES, "lesson.mp4")
            host.waitFor(what = "the upload") { toast() == "上传成功" }
            assertEquals("请填写课程名称", issue())
            host.type("etCourse", "分数的加减")
            assertEquals("请选择课程分类", issue())
            host.tap("cvClass")
            // The subject panel fills from the server, so the test waits for tvCertainty before
            // tapping it.
            host.waitFor(what = "the subjects") { host.find("tvCertainty") != null }
            host.tap("tvCertainty")
            assertEquals("请选择年级", issue())
            host.tap("cvGrade"); host.tap("tvFour"); host.tap("ivSure")
            assertEquals("请选择课程类型", issue())
            host.tap("rbHot")
            assertEquals("请输入课程简介", issue())
            host.type("etIntro", "通分再相加")
            host.tap("tvIssue")
            host.waitForActivity(IssueSucceedActivity::class.java)

            val videos = JSONArray(host.server.rows("videos"))
            // single() fails if the name matches no row or more than one.
            val video = (0 until videos.length()).map { videos.getJSONObject(it) }.single { it.getString("name") == "分数的加减" }
            assertEquals(2, video.getInt("video_type"))
            // The stored video field is a file URI; its length must equal the 2048 bytes the
            // picker helper wrote, so the whole file was uploaded.
            assertEquals(2048, File(Uri.parse(video.getString("video")).path!!).length())
        }
    }
}
