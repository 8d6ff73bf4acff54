/*
 * Gives the app-update library its network layer: GET with query parameters, form POST, and file
 * download, all on the shared OkHttpUtils client. GET and POST pass through enqueue, which tags
 * the request, reads the reply text on OkHttp's thread and hands the text or an error to the
 * callback on the main thread. download streams the reply to path/fileName, posting progress at
 * most once per percent and then the finished file.
 */
package com.zenbeno.learnbai.service

import android.os.Handler
import android.os.Looper
import com.vector.update_app.HttpManager
import com.zenbeno.learnbai.BaseConstant
import com.zhy.http.okhttp.OkHttpUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 版本更新的网络请求: the update library's HttpManager over the shared OkHttpUtils client. Every
 * request is tagged [BaseConstant.CacheKey.APK_UPDATE_TAG], so cancelling that tag stops them;
 * callbacks arrive on the main thread.
 */
class UpdateApkService : HttpManager {

    override fun asyncGet(url: String, params: Map<String, String>, callBack: HttpManager.Callback) {
        // HttpUrl.get throws IllegalArgumentException on a malformed url, before any request or
        // callback.
        val urlBuilder = HttpUrl.get(url).newBuilder()
        // addQueryParameter percent-encodes each key and value.
        params.forEach { (key, value) -> urlBuilder.addQueryParameter(key, value) }
        enqueue(Request.Builder().url(urlBuilder.build()), callBack)
    }

    override fun asyncPost(url: String, params: Map<String, String>, callBack: HttpManager.Callback) {
        val body = FormBody.Builder()
        params.forEach { (key, value) -> body.add(key, value) }
        enqueue(Request.Builder().url(url).post(body.build()), callBack)
    }

    private fun enqueue(builder: Request.Builder, callBack: HttpManager.Callback) {
        val request = builder.tag(BaseConstant.CacheKey.APK_UPDATE_TAG).build()
        OkHttpUtils.getInstance().okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // When the exception has no message, its toString is used, so the callback always
                // gets some text.
                mainHandler.post { callBack.onError(e.message ?: e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read fully here, off the main thread, and use closes the response. A
                // non-2xx code or a missing body gives null.
                val body = response.use { if (it.isSuccessful) it.body()?.string() else null }
                mainHandler.post {
                    // The error text carries the status code, for example "HTTP 404".
                    if (body != null) callBack.onResponse(body) else callBack.onError("HTTP " + response.code())
                }
            }
        })
    }

    override fun download(url: String, path: String, fileName: String, callback: HttpManager.FileCallback) {
        // onBefore runs on the caller's thread before the request is queued.
        callback.onBefore()
        val request = Request.Builder().url(url).tag(BaseConstant.CacheKey.APK_UPDATE_TAG).build()
        OkHttpUtils.getInstance().okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callback.onError(e.message ?: e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use {
                        val body = it.body()
                        if (!it.isSuccessful || body == null) {
                            // A bad status or missing body is thrown as IOException so the catch
                            // below reports it the same way as read and write failures.
                            throw IOException("HTTP " + it.code())
                        }
                        // contentLength is -1 when the server sends no length. Progress is then
                        // never posted, and only the final file is.
                        val total = body.contentLength()
                        val file = File(path, fileName)
                        // Missing folders are created. FileOutputStream then overwrites any
                        // existing file of that name.
                        file.parentFile?.mkdirs()
                        var done = 0L
                        var lastPercent = -1
                        body.byteStream().use { input ->
                            FileOutputStream(file).use { output ->
                                val buffer = ByteArray(8192)
                                while (true) {
                                    val read = input.read(buffer)
                                    if (read == -1) break
                                    output.write(buffer, 0, read)
                                    done += read
                                    // Progress is posted once per whole percent, not per buffer.
                                    if (total > 0 && (done * 100 / total).toInt() != lastPercent) {
                                        // With total 1,000,000, the first 8192 bytes give 0
                                        // percent, which differs from -1, so a post is made. The
                                        // next post waits until 1 percent.
                                        lastPercent = (done * 100 / total).toInt()
                                        // The fraction is a val, so each posted runnable keeps its
                                        // own value even though done keeps changing.
                                        val fraction = done.toFloat() / total
                                        mainHandler.post { callback.onProgress(fraction, total) }
                                    }
                                }
                            }
                        }
                        // Posted after both streams are closed, so the callback receives a fully
                        // written file.
                        mainHandler.post { callback.onResponse(file) }
                    }
                } catch (e: IOException) {
                    // Connection, HTTP-status and write failures all end up in this one error
                    // callback.
                    mainHandler.post { callback.onError(e.message ?: e.toString()) }
                }
            }
        })
    }

    companion object {
        /**
         * One main-looper handler shared by all instances, so every callback runs on the main
         * thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
