/*
 * Receives the payment reply that WeChat sends back. onCreate hands the launching intent to a
 * newly created API object, with this activity as the handler that gets onResp, and then finishes
 * at once without showing any UI of its own. Only pay responses are acted on: success posts
 * WxPayEvent on the default EventBus, a user cancel shows 支付已取消, and any other error code shows
 * 支付失败.
 */
package com.zenbeno.learnbai.wxapi

import android.app.Activity
import android.os.Bundle
import com.renvalor.news.utils.showToast
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenbeno.learnbai.BaseConstant
import com.zenbeno.learnbai.bean.event.WxPayEvent
import org.greenrobot.eventbus.EventBus

/**
 * 微信支付结果回调: WeChat hands the pay reply to this activity; a success is posted as WxPayEvent.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, BaseConstant.WeChatPay.APP_ID).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp.type != ConstantsAPI.COMMAND_PAY_BY_WX) return
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> EventBus.getDefault().post(WxPayEvent())
            BaseResp.ErrCode.ERR_USER_CANCEL -> showToast("支付已取消")
            else -> showToast("支付失败")
        }
    }
}
