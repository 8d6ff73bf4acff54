/*
 * Walks from home's news link into the article list, opens the first article and collects it. It
 * then backs out twice to check that the collected state shows on the list row and on home's first
 * news row. The title read from the list ties the three screens together: the detail page must
 * show it, and home's first row must still carry it.
 */
package com.zenbeno.learnbai.student.view.home

import android.support.v7.widget.RecyclerView
import android.view.View
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.student.view.home.SHomeFragmentTest.Companion.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The news list, an article page, and collecting it, shown on the list and on home too. */
@RunWith(RobolectricTestRunner::class)
class ArticleActivityTest {
    /**
     * Reads isSelected of the heart on the first child of the named list, which must already be
     * laid out.
     */
    private fun firstLike(host: AppHost, list: String) =
        (host.view(list) as RecyclerView).getChildAt(0).findViewById<View>(R.id.iv_like).isSelected

    @Test
    fun readAndCollectAnArticle() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            host.start(MainActivity::class.java)
            host.tap("tvEduMore")
            host.waitForActivity(ArticleActivity::class.java)
            host.waitFor(what = "the news") { rows(host, "baseRecyclerView") == 3 }
            // Title of the first shown tv_title. It is later expected on the detail page and again
            // on home.
            val first = host.text("tv_title")

            (host.view("baseRecyclerView") as RecyclerView).getChildAt(0).performClick()
            host.waitForActivity(ArticleDetailActivity::class.java)
            // Matching the list title shows that the article opened is the first row's.
            host.waitFor(what = "the article") { host.text("tvTitle") == first }
            host.tap("ivLike")
            host.waitFor(what = "the collect") { host.view("ivLike").isSelected }

            // Both lists hide the heart (ArticleAdapter(false)) but keep its state.
            host.back()
            // Asserted without waiting, so the list must show the collected state as soon as it is
            // back on screen.
            assertTrue(firstLike(host, "baseRecyclerView"))
            host.back()
            host.waitForActivity(MainActivity::class.java)
            assertEquals(first, host.text("tv_title"))
            assertTrue(firstLike(host, "eduRecycler"))
        }
    }
}
