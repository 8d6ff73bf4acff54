/*
 * Presenter for submitting an order. It loads the first page of shipping addresses. It creates
 * orders in two ways: with a password (type "1"), which then opens OrderDetailActivity, or for
 * WeChat (type "2"), which hands the payment parameters to PayUtil and stores the returned order
 * id on the activity. showPayView opens a popup to pick a payment method, and only selectIndex 2
 * goes on to create an order.
 */
package com.zenbeno.learnbai.com.presenter.mall

import android.widget.ImageView
import android.widget.TextView

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.widget.view.ComPopupView
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.AddressListBean
import com.zenbeno.learnbai.bean.CreditPayBean
import com.zenbeno.learnbai.bean.WeChatBean
import com.zenbeno.learnbai.bean.WechatPayBean
import com.zenbeno.learnbai.com.model.CMallModel
import com.zenbeno.learnbai.com.view.mall.SubmitOrderActivity
import com.zenbeno.learnbai.com.view.person.OrderDetailActivity
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.util.PayUtil
import com.zenbeno.learnbai.widget.PaySelectorView
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent

class SubmitOrderActivityPresenter : BasePresenter<SubmitOrderActivity,CMallModel>() {

    override fun initModel(): Class<CMallModel> {
        return CMallModel::class.java
    }

    fun addressList() {
        // Only page "1" is requested, so addresses beyond the first page are never loaded here.
        model.addressList(mapOf("pageNumber" to "1"),view!!.lifeSubject,object : NetObserver<AddressListBean>(){
            override fun onNext(code: Int, message: String, t: AddressListBean) {
                view?.addressList(t)
            }
        })
    }
    fun createOrder(id:Int,password:String,details:String,s_id:Int,amount:String) {
        // type is fixed at "1" for this path. On success, the id of the created order is passed to
        // OrderDetailActivity under "id".
        model.createOrder(mapOf("id" to id.toString(),"type" to "1","password" to password,"details" to details,"s_id" to s_id.toString(),"amount" to amount),view!!.lifeSubject,object : NetObserver<CreditPayBean>(showDialog = true){
            override fun onNext(code: Int, message: String, t: CreditPayBean) {
                view?.startIntent(OrderDetailActivity::class.java, mapOf("id" to t.data.id),true)
            }
        })
    }
    fun weChatCreateOrder(id:Int,details:String,s_id:Int,amount:String) {
        model.weChatCreateOrder(mapOf("id" to id.toString(),"type" to "2","details" to details,"s_id" to s_id.toString(),"amount" to amount),view!!.lifeSubject,object : NetObserver<WechatPayBean>(showDialog = true){
            override fun onNext(code: Int, message: String, t: WechatPayBean) {
                // If the view is gone or t.data is null, nothing happens: no payment starts and
                // weChatId stays unchanged.
                view?.let { activity ->
                    t.data?.let {
                        // Each payment field is copied one to one from the WechatPayBean data into
                        // WeChatBean.DataBean, which is the form PayUtil.wxpay takes.
                        PayUtil.getInstance().wxpay(activity,WeChatBean(
                            WeChatBean.DataBean(
                                appId = it.appId,
                                nonceStr = it.nonceStr,
                                packageX = it.packageX,
                                partnerId = it.partnerId,
                                paySign = it.paySign,
                                prepayId = it.prepayId,
                                signType = it.signType,
                                timeStamp = it.timeStamp
                            )
                        ))
                        // The order id is saved on the activity only after wxpay has been called.
                        view?.weChatId = it.oId
                    }
                }
            }
        })
    }

    /**
     * 打开选择支付方式
     */
    fun showPayView(id:Int,details:String,s_id:Int,amount:String) {
        val comPopupView = ComPopupView(view, R.layout.dialog_sel_pay)
        (comPopupView.contentView.findViewById(R.id.ivClose) as ImageView).setOnClickListener {
            comPopupView.dismiss()
        }
        val paySelectView = comPopupView.contentView.findViewById(R.id.paySelectView) as PaySelectorView
        (comPopupView.contentView.findViewById(R.id.tvSubmit) as TextView).setOnClickListener {
            // The popup closes before the choice is checked, so after the toast the user has to
            // open it again.
            comPopupView.dismiss()
            // Only index 2 leads to an order, through weChatCreateOrder. Every other value,
            // including no selection, just shows the toast.
            when(paySelectView.selectIndex){
                2 -> {
                    weChatCreateOrder(id,details,s_id,amount)
                }
                else -> {
                    "请选择支付方式".showToast()
                }
            }
        }
        // The popup is shown relative to the activity's loadLayout.
        comPopupView.show(view?.loadLayout)
    }
}
