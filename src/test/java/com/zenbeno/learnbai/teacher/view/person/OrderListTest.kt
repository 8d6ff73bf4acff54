/*
 * Seeds a paid goods order for a teacher through the app's own HTTP endpoints, then opens the
 * order list from the person tab and its first row, checking status, product name and chosen
 * detail on both screens. post sends a form carrying the stored login token, so storeLogin must
 * run before it. The address id from addSite feeds addProductOrders, and the order id in that
 * reply is marked paid before any screen starts.
 */
package com.zenbeno.learnbai.teacher.view.person

import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.com.view.person.OrderDetailActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.util.UserUtil
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The teacher's goods orders from the person tab, a row opening its detail. */
@RunWith(RobolectricTestRunner::class)
class OrderListTest {
    private fun post(host: AppHost, path: String, vararg form: Pair<String, String>): String {
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
        val req = Request.Builder().url(host.server.baseUrl() + path).header("token", UserUtil.token()).post(body)
        // The call is synchronous, so the server has handled the form by the time post returns,
        // and the reply body comes back as text for JSON parsing.
        return OkHttpClient().newCall(req.build()).execute().body()!!.string()
    }

    @Test
    fun teacherOrderListOpensTheOrder() {
        AppHost().use { host ->
            host.storeLogin("13900000003", "123456")
            post(host, "learn/app/site/addSite", "name" to "张老师", "phone" to "13900000003", "province" to "上海市",
                "city" to "上海市", "area" to "徐汇区", "particular" to "漕溪路1号", "state" to "1")
            // The newest address is taken as the last element of the addresses rows; with three
            // rows, for example, that is index 2.
            val site = JSONArray(host.server.rows("addresses")).let { it.getJSONObject(it.length() - 1).getInt("id") }
            val reply = post(host, "learn/app/product/addProductOrders", "id" to "1", "type" to "2", "details" to "红色", "s_id" to "$site", "amount" to "1")
            host.server.markOrderPaid(JSONObject(reply).getJSONObject("data").getInt("id"))

            // Page 3 of the main ViewPager is selected directly rather than through a tab tap, and
            // settle lets the page change finish before cvOrder is looked up.
            host.start(MainActivity::class.java).findViewById<android.support.v4.view.ViewPager>(com.zenbeno.learnbai.R.id.viewPager).currentItem = 3 // the person tab
            host.settle()
            host.tap("cvOrder")
            host.waitForActivity(OrderListActivity::class.java)
            host.waitFor(what = "the order row") { host.find("tvStatus") != null }
            assertEquals("已支付", host.text("tvStatus"))
            assertEquals("中性笔套装", host.text("tvName"))
            assertEquals("红色", host.text("tvProfile"))
            (host.current() as OrderListActivity).recyclerView.getChildAt(0).performClick()
            host.waitForActivity(OrderDetailActivity::class.java)
            host.waitFor { host.text("tvOrderNum").length > 5 && host.text("tvName") == "中性笔套装" }
            assertEquals("已支付", host.text("tvState"))
        }
    }
}
