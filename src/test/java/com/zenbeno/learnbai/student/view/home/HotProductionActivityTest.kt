/*
 * Opens hot works from home's more link, collects the work on the free tab, then switches the
 * pager to the VIP tab. That tab must show one work and a membership offers list of three items.
 * The header holding that list must be titled 充值会员.
 */
package com.zenbeno.learnbai.student.view.home

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.student.view.home.SHomeFragmentTest.Companion.pageRows
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Hot works, the free tab and the VIP tab with its membership header; collecting a work. */
@RunWith(RobolectricTestRunner::class)
class HotProductionActivityTest {
    @Test
    fun freeAndVipTabsAndCollect() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            host.start(MainActivity::class.java)
            host.tap("tvHotMore")
            host.waitForActivity(HotProductionActivity::class.java)
            // pageRows counts page 0's list and stays -1 until the free tab's fragment has a view.
            host.waitFor(what = "the free tab") { pageRows(host, 0) == 1 }

            host.tap("ivLike")
            host.waitFor(what = "the collected heart") { host.view("ivLike").isSelected }

            (host.view("viewPager") as ViewPager).currentItem = 1
            host.waitFor(what = "the VIP tab and its offers") {
                // The offers list may not exist yet, hence the safe cast in the wait.
                pageRows(host, 1) == 1 && (host.find("vipRecycler") as? RecyclerView)?.adapter?.itemCount == 3
            }
            // The offers list sits inside the header view, so its parent holds the title.
            val header = host.view("vipRecycler").parent as View
            assertEquals("充值会员", header.findViewById<TextView>(R.id.tvTitle).text.toString())
        }
    }
}
