package com.zenbeno.learnbai.util

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.hyphenate.helpdesk.Callback
import com.hyphenate.helpdesk.ChatClient
import com.sylario.frame.util.ToastUtil
import com.zenbeno.learnbai.bean.event.ChatMessEvent
import com.zenbeno.learnbai.com.view.person.ChatActivity
import org.greenrobot.eventbus.EventBus

/**
 * Customer-service chat: the user signs in with the IM account and password the server gave it
 * (hx_phone, hx_password), and intentChat opens the conversation with the service number in
 * ChatActivity.
 */
object ImUtil {
    private const val IM_APP_KEY = "YOUR_KEFU_APP_KEY"
    private const val IM_TENANT_ID = "YOUR_KEFU_TENANT_ID"
    private const val IM_SERVICE_NUMBER = "YOUR_KEFU_IM_NUMBER"

    fun init(app: Application) {
        ChatClient.getInstance().init(app, IM_APP_KEY, IM_TENANT_ID)
        ChatClient.getInstance().addMessageListener(messageListener)
    }

    /** A message from customer service tells the message list to reload. */
    private val messageListener = ChatClient.MessageListener { message ->
        if (message.from != ChatClient.getInstance().currentUserName) EventBus.getDefault().post(ChatMessEvent())
    }

    /**
     * Signs in unless already signed in. With openChat the chat screen opens afterwards, and a
     * failed sign-in is shown; without it (at start-up) a failure stays silent.
     */
    fun imLogin(openChat: Boolean, activity: Activity) {
        if (ChatClient.getInstance().isLoggedInBefore) {
            if (openChat) startChat(activity)
            return
        }
        ChatClient.getInstance().login(UserUtil.hxPhone(), UserUtil.getCurrentUser()?.hx_password ?: "", object : Callback {
            override fun onSuccess() {
                if (openChat) activity.runOnUiThread { startChat(activity) }
            }

            override fun onError(code: Int, error: String?) {
                if (openChat) activity.runOnUiThread { ToastUtil.showShort("客服连接失败,请稍后再试") }
            }
        })
    }

    fun intentChat(activity: Activity) {
        imLogin(true, activity)
    }

    private fun startChat(activity: Activity) {
        activity.startActivity(Intent(activity, ChatActivity::class.java)
                .putExtra("extra_service_im_number", IM_SERVICE_NUMBER))
    }

    fun logout() {
        ChatClient.getInstance().logout(null)
    }
}
