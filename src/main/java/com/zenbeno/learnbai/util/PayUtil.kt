/*
 * Starts WeChat and Alipay payments from one shared singleton. wxpay copies server-supplied order
 * data into a PayReq and sends it to the WeChat client. aliPay runs the blocking Alipay request on
 * a new thread and passes the raw result map back through a Handler to the calling thread. There
 * it is wrapped as a PayResult and handed to the AlipayCallBack.
 */
package com.zenbeno.learnbai.util

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import com.sylario.frame.util.ToastUtil
import com.zenbeno.learnbai.bean.WeChatBean
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class PayUtil private constructor() {

    companion object {
        private const val SDK_PAY_FLAG = 1
        private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
        /**
         * by lazy uses the default synchronized mode, so concurrent first calls still build only
         * one PayUtil.
         */
        val instance : PayUtil by lazy { PayUtil() }

        /**
         * The property instance already compiles to a JVM getter named getInstance, so this
         * function is renamed to obtainInstance to avoid a signature clash.
         */
        @JvmName("obtainInstance")
        fun getInstance(): PayUtil = instance
    }

    interface AlipayCallBack {
        fun callBack(resultSet: PayResult)
    }

    /**
     * 微信支付
     *
     * @param wxPayRsp
     */
    fun wxpay(context: Context, wxPayRsp: WeChatBean) {
        //初始化微信api
        val msgApi = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, false)
        //在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
        msgApi.registerApp(WECHAT_APP_ID)
        //建议 调用支付前判断是否支持微信支付
        val isPaySupported = msgApi.isWXAppInstalled
        // When the WeChat client is not installed, the user only sees a toast and no request is
        // sent.
        if (!isPaySupported){
            ToastUtil.showShort("请先安装微信客户端")
            return
        } else {
            //支付
            val request = PayReq()
            request.appId =   wxPayRsp.data.appId
            request.partnerId =   wxPayRsp.data.partnerId
            request.prepayId = wxPayRsp.data.prepayId
            request.nonceStr = wxPayRsp.data.nonceStr
            request.timeStamp =

                wxPayRsp.data.timeStamp
            request.sign =
                     wxPayRsp.data.paySign
            request.packageValue = "Sign=WXPay"
            msgApi.sendReq(request)
        }
    }


    fun aliPay(
        activity: Activity,
        orderInfo: String,
        isShowPayLoading: Boolean,
        callBack: PayUtil.AlipayCallBack
    ) {
        // A Handler built without a Looper argument binds to the calling thread's Looper, so
        // aliPay must be called on a thread with a Looper, and the callback then runs on that
        // thread.
        val mHandler: Handler = object : Handler() {

            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    SDK_PAY_FLAG -> {
                        val obj = msg.obj as Map<String, String?>
                        val result = PayResult(obj)
                        callBack.callBack(result)
                    }
                }
            }
        }
        // payV2 blocks until the Alipay flow ends, so it runs on a fresh thread started for each
        // call instead of on the caller's thread.
        val runnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(activity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(orderInfo, isShowPayLoading)
            val message = Message.obtain()
            message.what = SDK_PAY_FLAG
            message.obj = result
            mHandler.sendMessage(message)
        }
        val payThread = Thread(runnable)
        payThread.start()
    }


    /**
     * 支付宝支付返回结果
     */
    inner class PayResult(rawResult: Map<String, String?>?) {
        var resultStatus: String? = null
            private set
        var result:String? = null
            private set
        var memo: String? = null
            private set


        /**
         * Only the exact keys resultStatus, result and memo are read and any other key is ignored;
         * a null map or a missing key leaves the matching property null.
         */
        init {
            if (null != rawResult) {
                for (key in rawResult.keys) {
                    if (TextUtils.equals(key, "resultStatus")) {
                        resultStatus = rawResult[key]
                    } else if (TextUtils.equals(key, "result")) {
                        result = rawResult[key]
                    } else if (TextUtils.equals(key, "memo")) {
                        memo = rawResult[key]
                    }
                }
            }
        }

        override fun toString(): String {
            // For example, a map holding only resultStatus=a gives
            // "resultStatus={a};memo={null};result={null}".
            return "resultStatus={" + resultStatus + "};memo=" + "{" + memo + "};result=" + "{" + result + "}"
        }

    }
}
