/*
 * Receives pass-through messages from the igexin push SDK, turns each payload into a PushEvent and
 * broadcasts it on the default EventBus, so screens subscribed there can react to pushes without
 * knowing about this service. Message metadata and the client id are only logged, and the
 * remaining callbacks do nothing.
 */
package com.zenbeno.learnbai.service

import android.content.Context
import com.sylario.frame.util.CommonUtil
import com.google.gson.Gson
import com.zenbeno.learnbai.bean.event.PushEvent
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.renvalor.news.utils.logd
import kotlin.text.Charsets
import org.greenrobot.eventbus.EventBus

/**
 * 个推接收类
 */
class PushIntentService : GTIntentService() {

    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {

        // A null message is dropped before anything is logged.
        if (msg == null) return
        val appId = msg.appid
        val taskId = msg.taskId
        val messageId = msg.messageId
        val payload = msg.payload
        logd(
            "GTIntentService",
            "onReceiveMessageData -> appid = $appId\n" +
                "taskid = $taskId\n" +
                "messageid = $messageId\n" +
                "pkg = ${msg.pkgName}\n" +
                "cid = ${msg.clientId}"
        )
        if (payload == null) {
            logd("GTIntentService", "receiver payload = null")
        } else {
            // The payload bytes are decoded as UTF-8 JSON text.
            val data = String(payload, Charsets.UTF_8)
            logd("GTIntentService", "receiver payload = $data")
            // Only non-empty text is parsed, and if Gson throws on malformed JSON, the exception
            // is caught and no event is posted.
            if (CommonUtil.isNoEmpty(data)) {
                try {
                    val event = Gson().fromJson(data, PushEvent::class.java)
                    // Posting on the default bus delivers the event to every subscriber currently
                    // registered for PushEvent.
                    EventBus.getDefault().post(event)
                } catch (e: Exception) {

                }
            }
        }
    }

    override fun onReceiveClientId(context: Context?, clientid: String?) {
        logd("push", "clientid: $clientid")
    }

    override fun onNotificationMessageArrived(context: Context?, message: GTNotificationMessage?) {

    }

    override fun onNotificationMessageClicked(
        context: Context?,
        message: GTNotificationMessage?
    ) {

    }


    override fun onReceiveServicePid(context: Context?, pid: Int) {

    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {

    }

    override fun onReceiveCommandResult(context: Context?, message: GTCmdMessage?) {

    }
}
