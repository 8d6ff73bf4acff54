package com.zenbeno.learnbai.net

import com.sylario.frame.entity.BaseEntity
import com.zenbeno.learnbai.util.UserUtil

/**
 * T is declared out so that an observer of X can be passed where an observer of X? is asked for.
 * The callers' other names for the two switches follow the first two; each defaults to the one before
 * it, so the one a caller names decides.
 */
abstract class NetObserver<out T : BaseEntity?>(
        isToast: Boolean? = true,
        isLoadDialog: Boolean? = false,
        showToast: Boolean? = isToast,
        isShowToast: Boolean? = showToast,
        isShowLoading: Boolean? = isLoadDialog,
        showDialog: Boolean? = isShowLoading,
        isShowDialog: Boolean? = showDialog,
        requestingDialog: Boolean? = isShowDialog,
        isProgress: Boolean? = requestingDialog,
        showLoading: Boolean? = isProgress,
        showLoadingDialog: Boolean? = showLoading,
        loadLayout: Boolean? = showLoadingDialog
) : HttpObserver<@UnsafeVariance T>(isShowToast, loadLayout) {

    companion object {
        //1、正常情况
        /** 成功返回数据  */
        const val RESPONSE_SUCCEED = 2000

        //2、错误情况
        /** token失效  */
        const val DATA_EXPIRED = -1
        const val OTHER_EXPIRED = -2
        /** 没有网络  */
        const val CONNECT_NO_ERROR = -3
        //系统异常
        /**
         * 系统异常
         */
        const val SYSTEM_EXCEPTION = 5000

        //约定错误数据:非token失效数据
        /** 帐号未注册  */
        const val ACCOUNT_NOT_REGISTERED = 2004
        /** 绑定电话号码  */
        const val BIND_PHONE_NUMBER = 2005
        /** 验证电话号码  */
        const val VERIFY_PHONE_NUMBER = 2006


        //3、约定错误数据:token失效数据
        /**
         * token失效，请重新登录(缺省或为空【401】/不合法【403】/已过期)
         */
        const val TOKEN = 2001
        /** token已过期，请重新登录  */
        const val TOKEN_EXPIRED = 2002
        /** token过期提示消息  */
        const val TOKEN_NULL = 2003
        const val TOKEN_NULL_EXPIRED = 2007
    }

    /**
     * Only code 2000 reaches the success callback; every other code, even inside a parsed body,
     * goes through dealError.
     */
    override fun onNext(httpResult: @UnsafeVariance T) {
        when (httpResult!!.code) {
            RESPONSE_SUCCEED -> {
                onNext(httpResult.code, httpResult.msg , httpResult)
            }
            // Token codes toast and report the error first, then log the user out with the server
            // message.
            TOKEN, TOKEN_EXPIRED, TOKEN_NULL, TOKEN_NULL_EXPIRED -> {
                dealError(httpResult.code, httpResult.msg)
                UserUtil.logout(httpResult.msg)
            }
            else -> {
                dealError(httpResult.code, httpResult.msg)
            }
        }
    }


}
