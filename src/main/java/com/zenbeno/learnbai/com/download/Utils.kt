/*
 * Adds and removes the notification channel used by the download notifications. Channels exist
 * only from Android 8, so on older versions both calls do nothing.
 */
package com.zenbeno.learnbai.com.download

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

object Utils {

    /** Creates the notification channel the download notifications post to (Android 8 and up). */
    fun createNotificationChannel(channelId: String, name: String, context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // IMPORTANCE_LOW shows the notifications without sound. Creating a channel that
            // already exists does not fail.
            manager.createNotificationChannel(NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW))
        }
    }

    fun deleteNotificationChannel(channelId: String, context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.deleteNotificationChannel(channelId)
        }
    }
}
