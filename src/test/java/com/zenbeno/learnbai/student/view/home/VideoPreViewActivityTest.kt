/*
 * Checks that the video banner on the student home screen leads to a preview player that really
 * plays. Media info is first registered with ShadowMediaPlayer for the banner's file URL. The test
 * then logs in, waits for the banner's ViewPager to have pages, and moves it to item 3. It clicks
 * the page that has scrolled into view, taps the thumbnail, and advances the main looper five
 * seconds before reading the player state.
 */
package com.zenbeno.learnbai.student.view.home

import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.ViewGroup
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_PLAYING
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.widget.VideoPlay
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** A video banner on the student home opens the preview player, which plays it. */
@RunWith(RobolectricTestRunner::class)
class VideoPreViewActivityTest {
    @Test
    fun videoBannerPlaysInPreview() {
        AppHost().use { host ->
            val url = host.server.baseUrl() + "files/video-1.mp4"
            // MediaInfo(600_000, 0) gives a ten-minute duration and no preparation delay; without
            // registered info the shadow player has nothing for this URL.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(600_000, 0))
            host.storeLogin("13800000001")
            host.start(MainActivity::class.java)
            host.waitFor(what = "the banner") { ((host.find("banner") as? ViewGroup)?.getChildAt(0) as? ViewPager)?.childCount ?: 0 > 0 }
            val pager = (host.view("banner") as ViewGroup).getChildAt(0) as ViewPager
            pager.setCurrentItem(3, false) // the seed's video banner, the fourth shown
            host.settle()
            (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }.performClick()
            host.waitForActivity(VideoPreViewActivity::class.java)
            val player = host.view("videoPlay") as VideoPlay
            host.tap("thumb")
            // Idling five seconds lets the player's delayed callbacks run before its state is
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertEquals(CURRENT_STATE_PLAYING, player.currentState)
        }
    }
}
