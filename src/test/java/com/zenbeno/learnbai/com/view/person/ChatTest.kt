/*
 * Checks the customer-service chat from two entry points, the person tab's consultant card and a
 * goods detail screen's service icon, plus a deep link that must resolve to SingleChatActivity.
 * The chat screen's widgets are reached by type rather than by id, through first, a depth-first
 * search of the window's views. shown builds every adapter row to read the messages as text. Heard
 * counts the ChatMessEvent posts on the default EventBus while a reply arrives through ChatClient.
 */
package com.zenbeno.learnbai.com.view.person

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.hyphenate.helpdesk.ChatClient
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.event.ChatMessEvent
import com.zenbeno.learnbai.com.view.mall.GoodsDetailActivity
import com.zenbeno.learnbai.host.AppHost
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Customer-service chat opened from the person tab and from a detail screen. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * Searches in pre-order: the view itself, then each child subtree in order. It returns null
     * when nothing matches, and callers turn that into a failure with !!.
     */
    private fun <T : View> first(view: View, cls: Class<T>): T? {
        if (cls.isInstance(view)) return cls.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) first(view.getChildAt(i), cls)?.let { return it }
        return null
    }

    /**
     * Each row is built with getView and no recycled view, so every adapter item is read, not only
     * the laid-out ones. Each row must be a TextView or the cast throws.
     */
    private fun shown(list: ListView) = (0 until list.adapter.count).map { (list.adapter.getView(it, null, list) as TextView).text.toString() }

    class Heard {
        var count = 0
        @Subscribe
        fun on(e: ChatMessEvent) { count++ }
    }

    @Test
    fun personTabOpensChatWhereSentAndReceivedTextsShow() {
        AppHost().use { host ->
            host.storeLogin("13800000001")
            val main = host.start(MainActivity::class.java)
            main.findViewById<android.support.v4.view.ViewPager>(R.id.viewPager).currentItem = 3
            host.settle(300)
            host.tap("cvOnlineConsultant")
            val chat = host.waitForActivity(ChatActivity::class.java)
            val root = chat.window.decorView
            // The first EditText and the first Button found serve as the input field and the send
            // button.
            first(root, EditText::class.java)!!.setText("你好，课程怎么退？")
            first(root, Button::class.java)!!.performClick()
            host.settle(200)
            val list = first(root, ListView::class.java)!!
            assertEquals(listOf("你好，课程怎么退？"), shown(list))

            // Heard is registered only around the incoming reply, so its count covers just that
            // window.
            val heard = Heard()
            EventBus.getDefault().register(heard)
            // The reply is injected as if it came from the service number the chat was opened
            // with, which is read from the activity's intent.
            ChatClient.getInstance().receiveText(chat.intent.getStringExtra("extra_service_im_number"), "请提供订单号")
            host.settle(200)
            EventBus.getDefault().unregister(heard)
            assertEquals(listOf("你好，课程怎么退？", "请提供订单号"), shown(list))
            // Exactly one event arrived between register and unregister.
            assertEquals(1, heard.count)
        }
    }

    @Test
    fun goodsDetailOpensChatAndTheDeepLinkOpensSingleChat() {
        AppHost().use { host ->
            host.storeLogin("13800000002")
            host.start(MainActivity::class.java)
            // MainActivity is started first so GoodsDetailActivity runs on top of it. Its map
            // extra carries the product id 1.
            host.start(GoodsDetailActivity::class.java, Intent(host.app, GoodsDetailActivity::class.java).putExtra("map", hashMapOf("id" to 1)))
            host.tap("ivService")
            host.waitForActivity(ChatActivity::class.java)

            val link = Intent(Intent.ACTION_VIEW, Uri.parse("learnbai://com.zenbeno.learnbai/conversation/private?targetId=7&title=张老师"))
            // Resolving through the package manager checks that the manifest's intent filters map
            // this scheme and path to SingleChatActivity, not merely that the class exists.
            val found = host.app.packageManager.resolveActivity(link, 0)!!.activityInfo.name
            assertEquals(SingleChatActivity::class.java.name, found)
            // The class is set explicitly so the start reaches it with the link's data. The title
            // query parameter then becomes the screen title.
            host.start(SingleChatActivity::class.java, link.setClassName(host.app, found))
            assertEquals("张老师", host.text("baseTitleTv"))
        }
    }
}
