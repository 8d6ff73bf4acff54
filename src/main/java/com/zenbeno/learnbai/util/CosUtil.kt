package com.zenbeno.learnbai.util

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * File upload to the object store. The cloud store is not reachable here, so the store is a local
 * folder (cos/<date>/ under the app's files folder) and the address reported is the stored file's
 * URI. Callbacks come on the upload thread.
 */
object CosUtil {
    /**
     * Each read moves up to 64 KB.
     */
    private const val BUFFER_SIZE = 64 * 1024

    @Volatile
    private var current: UploadTask? = null

    interface OnUpLoadListener {
        fun onStart()
        fun onProgress(progress: Int)
        fun onSuccess(url: String)
        fun onFail(errorMess: String)
    }

    fun init(context: Context, file: File, listener: OnUpLoadListener) {
        val task = UploadTask(context.applicationContext, file, listener)
        current = task
        Thread(task, "cos-upload").start()
    }

    /** Stops the running upload; it reports nothing more and leaves no stored file. */
    fun cancel() {
        current?.cancelled = true
        // The flag is volatile, so the upload thread sees it on its next pass through the loop.
        current = null
    }

    private class UploadTask(val context: Context, val file: File, val listener: OnUpLoadListener) : Runnable {
        @Volatile
        var cancelled = false

        override fun run() {
            // onStart runs on the upload thread, even when the file turns out to be missing.
            listener.onStart()
            if (!file.isFile) {
                listener.onFail("文件不存在")
                return
            }
            val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
            val dir = File(context.filesDir, "cos/$day")
            dir.mkdirs()
            // The millisecond prefix keeps two uploads of the same file name apart.
            val target = File(dir, "${System.currentTimeMillis()}_${file.name}")
            try {
                FileInputStream(file).use { input ->
                    FileOutputStream(target).use { output ->
                        val total = file.length()
                        val buffer = ByteArray(BUFFER_SIZE)
                        var done = 0L
                        var lastProgress = -1
                        while (true) {
                            if (cancelled) break
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            // For a 200,000-byte file the reported progress is 32, 65, 98 and then
                            // 100. An empty file reaches end of stream on its first read, so it
                            // reports no progress at all.
                            val progress = if (total > 0) (done * 100 / total).toInt() else 100
                            if (progress != lastProgress) {
                                lastProgress = progress
                                listener.onProgress(progress)
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                // The partial copy is removed. A failure is reported only when the task was not
                // cancelled.
                target.delete()
                if (!cancelled) listener.onFail("上传失败")
                return
            }
            // A cancel breaks the loop without an exception, so it is caught here and the copy is
            // discarded.
            if (cancelled) {
                target.delete()
                return
            }
            listener.onSuccess(Uri.fromFile(target).toString())
        }
    }
}
