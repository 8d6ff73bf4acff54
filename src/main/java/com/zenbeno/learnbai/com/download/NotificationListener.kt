package com.zenbeno.learnbai.com.download

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.notification.BaseNotificationItem
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener
import com.liulishuo.filedownloader.util.FileDownloadHelper
import com.zenbeno.learnbai.com.presenter.login.MainActivityPresenter
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * Shows each task of a download in the presenter's notification helper. Once setCompleted marks
 * a task, its notification is no longer updated (the presenter then cancels it).
 */
class NotificationListener(
        presenter: WeakReference<MainActivityPresenter>,
        private val channelId: String,
        private val title: String
) : FileDownloadNotificationListener(presenter.get()!!.notificationHelper) {

    /**
     * Written by setCompleted and read by disableNotification, which may run on different threads.
     */
    private val completedIds = Collections.synchronizedSet(HashSet<Int>())

    override fun create(task: BaseDownloadTask): BaseNotificationItem {
        // Every task shows the title given to this listener, and its description starts empty.
        return NotificationItem(task.id, title, "", FileDownloadHelper.getAppContext(), channelId)
    }

    override fun disableNotification(task: BaseDownloadTask): Boolean {
        // True stops any further update of this task's notification.
        return completedIds.contains(task.id)
    }

    fun setCompleted(id: Int) {
        completedIds.add(id)
    }
}
