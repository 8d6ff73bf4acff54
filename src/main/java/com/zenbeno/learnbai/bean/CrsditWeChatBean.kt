package com.zenbeno.learnbai.bean

import com.google.gson.annotations.SerializedName
import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/credithour/addCreditHourOrders: the WeChat pay request for credits.
 */
class CrsditWeChatBean : BaseEntity() {
    var data: DataBean? = null

    class DataBean {
        var appId: String? = null
        var nonceStr: String? = null
        @SerializedName("package")
        var packageX: String? = null
        var partnerId: String? = null
        var paySign: String? = null
        var prepayId: String? = null
        var signType: String? = null
        var timeStamp: String? = null
    }
}
