/*
 * Walks the person tab's address book against the host's server: it opens the list, adds an
 * address through the form and a three-level region picker, makes it the default, edits it and
 * deletes it after the confirm dialog. rows reads the adapter data of the current
 * AddressListActivity, so it only works while that activity is on top. row returns the laid-out
 * child view at a position, which is what gets clicked. Each step waits on the list data rather
 * than on time, because the list reloads from the server.
 */
package com.zenbeno.learnbai.com.view.person

import android.support.v7.widget.RecyclerView
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.bean.AddressListBean
import com.zenbeno.learnbai.com.adapter.AddressListAdapter
import com.zenbeno.learnbai.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The person tab's address book: add with the region picker, default, edit, delete after confirm. */
@RunWith(RobolectricTestRunner::class)
class AddressTest {
    private fun rows(host: AppHost): List<AddressListBean.DataBean.ListBean> =
        ((host.current() as AddressListActivity).recyclerView.adapter as AddressListAdapter).data

    private fun row(host: AppHost, i: Int) = (host.current() as AddressListActivity).recyclerView.getChildAt(i)

    /**
     * Clicks the i-th child of the picker's rvList, then settles 300 ms so the next level can load
     * before the following pick. The index counts laid-out children, so it only reaches items on
     * screen.
     */
    private fun pick(host: AppHost, i: Int) {
        (host.view("rvList") as RecyclerView).getChildAt(i).performClick()
        host.settle(300)
    }

    @Test
    fun addPickRegionSetDefaultEditAndDelete() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            host.start(MainActivity::class.java).findViewById<android.support.v4.view.ViewPager>(com.zenbeno.learnbai.R.id.viewPager).currentItem = 3 // the person tab
            host.settle()
            host.tap("cvAddress")
            host.waitForActivity(AddressListActivity::class.java)
            // The seeded account starts with exactly one address.
            host.waitFor { rows(host).size == 1 }

            host.tap("btnAddAddress")
            host.waitForActivity(CreateAddressActivity::class.java)
            host.type("etName", "王芳")
            host.type("etPhone", "13700000000")
            host.type("etAddress", "科技园1栋")
            host.tap("cvArea")
            // find returns null until the picker's list exists, which keeps the condition false
            // instead of failing. The wait ends once the list shows four children.
            host.waitFor(what = "the provinces") { (host.find("rvList") as? RecyclerView)?.childCount == 4 }
            pick(host, 3) // 广东省
            pick(host, 1) // 深圳市
            pick(host, 2) // 南山区
            // Each picked level is followed by a space, which is why the text ends with one.
            assertEquals("广东省 深圳市 南山区 ", host.text("tvArea"))
            host.tap("baseRightTv")
            host.waitForActivity(AddressListActivity::class.java)
            host.waitFor(what = "two addresses") { rows(host).size == 2 }
            // The new address is appended after the existing one.
            assertEquals(listOf("李小明", "王芳"), rows(host).map { it.name })
            assertEquals("南山区", rows(host)[1].area)

            // one default at a time: the new one takes it from the old one, on the server too
            row(host, 1).findViewById<android.view.View>(com.zenbeno.learnbai.R.id.tvDefault).performClick()
            // state 1 marks the default. After the tap, the old row holds 0 and the new row holds
            // 1.
            host.waitFor(what = "the new default") { rows(host).map { it.state } == listOf(0, 1) }
            row(host, 1).performClick()
            host.waitForActivity(CreateAddressActivity::class.java)
            host.type("etName", "王芳芳")
            host.tap("baseRightTv")
            host.waitForActivity(AddressListActivity::class.java)
            // After the save the list reloads with the default address first, so the edited row
            // moves from position 1 to 0.
            host.waitFor(what = "the list from the server") { rows(host).map { it.name } == listOf("王芳芳", "李小明") }
            assertEquals(listOf(1, 0), rows(host).map { it.state })

            // Row 1 is now the former default, so deleting it leaves only the edited address.
            row(host, 1).findViewById<android.view.View>(com.zenbeno.learnbai.R.id.tvDel).performClick()
            // The confirm dialog needs time to appear before tvOk can be tapped.
            host.settle(300)
            host.tap("tvOk")
            host.waitFor(what = "the deletion") { rows(host).map { it.name } == listOf("王芳芳") }
        }
    }
}
