package com.zenbeno.learnbai.net

import com.renvalor.news.utils.logd
import com.zenbeno.learnbai.util.UserUtil
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Every request passes here: the login token (UserUtil.token(), "" when nobody is logged in) goes
 * on each request as the "token" header, and on form-encoded POSTs also as the form field "token".
 * The request and the reply are logged.
 */
class LogInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = UserUtil.token()
        val builder = request.newBuilder().header("token", token)
        val body = request.body()
        var fields = ""
        if (request.method() == "POST" && body is FormBody) {
            val form = FormBody.Builder()
            // The pairs are copied in their already-encoded form, so values are not encoded a
            // second time.
            for (i in 0 until body.size()) {
                form.addEncoded(body.encodedName(i), body.encodedValue(i))
                // Only field names are logged. Values are masked.
                fields += "${body.name(i)}=***&"
            }
            form.add("token", token)
            fields += "token=***"
            builder.post(form.build())
        }
        val newRequest = builder.build()
        logd("http", "${newRequest.method()} ${newRequest.url()} $fields")
        val response = chain.proceed(newRequest)
        // peekBody copies at most 1 MiB and leaves the body unread for the caller.
        logd("http", "${response.code()} ${newRequest.url()} ${response.peekBody(1024 * 1024).string()}")
        return response
    }
}
