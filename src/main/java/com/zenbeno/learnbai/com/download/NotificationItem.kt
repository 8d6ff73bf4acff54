/*
 * Builds and posts the Android notification for one download task, reusing a single builder so
 * each update changes only the text and the progress. The downloader's notification helper calls
 * show with each status. Known statuses map to a Chinese status line, and any other status falls
 * back to the description. The notification is posted under the task id, so each post replaces the
 * previous one.
 */
package com.zenbeno.learnbai.com.download

import android.content.Context
import android.support.v4.app.NotificationCompat
import com.liulishuo.filedownloader.model.FileDownloadStatus
import com.liulishuo.filedownloader.notification.BaseNotificationItem

/**
 * The notification of one download: its title, and a progress bar while it runs (indeterminate
 * until the size is known).
 */
class NotificationItem(id: Int, title: String, desc: String, context: Context, channelId: String) :
        BaseNotificationItem(id, title, desc) {

    /**
     * Ongoing means the user can't swipe it away. Alert-once means later updates make no sound or
     * vibration.
     */
    private val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(title)
            .setOnlyAlertOnce(true)
            .setOngoing(true)

    override fun show(statusChanged: Boolean, status: Int, isShowProgress: Boolean) {
        val text = when (status.toByte()) {
            FileDownloadStatus.pending -> "等待下载"
            FileDownloadStatus.started, FileDownloadStatus.connected, FileDownloadStatus.progress -> "下载中"
            FileDownloadStatus.retry -> "重试中"
            FileDownloadStatus.error -> "下载失败"
            FileDownloadStatus.paused -> "已暂停"
            FileDownloadStatus.completed -> "下载完成"
            else -> desc
        }
        builder.setContentText(text)
        if (isShowProgress) {
            // The base item keeps total and sofar. A total of 0 or less, meaning the size is not
            // yet known, gives an indeterminate bar.
            builder.setProgress(total, sofar, total <= 0)
        }
        manager.notify(id, builder.build())
    }
}
