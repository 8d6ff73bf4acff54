package com.zenbeno.learnbai.bean

/**
 * The WeChat pay request handed to PayUtil.wxpay, copied from the pay fields of an order reply.
 */
class WeChatBean(var data: DataBean) {

    /**
     * Every field is nullable and has no default, so each must be passed explicitly, in this
     * order.
     */
    class DataBean(
        var appId: String?,
        var nonceStr: String?,
        var packageX: String?,
        var partnerId: String?,
        var paySign: String?,
        var prepayId: String?,
        var signType: String?,
        var timeStamp: String?
    )
}
