package com.zenbeno.learnbai.com.view.login

import com.sylario.frame.util.SPUtils
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.host.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app starts from its launcher: splash, then login or, with a stored login, the main screen. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun firstStartWithoutGuideDataMovesOnToLogin() {
        AppHost().use { host ->
            host.server.setAgreement(3, "")
            val splash = host.start(SplashActivity::class.java)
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
}
