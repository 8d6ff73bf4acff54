package com.zenbeno.learnbai.student.view.home

import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.sharesdk.framework.ShareSDK
import com.chad.library.adapter.base.BaseQuickAdapter
import cn.sharesdk.wechat.friends.Wechat
import com.google.gson.JsonParser
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.net.Api
import com.zenbeno.learnbai.util.UserUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.BackendServer

/** The student home feed, setting the grade, sharing the app and a banner click. */
@RunWith(RobolectricTestRunner::class)
class SHomeFragmentTest {
    @Test
    fun feedGradeShareAndBanner() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            host.start(MainActivity::class.java)
            host.waitFor(what = "the home lists") {
                // The seed gives home three education rows and two hot works.
                rows(host, "eduRecycler") == 3 && rows(host, "hotRecycler") == 2
            }

            host.tap("cvClass")
            host.tap("tvOne")
            host.waitFor(what = "the new grade") { host.text("tvClass") == "一年级" }
            host.storeLogin("13800000001") // what the server now keeps
            // The stored login now carries the grade the server kept.
            assertEquals("一年级", UserUtil.userClass())

            // The share count before tapping, so exactly one new share is expected.
            val before = ShareSDK.getShares().size
            host.tap("ivShare")
            tapText(host, "微信")
            host.waitFor(what = "the share") { ShareSDK.getShares().size == before + 1 }
            val share = ShareSDK.getShares().last()
            assertEquals(Wechat.NAME, share["platform"])
            assertEquals(Api.APP_SHARE, share["url"])

            // The first shown banner (type 3) opens the open class it names.
            val pager = (host.view("banner") as ViewGroup).getChildAt(0) as ViewPager
            pager.getChildAt(0).performClick()
            host.waitForActivity(OpenClassDetailActivity::class.java)
        }
    }

    companion object {
        /** Data rows of the shown list with that id (the load-more footer not counted), -1 if none. */
        fun rows(host: AppHost, id: String): Int =
            ((host.find(id) as? RecyclerView)?.adapter as? BaseQuickAdapter<*, *>)?.data?.size ?: -1

        /** Data rows of the list on page [page] of the shown pager. */
        fun pageRows(host: AppHost, page: Int): Int {
            val pager = host.view("viewPager") as ViewPager
            // The fragment's view is null until the page has been created, which gives -1.
            val list = (pager.adapter as FragmentPagerAdapter).getItem(page).view?.findViewById<RecyclerView>(R.id.baseRecyclerView)
            return (list?.adapter as? BaseQuickAdapter<*, *>)?.data?.size ?: -1
        }

        /** A server seeded with [n] more copies (ids 100 on) of row [copyOf] of [table]. */
        fun serverWith(table: String, copyOf: Int, n: Int): BackendServer {
            // Parsed fresh on every call, so copies added for one server never reach another.
            val seed = JsonParser.parseString(SHomeFragmentTest::class.java.getResource("/seed.json")!!.readText()).asJsonObject
            val rows = seed.getAsJsonObject("tables").getAsJsonArray(table)
            // Throws if the table has no row [copyOf].
            val base = rows.first { it.asJsonObject["id"].asInt == copyOf }.asJsonObject
            // deepCopy keeps each new id off the base row and the other copies; n = 20 gives ids
            // 100 to 119.
            repeat(n) { i -> rows.add(base.deepCopy().apply { addProperty("id", 100 + i) }) }
            return BackendServer.start(0, seed.toString())
        }

        /** Scrolls the list to its end and lets a load-more come back. */
        fun scrollToEnd(list: RecyclerView, host: AppHost) {
            // The last position, the load-more footer included, triggers the next load; 1500 ms
            // lets its reply arrive.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            host.settle(1500)
        }

        /** Clicks the shown view holding a text view with [text] (the share panel has no ids). */
        fun tapText(host: AppHost, text: String) {
            fun find(v: View): View? {
                // Returns the text's parent, the cell holding the label and its icon, which takes
                // the click.
                if (v is TextView && v.text.toString() == text) return v.parent as View
                if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
                return null
            }
            // firstNotNullOf throws when no shown view carries [text].
            host.roots().firstNotNullOf { find(it) }.performClick()
            host.settle()
        }
    }
}
