/*
 * OkHttp request body that streams a file as application/octet-stream. It reads the file in 4 KB
 * pieces and calls the observer after each piece with the bytes sent so far and the file length.
 */
package com.zenbeno.learnbai.net

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File
import java.io.FileInputStream

/**
 * 上传文件的请求体: writes the file in pieces and reports each step to the observer's
 * onProgressChange(bytesWritten, contentLength).
 */
class UploadFileRequestBody(private val file: File, private val fileUploadObserver: HttpFileObserver<*>) :
    RequestBody() {

    override fun contentType(): MediaType? = MediaType.parse("application/octet-stream")

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        val buffer = ByteArray(4096)
        var written = 0L
        FileInputStream(file).use { input ->
            while (true) {
                val read = input.read(buffer)
                if (read == -1) break
                sink.write(buffer, 0, read)
                written += read
                // For a 10,000-byte file the calls report 4096, 8192 and then 10000, each against
                // a length of 10000.
                fileUploadObserver.onProgressChange(written, contentLength())
            }
        }
    }
}
