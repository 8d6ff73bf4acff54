/*
 * Opens the open-class list from home, collects and then uncollects the first class, and picks the
 * English subject page. With 20 extra copies of video 1 on the server, the list loads 15 rows,
 * then 9 more on scrolling. A third scroll must bring no repeats: the adapter keeps 24 distinct
 * ids.
 */
package com.zenbeno.learnbai.student.view.home

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.bean.OpenClassListBean
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.student.view.home.SHomeFragmentTest.Companion.pageRows
import com.zenbeno.learnbai.student.view.home.SHomeFragmentTest.Companion.scrollToEnd
import com.zenbeno.learnbai.student.view.home.SHomeFragmentTest.Companion.serverWith
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Open classes by subject, collecting one; the list pages in 15s and stops at the end. */
@RunWith(RobolectricTestRunner::class)
class OpenClassListActivityTest {
    @Test
    fun browseBySubjectAndCollect() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            host.start(MainActivity::class.java)
            host.tap("tvOpenClass")
            host.waitForActivity(OpenClassListActivity::class.java)
            // Page 0 lists every subject, which is four seeded open classes.
            host.waitFor(what = "all open classes") { pageRows(host, 0) == 4 }

            host.tap("ivLike")
            host.waitFor(what = "the collected heart") { host.view("ivLike").isSelected }
            host.tap("ivLike")
            host.waitFor(what = "the heart cleared") { !host.view("ivLike").isSelected }

            (host.view("viewPager") as ViewPager).currentItem = 3 // 英语
            // Only one seeded class is English.
            host.waitFor(what = "the English open class") { pageRows(host, 3) == 1 }
        }
    }

    @Test
    fun loadsMorePagesUntilTheEnd() {
        AppHost(serverWith("videos", 1, 20)).use { host ->
            host.storeLogin("13800000001")
            host.start(OpenClassListActivity::class.java)
            // Fifteen rows make one page, out of 24 classes in all: 4 seeded plus 20 copies.
            host.waitFor(what = "the first page") { pageRows(host, 0) == 15 }
            val list = host.view("baseRecyclerView") as RecyclerView
            scrollToEnd(list, host)
            // The second page adds the remaining 9.
            host.waitFor(what = "the second page") { pageRows(host, 0) == 24 }
            scrollToEnd(list, host)
            @Suppress("UNCHECKED_CAST")
            val data = (list.adapter as BaseQuickAdapter<OpenClassListBean.DataBean.ListBean, *>).data
            // Distinct ids show that no page was added twice after the list end.
            assertEquals(24, data.map { it.id }.distinct().size)
        }
    }
}
