/*
 * Types into the search box opened from home and checks the results on the pager's two pages: open
 * classes on page 0 and teachers on page 1. Blank input is refused with a toast, while spaces
 * around a term are trimmed before searching. The history layout must list each term once, newest
 * first, and the delete button with its confirm must empty it.
 */
package com.zenbeno.learnbai.student.view.home

import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.student.view.home.SHomeFragmentTest.Companion.pageRows
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Searching courses and teachers from the home search box, with the stored history. */
@RunWith(RobolectricTestRunner::class)
class SHomeSearchActivityTest {
    /**
     * Reads the label of each chip in the history layout, in on-screen order.
     */
    private fun history(host: AppHost): List<String> {
        val flow = host.view("historyFlowLayout") as ViewGroup
        return (0 until flow.childCount).map { (flow.getChildAt(it).findViewById<TextView>(com.zenbeno.learnbai.R.id.tvName)).text.toString() }
    }

    /**
     * Types the term, then taps search. Results arrive later, so callers wait for them.
     */
    private fun search(host: AppHost, text: String) {
        host.type("etSearch", text)
        host.tap("tvSearch")
    }

    @Test
    fun searchesCoursesAndTeachersAndKeepsHistory() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            host.start(MainActivity::class.java)
            host.tap("cvSearch")
            host.waitForActivity(SHomeSearchActivity::class.java)

            search(host, "   ")
            assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
            // The search panel stays shown because nothing was searched.
            assertEquals(View.VISIBLE, host.view("cvSearch").visibility)

            search(host, " 方程 ")
            host.waitFor(what = "the two matching open classes") { pageRows(host, 0) == 2 }
            // The box is rewritten with the trimmed term.
            assertEquals("方程", host.text("etSearch"))

            (host.view("viewPager") as ViewPager).currentItem = 1
            // The search runs against the teacher page now selected.
            search(host, "张")
            host.waitFor(what = "the matching teacher") { pageRows(host, 1) == 1 }

            host.back() // back to the history panel
            // Searching 方程 again moves it to the front rather than adding a copy.
            search(host, "方程")
            host.back()
            assertEquals(listOf("方程", "张"), history(host)) // newest first, each once

            host.tap("ivDelete")
            // Confirming clears the stored history.
            host.tap("tvOk")
            assertEquals(emptyList<String>(), history(host))
        }
    }
}
