/*
 * Follows a teacher's courseware list through a delete and an upload. A seeded entry is deleted
 * after confirmation; adding is refused while external storage is removed; then a device PDF is
 * scanned, picked, renamed and uploaded. Each refusal is checked by the toast it shows. The
 * server's courseware rows are read afterwards to confirm the stored file has the same bytes. A
 * second scan must list only the device file, even though the stored copy lies in the same
 * storage.
 */
package com.zenbeno.learnbai.com.view.person

import android.Manifest
import android.net.Uri
import android.os.Environment
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.host.toast
import com.zenbeno.learnbai.teacher.tapInRow
import com.zenbeno.learnbai.teacher.tapTab
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Courseware: delete one, then add a document found on the device, renamed and uploaded, which the next scan lists without the upload's copy; the checks on the way. */
@RunWith(RobolectricTestRunner::class)
class CourseWareTest {
    @Test
    fun deleteThenAddFromStorage() {
        AppHost().use { host ->
            shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // As on a phone, the app's external files lie in the shared storage that the scan walks.
            ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
            host.storeLogin("13900000003")
            host.start(MainActivity::class.java)
            host.tapTab("个人中心")
            host.tap("cvCourseWare")
            host.waitForActivity(CourseWareActivity::class.java)
            host.waitFor(what = "the courseware") { host.find("ivDel") != null }
            host.tapInRow("baseRecyclerView", "一元二次方程.pdf", "ivDel")
            host.tap("tvOk")
            // The wait is on the toast because the delete finishes asynchronously against the
            // server.
            host.waitFor(what = "the delete") { toast() == "删除成功" }
            assertFalse(host.server.rows("courseware").contains("一元二次方程"))

            // With the state set to removed, the add button only shows a toast and opens nothing.
            // The state is restored before the file is written.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
            host.tap("baseRightTv")
            assertEquals("SD卡不可用", toast())
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            val doc = File(Environment.getExternalStorageDirectory(), "Documents/lesson3.pdf")
            doc.parentFile!!.mkdirs()
            // The content only needs to be recognisable when the stored copy is read back.
            doc.writeText("%PDF-1.4 lesson three")
            host.tap("baseRightTv")
            host.waitForActivity(AddCourseWareActivity::class.java)
            host.waitFor(what = "the scan") { toast() == "扫描完成" }
            host.tap("baseRightTv")
            // Tapping upload with nothing selected only shows a toast.
            assertEquals("请选择需要上传的文件", toast())
            host.tapInRow("recyclerView", "lesson3.pdf")
            host.settle(1000) // the upload button drops a second tap within a second
            host.tap("baseRightTv")
            // The name field starts as the file name without its extension.
            assertEquals("lesson3", host.text("etName"))
            host.type("etName", "")
            host.tap("tvOk")
            assertEquals("课件名不能为空", toast())
            host.type("etName", "第三课")
            host.tap("tvOk")
            host.waitForActivity(CourseWareActivity::class.java)
            // The list shows the entered name with the original extension appended.
            host.waitFor(what = "the new courseware") { host.find("tvName")?.let { host.text("tvName") } == "第三课.pdf" }
            val rows = JSONArray(host.server.rows("courseware"))
            // The new entry is the last row. Its url's path is a local file that is read directly.
            val url = rows.getJSONObject(rows.length() - 1).getString("url")
            assertEquals("%PDF-1.4 lesson three", File(Uri.parse(url).path!!).readText())

            // Toasts are cleared so the wait below can only match the second scan's toast.
            ShadowToast.reset()
            host.tap("baseRightTv")
            host.waitForActivity(AddCourseWareActivity::class.java)
            host.waitFor(what = "the second scan") { toast() == "扫描完成" }
            // Only one tvName is printed, so the stored copy is not listed beside lesson3.pdf.
            assertEquals(listOf("lesson3.pdf"), host.printed().filter { host.idName(it) == "tvName" }.map { host.shownText(it) })
        }
    }
}
