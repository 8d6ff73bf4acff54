/*
 * Checks hot work 6's detail page for a logged-in student who is not a member, where the buy
 * button first reads 成为会员. Choosing an offer creates a vip order that stays unpaid when WeChat is
 * missing, and an emptied vips table yields a toast instead of offers. The player test registers a
 * 240-second media file and lets the trial pause play near 30 seconds. It then makes the user a
 * member on the server and posts WxPayEvent, so the page reloads and playback runs past the trial.
 */
package com.zenbeno.learnbai.student.view.home

import android.os.Looper
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_PAUSE
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_PLAYING
import com.zenbeno.learnbai.bean.event.WxPayEvent
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.host.rows
import com.zenbeno.learnbai.widget.VideoPlay
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import stubserver.BackendServer
import java.io.File
import java.time.Duration

/** VIP membership from a hot work, and the player's trial limit for non-members. */
@RunWith(RobolectricTestRunner::class)
class HotProductionDetailActivityTest {
    @Test
    fun vipOrderStaysUnpaidAndNoPackagesIsTold() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            host.open(HotProductionDetailActivity::class.java, "id" to 6)
            host.waitFor { host.text("tvBuy") == "成为会员" }
            host.tap("tvBuy")
            host.row("recyclerVip", 1) // 季度会员
            // The toast shows the WeChat pay step could not go on. The order check below shows the
            // order was still created.
            host.waitFor { ShadowToast.getTextOfLatestToast() == "请先安装微信客户端" }
            // single() fails if the purchase made no vip order or more than one.
            val order = host.rows("orders") { it["kind"].asString == "vip" }.single()
            // Index 1 in the offers list must map to vip 2.
            assertEquals(2, order["target_id"].asInt)
            // State 0 is the unpaid state: no payment came back.
            assertEquals(0, order["state"].asInt)
            assertTrue(host.current() is HotProductionDetailActivity)
            // The button text is unchanged because the user is still not a member.
            assertEquals("成为会员", host.text("tvBuy"))
        }
        // A second server is built from the seed file with the vips table emptied, so the page
        // finds no offers.
        val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
        seed["tables"].asJsonObject.add("vips", JsonArray())
        AppHost(BackendServer.start(0, seed.toString())).use { host ->
            host.storeLogin("13800000001")
            host.open(HotProductionDetailActivity::class.java, "id" to 6)
            host.waitFor { host.text("tvBuy") == "成为会员" }
            host.tap("tvBuy")
            // With no packages the page reports it by toast instead of showing the list.
            host.waitFor { ShadowToast.getTextOfLatestToast() == "暂无会员列表,可联系客服了解" }
        }
    }

    /** A non-member's play stops at try_time and does not resume; once a member (after paying) it plays on. */
    @Test
    fun trialStopsNonMemberAtTryTime() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            // Gives the video URL a 240 000 ms duration with no preparation delay, so
            // ShadowMediaPlayer can prepare and play it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.server.baseUrl() + "files/video-6.mp4"),
                ShadowMediaPlayer.MediaInfo(240_000, 0))
            host.open(HotProductionDetailActivity::class.java, "id" to 6)
            host.waitFor { host.text("tvBuy") == "成为会员" }
            val player = host.view("videoPlay") as VideoPlay
            host.tap("thumb")
            // Forty seconds of main-looper time outlast the trial stop, which the position check
            // puts at about 30 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40))
            assertEquals(CURRENT_STATE_PAUSE, player.currentState)
            // The window allows up to one second past the 30 s mark.
            assertTrue(player.currentPositionWhenPlaying in 30_000..31_000)
            // Pressing start again must not resume: after 5 more seconds the state is still
            // paused.
            player.startButton.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertEquals(CURRENT_STATE_PAUSE, player.currentState)

            // Membership until one day (86 400 000 ms) from now makes user 1 a member on the
            // server.
            host.server.setField("users", 1, "member_until", System.currentTimeMillis() + 86_400_000L)
            // Posting WxPayEvent makes the page fetch again. The wait below shows the new member
            // state.
            EventBus.getDefault().post(WxPayEvent())
            host.waitFor { host.text("tvBuy") == "会员免费" }
            host.tap("thumb")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40))
            assertEquals(CURRENT_STATE_PLAYING, player.currentState)
            // A position past 35 s shows play went beyond the 30 s trial stop.
            assertTrue(player.currentPositionWhenPlaying > 35_000)
        }
    }
}
