/*
 * Presenter for the hot production list fragment: it pages through the list, loads the VIP list,
 * collects videos and starts VIP purchases, and ties each request to the fragment's lifeSubject.
 * List results go to HotProductionListFragment together with a success flag, so the view gets a
 * call both on data and on failure. buyVip, showOrder and pay use the fragment's activity as the
 * context, so they need the fragment to be attached. showOrder builds a bottom dialog whose buy
 * button calls pay, and choosing a payment way there closes the popup and calls subscribeOk.
 */
package com.zenbeno.learnbai.student.presenter.home

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.sylario.frame.base.presenter.BasePresenter
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.BuyVipBean
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.HotProductionBean
import com.zenbeno.learnbai.bean.VipListBean
import com.zenbeno.learnbai.bean.WeChatBean
import com.zenbeno.learnbai.bean.event.ArticleCollectEvent
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.student.model.SHomeModel
import com.zenbeno.learnbai.student.view.home.HotProductionListFragment
import com.zenbeno.learnbai.util.PayUtil
import com.zenbeno.learnbai.widget.PayWayPopupView
import org.greenrobot.eventbus.EventBus

class HotProductionListFragmentPresenter:BasePresenter<HotProductionListFragment,SHomeModel>() {
    override fun initModel(): Class<SHomeModel> {
        return SHomeModel::class.java
    }
    fun buyVip(id: Int) {
        // payType is always "1"; a missing activity or a null bean.data means no payment starts,
        // and otherwise the fields go to PayUtil.wxpay in the same order as in the detail
        // presenter.
        getModel()!!.buyVip(mapOf("id" to id.toString(),"payType" to "1"),getView()!!.lifeSubject,object :NetObserver<BuyVipBean>(showToast = true){
            override fun onNext(code: Int, message: String?, bean: BuyVipBean) {
                getView()?.let {
                    it.activity?.let { activity ->
                        bean.data?.let { data ->
                            PayUtil.getInstance().wxpay(activity,
                                    WeChatBean(WeChatBean.DataBean(data.appId,data.nonceStr, data.packageX,
                                            data.partnerId, data.paySign,
                                            data.prepayId, data.signType,
                                            data.timeStamp)
                                    )
                            )
                        }
                    }
                }
            }

        })
    }

    fun hotProductionList(loadType: Int ,pageNumber:Int,type:Int,name:String) {
        // type -1 sends an empty type, while for example type 3 sends "3"; video_type is always
        // "2", and pageNumber is sent as text.
        getModel()!!.hotProductionList(mapOf(
                "type" to if(type==-1) "" else "$type",
                "name" to name,
                "video_type" to "2",
                "pageNumber" to "$pageNumber"
                ),getView()!!.lifeSubject,object :NetObserver<HotProductionBean>(){
            override fun onNext(code: Int, message: String?, bean: HotProductionBean) {
                // loadType goes back unchanged with the bean and true, so the view can tell which
                // load this page answers.
                getView()?.hotProductionList(bean,loadType,true)
            }

            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                // On failure the view still gets a call, with a null bean, false and the same
                // loadType.
                getView()?.hotProductionList(null,loadType,false)
            }
        })
    }

    fun vipList() {
        // Passes the bean to the view as it is, with no empty check and no toast flag, unlike the
        // detail presenter.
        getModel()!!.vipList(mapOf(),getView()!!.lifeSubject,object :NetObserver<VipListBean>(){
            override fun onNext(code: Int, message: String?, bean: VipListBean) {
                getView()?.vipList(bean)
            }
        })
    }

    fun collectVideo(id:Int){
        getModel()!!.collectVideo(mapOf("id" to id.toString()),getView()!!.lifeSubject,object :NetObserver<GoodsCollectBean>(showToast = true){
            override fun onNext(code: Int, message: String?, bean: GoodsCollectBean) {
                // Only posts the event, with 2 as its third argument; this presenter does not call
                // the view after a collect.
                EventBus.getDefault().post(ArticleCollectEvent(id, bean.data,2))
            }
        })
    }

    /**
     * Holds the dialog from the latest showOrder call, so both click listeners dismiss the current
     * one.
     */
    private var orderDialog: BaseDialog ?=null

    fun showOrder() {
        // getView()!! requires an attached fragment; a new bottom dialog, 360dp wide, replaces
        // orderDialog on each call.
        orderDialog = BaseDialog.Builder(getView()!!.activity).setViewId(R.layout.dialog_to_one_order)
            .setGravity(Gravity.BOTTOM)
            .setWidthdp(360)
            .setAnimation(R.style.Scale_aniamtion)
            .isOnTouchCanceled(true)
            .addViewOnClickListener(R.id.ivClose, View.OnClickListener {
                orderDialog?.dismiss()
            })
            .addViewOnClickListener(R.id.btnBuy, View.OnClickListener {
                // pay runs before the dismiss, so the payment popup is opened while the order
                // dialog is still showing.
                pay()
                orderDialog?.dismiss()
            })
            .builder()
        // Loads a fixed remote image into ivCover; getView()!! assumes the layout contains that
        // view.
        loadImage(orderDialog!!.getView<ImageView>(R.id.ivCover),
            "https://imgsrc.baidu.com/baike/pic/item/a71ea8d3fd1f4134f2e773e5291f95cad0c85e5c.jpg"
        )
        orderDialog?.show()
    }

    fun pay() {
        // Uses the fragment's activity as the context; any chosen index closes the popup and calls
        // subscribeOk.
        var payView = PayWayPopupView(getView()!!.activity)
        payView.setSelectPayListener(object : PayWayPopupView.SelectPayListener {
            override fun selectPay(i: Int) {
                payView.dismiss()
                subscribeOk()
            }
        })
        payView.show(getView()?.loadLayout)
    }

    private fun subscribeOk() {
    }
}
