/*
 * Runs the offline-download flow in a single test. It checks which detail pages refuse a download,
 * then downloads, lists, plays and deletes a free hot work, then tries a member's download that
 * first fails while its file is missing. tapDownload opens a detail page by id, taps the download
 * icon and returns the latest toast. waitMoving advances the main looper's clock by 50 ms on each
 * poll so the downloader's delayed messages run. Finished downloads are read from SPUtils under
 * the key "1".
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Looper
import com.sylario.frame.util.SPUtils
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.student.view.home.HotProductionDetailActivity
import com.zenbeno.learnbai.student.view.home.OpenClassDetailActivity
import com.zenbeno.learnbai.student.view.home.VideoPreViewActivity
import com.zenbeno.learnbai.student.view.home.open
import com.zenbeno.learnbai.student.view.home.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** Offline downloads of course videos, from the detail pages to the list in DownloadActivity. */
@RunWith(RobolectricTestRunner::class)
class DownloadActivityTest {
    private fun AppHost.startApp(phone: String) {
        storeLogin(phone)
        start(MainActivity::class.java)
    }

    /** Waits for [condition] while the clock moves on (the downloader's messages are posted with a delay). */
    private fun AppHost.waitMoving(what: String, condition: () -> Boolean) =
        waitFor(what = what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition() }

    private fun AppHost.tapDownload(cls: Class<out android.app.Activity>, id: Int): String? {
        open(cls, "id" to id)
        // The wait for a non-empty title ensures the detail data has loaded before the tap.
        waitFor { find("tvTitle") != null && text("tvTitle").isNotEmpty() }
        view("ivDownload").performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Who may download (paid or member open classes, free or member hot works, never replays), then a free
     * hot work's download end to end. One test: FileDownloader keeps its service in static state across tests.
     */
    @Test
    fun downloadNeedsEntitlementThenIsListedPlaysAndDeletes() {
        AppHost().use { host ->
            host.startApp("13800000001")
            // Open classes 3 and 1 refuse until enrolment, 4 is a replay, and hot work 6 is
            // members only. The ids are rows on the host's server.
            assertEquals("报名了才能下载此视频哦~", host.tapDownload(OpenClassDetailActivity::class.java, 3))
            assertEquals("报名了才能下载此视频哦~", host.tapDownload(OpenClassDetailActivity::class.java, 1))
            assertEquals("回放视频暂不支持下载~", host.tapDownload(OpenClassDetailActivity::class.java, 4))
            assertEquals("会员才能下载此视频哦~", host.tapDownload(HotProductionDetailActivity::class.java, 6))

            assertEquals("开始下载,可在通知栏观看进度", host.tapDownload(HotProductionDetailActivity::class.java, 5))
            // A second tap while the first download is running is refused.
            host.view("ivDownload").performClick()
            assertEquals("该课程正在下载", ShadowToast.getTextOfLatestToast())
            // Completion shows in the stored list, which gains the course title when the download
            // finishes.
            host.waitMoving("the finished download") { SPUtils.getString("1").contains("三分钟学会因式分解") }
            // A dialog opens when the download finishes, with the course named in its title.
            host.waitFor { host.find("tvOk") != null }
            assertEquals("课程: 三分钟学会因式分解下载完毕,可在离线下载中查看", host.text("tvTitle"))
            host.tap("tvCancel")
            // After cancelling, another tap opens a dialog saying the course is already
            // downloaded. Its confirm button opens the download list.
            host.view("ivDownload").performClick()
            host.waitFor { host.find("tvOk") != null }
            assertEquals("该课程已下载完毕,无需重复下载", host.text("tvTitle"))
            host.tap("tvOk") // 查看
            host.waitForActivity(DownloadActivity::class.java)

            // Tapping the cover of row 0 plays the downloaded file in VideoPreViewActivity.
            host.row("recyclerView", 0, "ivCover")
            val preview = host.waitForActivity(VideoPreViewActivity::class.java)
            @Suppress("UNCHECKED_CAST")
            val path = (preview.intent.getSerializableExtra("map") as Map<String, Any>)["videoUrl"] as String
            // The local file must be the same length as the server's video-5.mp4.
            assertEquals(Files.size(host.server.fileDir().resolve("video-5.mp4")), File(path).length())
            host.back()
            host.tap("baseRightTv") // 管理
            host.tap("tvDel")
            // Delete with nothing selected only shows a toast.
            assertEquals("请选择需要删除的视频", ShadowToast.getTextOfLatestToast())
            host.row("recyclerView", 0, "ivSel")
            host.tap("tvDel")
            host.tap("tvOk")
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
            assertFalse(File(path).exists())
            // Deleting removes the file and leaves the stored list as an empty JSON array.
            assertEquals("[]", SPUtils.getString("1"))

            // A member may download the member-only hot work. While the file can't be fetched, the failed
            // download is not kept and the course may be downloaded again.
            host.server.setField("users", 1, "member_until", System.currentTimeMillis() + 86_400_000L)
            val video = host.server.fileDir().resolve("video-6.mp4")
            // Moving the file away makes the fetch fail. It is moved back further down.
            val away = Files.move(video, video.resolveSibling("video-6.away"))
            assertEquals("开始下载,可在通知栏观看进度", host.tapDownload(HotProductionDetailActivity::class.java, 6))
            // Each poll taps again. It is true once a tap starts a new download or a dialog shows.
            // A fresh start means the failed download was dropped.
            val downloadAgain = {
                ShadowToast.reset()
                host.view("ivDownload").performClick()
                ShadowToast.getTextOfLatestToast() == "开始下载,可在通知栏观看进度" || host.find("tvOk") != null
            }
            host.waitMoving("the failed download's end", downloadAgain)
            // No dialog came up, so the poll ended on a new start and the failure kept no record.
            assertEquals(null, host.find("tvOk"))
            assertFalse(SPUtils.getString("1").contains("英语单词速记法"))
            Files.move(away, video)
            // With the file restored, a later tap starts a download that completes.
            host.waitMoving("a download after the failed one", downloadAgain)
            host.waitMoving("the member's download") { SPUtils.getString("1").contains("英语单词速记法") }
        }
    }
}
