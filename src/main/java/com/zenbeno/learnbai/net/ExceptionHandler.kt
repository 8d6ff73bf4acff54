/*
 * Turns any failure from a network call into a ResponseThrowable that carries a numeric code and a
 * user-facing message. handleException tests the throwable's type in a fixed chain. HTTP errors
 * keep their status as the code, and ServerException passes its own code and message through.
 * Parse, connection, certificate, security-policy and timeout failures get fixed codes from ERROR,
 * and anything else becomes UNKNOWN. The original throwable is always kept as the cause.
 */
package com.zenbeno.learnbai.net

import android.net.ParseException

import com.google.gson.JsonParseException

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownServiceException

import javax.net.ssl.SSLHandshakeException

import org.json.JSONException

import retrofit2.HttpException

class ExceptionHandler {

    /**
     * 请求异常类
     */
    inner class ServerException : RuntimeException() {

        /**
         * 错误码
         */
        var code: Int = 0

        /**
         * 错误信息
         */
        override var message: String? = null
    }

    /**
     * 请求异常处理类
     */
    class ResponseThrowable(
        throwable: Throwable,
        var code: Int
    ) : Exception(throwable) {
        /**
         * Left null by the constructor. handleException assigns it on every path, so the mapped
         * exception shows the text chosen there, not the cause's message.
         */
        override var message: String? = null
    }

    /**
     * 约定异常
     */
    object ERROR {

        /**
         * 未知错误
         */
        const val UNKNOWN = 1000

        /**
         * 解析错误
         */
        const val PARSE_ERROR = 1001

        /**
         * 网络错误
         */
        const val CONNECT_ERROR = 1002

        /**
         * 协议错误
         */
        const val HTTP_ERROR = 1003

        /**
         * 证书出错
         */
        const val SSL_ERROR = 1005

        /**
         * 连接超时
         */
        const val CONNECTION_TIMEOUT = 1008

        /**
         * 未知服务错误
         */
        const val UN_KNOWN_SERVICE  = 1007
    }

    /**
     * These HTTP statuses all lie in 401–504, apart from the 1000-range ERROR codes, so a caller
     * can tell a server status from a failure classified locally.
     */
    companion object {

        private const val BAD_GATEWAY = 502

        private const val UNAUTHORIZED = 401

        private const val SERVICE_UNAVAILABLE = 503

        private const val GATEWAY_TIMEOUT = 504

        private const val REQUEST_TIMEOUT = 408

        private const val INTERNAL_SERVER_ERROR = 500

        private const val FORBIDDEN = 403

        private const val NOT_FOUND = 404

        fun handleException(e: Throwable): ResponseThrowable {

            if (e is HttpException) {

                // Starts with HTTP_ERROR, but both branches below overwrite code with the real
                // status and set the same message. A 404 therefore yields code 404 and a 400
                // yields 400, and HTTP_ERROR never survives this path.
                val ex = ResponseThrowable(e, ERROR.HTTP_ERROR)
                when (e.code()) {
                    REQUEST_TIMEOUT,
                    GATEWAY_TIMEOUT,
                    INTERNAL_SERVER_ERROR,
                    BAD_GATEWAY,
                    SERVICE_UNAVAILABLE,
                    FORBIDDEN,
                    UNAUTHORIZED,
                    NOT_FOUND -> {
                        ex.code = e.code()
                        ex.message = "网络异常,请检查您的网络"
                        return ex
                    }
                    else -> {
                        ex.code = e.code()
                        ex.message = "网络异常,请检查您的网络"
                        return ex
                    }
                }
            } else if (e is ServerException) {

                // ServerException is an inner class, so it can only be created through an
                // ExceptionHandler instance. Its code and message pass through unchanged,
                // including the defaults 0 and null if they were never set.
                val ex = ResponseThrowable(e, e.code)
                ex.message = e.message
                return ex
            } else if (e is JsonParseException
                    || e is JSONException
                    || e is ParseException) {

                // Gson's and org.json's parse exceptions and Android's ParseException all share
                // PARSE_ERROR.
                val ex = ResponseThrowable(e, ERROR.PARSE_ERROR)
                ex.message = "数据解析出错"
                return ex

            } else if (e is ConnectException) {

                val ex = ResponseThrowable(e, ERROR.CONNECT_ERROR)
                ex.message = "连接失败"
                return ex

            } else if (e is SSLHandshakeException) {

                val ex = ResponseThrowable(e, ERROR.SSL_ERROR)
                ex.message = "证书验证失败"
                return ex
            } else if (e is UnknownServiceException) {

                val ex = ResponseThrowable(e, ERROR.UN_KNOWN_SERVICE)
                ex.message = "网络安全策略不允许"
                return ex
            }else if (e is SocketTimeoutException) {

                val ex = ResponseThrowable(e, ERROR.CONNECTION_TIMEOUT)
                ex.message = "连接超时"
                return ex

            } else {

                // Any type not matched above, for example an UnknownHostException, gets UNKNOWN.
                val ex = ResponseThrowable(e, ERROR.UNKNOWN)
                ex.message = "未知错误"
                return ex
            }
        }
    }
}
