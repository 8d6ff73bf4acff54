/*
 * Places three orders directly through the server's HTTP API under the stored login token, marks
 * two of them paid, then walks the app from the person tab to the order list. The local rows()
 * helper switches the order pager to a tab and settles. It then finds the fragment of that tab's
 * class and turns its adapter items into JSON through Gson, so fields can be compared by name. The
 * test waits until all three tabs list their expected items, then opens the goods order and checks
 * its detail.
 */
package com.zenbeno.learnbai.student.view.person

import android.support.v4.view.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sylario.frame.base.fragment.BaseRefreshFragment
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.com.view.person.OrderDetailActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.util.UserUtil
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The student's orders in three tabs (goods, open classes, VIP) and a goods order's detail. */
@RunWith(RobolectricTestRunner::class)
class OrderTest {
    /** Places an order on the server as the stored user; answers the new order's id. */
    private fun order(host: AppHost, path: String, vararg form: Pair<String, String>): Int {
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
        // The token comes from UserUtil, so storeLogin must run before any order is placed.
        val req = Request.Builder().url(host.server.baseUrl() + path).header("token", UserUtil.token()).post(body)
        // Reads data.id from the JSON reply; a missing body, data object or id throws and fails
        // the test.
        return JSONObject(OkHttpClient().newCall(req.build()).execute().body()!!.string()).getJSONObject("data").getInt("id")
    }

    @Test
    fun threeTabsListTheirOrdersAndAGoodsOrderOpensItsDetail() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            // Product 3 in amount 2, then paid; the detail checks below expect x2 and the paid
            // state.
            host.server.markOrderPaid(order(host, "learn/app/product/addProductOrders", "id" to "3", "type" to "2", "details" to "平装", "s_id" to "1", "amount" to "2"))
            // This video order is left unpaid.
            order(host, "learn/app/video/addVideoOrders", "id" to "3", "password" to "123456")
            host.server.markOrderPaid(order(host, "learn/app/orders/addMemberOrders", "id" to "2"))
            // Item 3 of the main pager is the person tab, where cvOrder is shown.
            host.start(MainActivity::class.java).findViewById<android.support.v4.view.ViewPager>(com.zenbeno.learnbai.R.id.viewPager).currentItem = 3 // the person tab
            host.settle()
            host.tap("cvOrder")
            val orders = host.waitForActivity(OrderActivity::class.java) as OrderActivity
            val pager = orders.findViewById<ViewPager>(R.id.viewPager)
            val pages = listOf(GoodsOrderFragment::class.java, OpenClassOrderFragment::class.java, VIPOrderFragment::class.java)
            fun rows(tab: Int): List<JSONObject> {
                pager.currentItem = tab
                // The pause lets the pager attach the tab's fragment before the fragment manager
                // is searched for it.
                host.settle(300)
                val page = orders.supportFragmentManager.fragments.first { it.javaClass == pages[tab] } as BaseRefreshFragment<*, *>
                // The Gson round trip gives every item's fields by name, whatever the item's
                // class.
                return (page.recyclerView.adapter as BaseQuickAdapter<*, *>).data.map { JSONObject(com.google.gson.Gson().toJson(it)) }
            }
            // All three tabs are read inside one condition, so the wait repeats until every list
            // has loaded.
            host.waitFor(what = "the three lists") {
                rows(0).map { it.optString("name") } == listOf("初中数学知识大全") && rows(1).map { it.optString("name") } == listOf("英语语法精讲") &&
                    rows(2).map { it.optInt("memberAmount") } == listOf(3)
            }

            pager.currentItem = 0
            host.settle(300)
            (orders.supportFragmentManager.fragments.first { it is GoodsOrderFragment } as GoodsOrderFragment).recyclerView.getChildAt(0).performClick()
            host.waitForActivity(OrderDetailActivity::class.java)
            host.waitFor { host.text("tvName") == "初中数学知识大全" }
            assertEquals("已支付", host.text("tvState"))
            assertEquals("x2", host.text("tvAmount"))
            assertEquals("¥78.00", host.text("tvPrice"))
        }
    }
}
