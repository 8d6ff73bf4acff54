/*
 * Drives the about screen through AppHost under Robolectric: it starts AboutActivity, checks the
 * version label's format and the page its WebView last loaded, then taps the agreement link and
 * waits for AgreementActivity.
 */
package com.zenbeno.learnbai.com.view.person

import android.webkit.WebView
import com.zenbeno.learnbai.com.view.login.AgreementActivity
import com.zenbeno.learnbai.host.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** About: the version label, the page and the agreement link. */
@RunWith(RobolectricTestRunner::class)
class AboutTest {
    @Test
    fun showsVersionPageAndAgreement() {
        AppHost().use { host ->
            host.start(AboutActivity::class.java)
            val version = host.text("tvVersion")
            // The regex needs the literal prefix, a V and at least one digit. The label is also
            // the assertion message, so a failure shows the real text.
            assertTrue(version, version.matches(Regex("版本号V\\d.*")))
            assertTrue(shadowOf(host.view("webView") as WebView).lastLoadedUrl.endsWith("h5?id=2&type=2"))
            host.tap("tvAgreement")
            host.waitForActivity(AgreementActivity::class.java)
        }
    }
}
