/*
 * Robolectric tests of the mall against the test server's catalogue. The first test selects
 * MainActivity's mall page, sorts the goods list by sales and by rising price, collects the first
 * item, switches to the books tab and opens a product's detail page. The other two start
 * GoodsDetailActivity directly with the product id, then choose a spec and a quantity in the buy
 * sheet and submit. One follows an order through an address choice and a WeChat payment event to
 * the paid order detail. The other checks the spec requirement, the quantity cap and the address
 * requirement.
 */
package com.zenbeno.learnbai.com.view.mall

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.ViewGroup
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.event.WxPayEvent
import com.zenbeno.learnbai.com.adapter.GoodsListAdapter
import com.zenbeno.learnbai.com.view.person.AddressListActivity
import com.zenbeno.learnbai.com.view.person.ChatActivity
import com.zenbeno.learnbai.com.view.person.OrderDetailActivity
import com.zenbeno.learnbai.host.AppHost
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Browse the mall, view a product, order it with a spec and an address. */
@RunWith(RobolectricTestRunner::class)
class MallTest {
    /**
     * The detail screen gets its product from a HashMap extra named map under the key id.
     */
    private fun detail(host: AppHost, id: Int) = host.start(GoodsDetailActivity::class.java,
        Intent(host.app, GoodsDetailActivity::class.java).putExtra("map", hashMapOf<String, Any>("id" to id)))

    /**
     * Clicks the i-th spec tag in the buy sheet's tagLayout.
     */
    private fun tag(host: AppHost, i: Int) = (host.view("tagLayout") as ViewGroup).getChildAt(i).performClick()

    @Test
    fun browseSortCollectAndOpenProduct() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            val main = host.start(MainActivity::class.java)
            // Index 2 of the outer pager is the mall page, which holds its own inner pager of
            // goods lists.
            main.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
            val mall = main.supportFragmentManager.fragments.filterIsInstance<MallFragment>().first()
            val pager = mall.view!!.findViewById<ViewPager>(R.id.viewPager)
            // The visible list is the child GoodsListFragment whose id argument matches the inner
            // pager's position: -1, 1 and 2 for positions 0, 1 and 2.
            fun page() = mall.childFragmentManager.fragments.filterIsInstance<GoodsListFragment>()
                .first { it.arguments!!.getInt("id") == listOf(-1, 1, 2)[pager.currentItem] }.recyclerView
            fun names() = (page().adapter as GoodsListAdapter).data.map { it.name }
            host.waitFor { names().size == 4 }
            assertEquals(3, pager.adapter!!.count)
            host.tap("tvSales")
            host.waitFor(what = "by sales") { names() == listOf("错题本", "中性笔套装", "初中数学知识大全", "英语分级读物") }
            host.tap("llContainer") // price, rising
            host.waitFor(what = "by price") { names() == listOf("错题本", "中性笔套装", "英语分级读物", "初中数学知识大全") }
            // The like on the first row is checked through the adapter's data, where collect must
            // become 1.
            page().getChildAt(0).findViewById<android.view.View>(R.id.ivLike).performClick()
            host.waitFor(what = "collected in the list") { (page().adapter as GoodsListAdapter).data[0].collect == 1 }

            // onTabSelect(2) is called on the fragment directly, and page() is then expected to
            // resolve to the list holding the two books.
            mall.onTabSelect(2)
            host.waitFor(what = "books") { names() == listOf("英语分级读物", "初中数学知识大全") }

            page().getChildAt(0).performClick()
            host.waitForActivity(GoodsDetailActivity::class.java)
            host.waitFor { host.text("tvTitle") == "英语分级读物" }
            assertEquals("仅剩0", host.text("tvOnly"))
            host.tap("ivCollect")
            host.waitFor(what = "collected") { host.view("ivCollect").isSelected }
            assertEquals("已收藏", ShadowToast.getTextOfLatestToast())
            host.tap("ivService")
            host.waitForActivity(ChatActivity::class.java)
        }
    }

    @Test
    fun orderWithPickedAddressStaysUnpaidUntilPaid() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            detail(host, 1)
            host.waitFor { host.find("tvTitle") != null && host.text("tvTitle") == "中性笔套装" }
            host.tap("tvBuy")
            // Picks the second spec tag and raises the quantity once, to 2, which the order form
            // then shows as 蓝色 and x2.
            tag(host, 1)
            host.tap("btn_add")
            host.tap("tvSubmit")
            host.waitForActivity(SubmitOrderActivity::class.java)
            host.waitFor(what = "the default address") { host.text("tvName") == "收货人：李小明" }
            assertEquals("蓝色", host.text("tvSpec"))
            assertEquals("x2", host.text("tvNum"))
            host.tap("cvAddress")
            host.waitForActivity(AddressListActivity::class.java)
            host.waitFor { host.find("tvDel") != null }
            (host.view("tvDel").parent.parent as android.view.View).performClick()
            host.waitForActivity(SubmitOrderActivity::class.java)
            host.tap("tvSure")
            host.tap("wxPayll")
            host.tap("tvSubmit")
            // This toast shows that the order was created and the WeChat pay request was reached,
            // so weChatId now holds the order id.
            host.waitFor(what = "the pay request") { ShadowToast.getTextOfLatestToast() == "请先安装微信客户端" }
            val order = (host.current() as SubmitOrderActivity).weChatId
            assertTrue(order > 0)

            assertTrue(host.server.markOrderPaid(order)) // the test plays the paid WeChat answer
            // Posting WxPayEvent, as WXPayEntryActivity does on a successful reply, makes the
            // order screen move on to the order detail.
            EventBus.getDefault().post(WxPayEvent())
            host.waitForActivity(OrderDetailActivity::class.java)
            host.waitFor { host.text("tvState") == "已支付" }
            assertEquals("蓝色", host.text("tvSpec"))
            assertEquals("x2", host.text("tvAmount"))
            assertEquals("¥39.80", host.text("tvPrice"))
        }
    }

    @Test
    fun specSheetNeedsASpecCapsAtStockAndOrderNeedsAnAddress() {
        AppHost().use { host ->
            host.storeLogin("13800000002")
            detail(host, 2)
            host.waitFor { host.find("tvTitle") != null && host.text("tvTitle") == "错题本" }
            host.tap("tvBuy")
            // Four taps on add stop at 3, so the quantity is capped at this product's stock.
            repeat(4) { host.tap("btn_add") }
            assertEquals("3", host.text("tv_count"))
            host.tap("tvSubmit")
            // Without a chosen spec, submitting is refused with a toast and the order screen does
            // not open.
            assertEquals("请选择规格", ShadowToast.getTextOfLatestToast())
            assertFalse(host.current() is SubmitOrderActivity)
            tag(host, 0)
            host.tap("tvSubmit")
            host.waitForActivity(SubmitOrderActivity::class.java)
            // This account has no address, so the form shows tvNoAddress and refuses to confirm.
            host.waitFor(what = "no address") { host.find("tvNoAddress") != null }
            host.tap("tvSure")
            assertEquals("请选择地址", ShadowToast.getTextOfLatestToast())
            assertTrue(host.current() is SubmitOrderActivity)
        }
    }
}
