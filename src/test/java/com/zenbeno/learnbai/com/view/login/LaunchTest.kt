/*
 * Robolectric tests of SplashActivity's routing. With guide images from the server, the guide
 * banner shows until tvHome is tapped, which clears firstStart. Without guide images, the splash
 * goes on to login. Once firstStart is false, a stored login leads to MainActivity, and a stored
 * splash image is shown for two seconds unless it is skipped.
 */
package com.zenbeno.learnbai.com.view.login

import android.os.Looper
import com.sylario.frame.util.SPUtils
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.host.AppHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app starts from its launcher: splash, then login or, with a stored login, the main screen. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun firstStartWithoutGuideDataMovesOnToLogin() {
        AppHost().use { host ->
            host.server.setAgreement(3, "")
            val splash = host.start(SplashActivity::class.java)
            // Either the skip control is on screen or the splash has already moved on; both
            // outcomes are accepted.
            assertTrue(host.find("tvHome") != null || splash.isFinishing)
            host.waitForActivity(LoginActivity::class.java)
        }
    }

    @Test
    fun laterStartWithStoredLoginGoesToMain() {
        AppHost().use { host ->
            SPUtils.put("firstStart", false)
            host.storeLogin("13800000001")
            host.start(SplashActivity::class.java)
            host.waitForActivity(MainActivity::class.java)
        }
    }

    @Test
    fun guidePagesUntilSkippedThenTheStoredSplashImageForTwoSeconds() {
        AppHost().use { host ->
            host.server.setAgreement(3, host.server.baseUrl() + "files/a.png," + host.server.baseUrl() + "files/b.png")
            host.start(SplashActivity::class.java)
            host.waitFor(what = "the guide pages") { host.find("cvBanner") != null }
            host.tap("tvHome")
            assertFalse(SPUtils.getBoolean("firstStart", true))
            host.waitForActivity(LoginActivity::class.java)

            SPUtils.put("splash", host.server.baseUrl() + "files/splash.png")
            host.start(SplashActivity::class.java)
            assertTrue(host.find("ivSplash") != null && host.find("cvBanner") == null)
            // 1900 ms of looper time must not be enough to leave the splash, while the further 100
            // ms, reaching 2000 ms, is.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
            host.settle(100)
            assertTrue(host.current() is SplashActivity)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            host.waitFor(what = "login after the splash image") { host.current() is LoginActivity }

            // Skipping the splash image opens the next screen once.
            host.start(SplashActivity::class.java)
            // Skipping opens login at once. After idling past the two-second timer, the same
            // LoginActivity instance must still be current, so the timer does not open it a second
            // time.
            host.tap("tvHome")
            val login = host.waitForActivity(LoginActivity::class.java)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
            host.settle(100)
            assertSame(login, host.current())
        }
    }
}
