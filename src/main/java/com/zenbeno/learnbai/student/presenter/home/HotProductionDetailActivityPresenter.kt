/*
 * Presenter for the hot production detail screen: it sends detail, play, collect and VIP purchase
 * requests through SHomeModel, ties each request to the view's lifeSubject, and passes the results
 * back to HotProductionDetailActivity. vipList fills a HotVipAdapter that is created once and
 * shared, then calls showOrder. showOrder builds a bottom dialog with a horizontal list, and
 * tapping an item calls buyVip and closes the dialog. buyVip copies the returned payment fields
 * into a WeChatBean and hands it to PayUtil.wxpay together with the activity.
 */
package com.zenbeno.learnbai.student.presenter.home

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CollectionUtil
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.BuyVipBean
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.OpenClassDetailBean
import com.zenbeno.learnbai.bean.VipListBean
import com.zenbeno.learnbai.bean.WeChatBean
import com.zenbeno.learnbai.bean.event.ArticleCollectEvent
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.student.adapter.HotVipAdapter
import com.zenbeno.learnbai.student.model.SHomeModel
import com.zenbeno.learnbai.student.view.home.HotProductionDetailActivity
import com.zenbeno.learnbai.student.view.home.SubscribeCourseOKActivity
import com.zenbeno.learnbai.util.PayUtil
import com.zenbeno.learnbai.widget.PayWayPopupView
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent
import org.greenrobot.eventbus.EventBus

class HotProductionDetailActivityPresenter:BasePresenter<HotProductionDetailActivity,SHomeModel>() {
    /**
     * Supplies the model class to the base presenter; every request here goes through getModel()
     * as SHomeModel.
     */
    override fun initModel(): Class<SHomeModel> {
        return SHomeModel::class.java
    }

    /**
     * Sends id as a string under key "id"; getView()!! and getModel()!! mean this must only be
     * called while the presenter has a view and a model.
     */
    fun openClassDetail(id:Int) {
        getModel()!!.openClassDetail(mapOf("id" to id.toString()),getView()!!.lifeSubject,object :NetObserver<OpenClassDetailBean>(){
            override fun onNext(code: Int, message: String?, bean: OpenClassDetailBean) {
                getView()?.detail(bean)
            }

            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                // After the base error handling, an errType of 999 closes the screen; any other
                // error makes the view show its error state through detailError.
                if(errType == 999) getView()?.finish()
                else getView()?.detailError()
            }
        })
    }

    /**
     * Reports playback of id to the server with loadLayout = false; the success handler is empty,
     * so nothing changes on screen.
     */
    fun playVideo(id:Int){
        getModel()!!.playVideo(mapOf("id" to id.toString()),getView()!!.lifeSubject,object :NetObserver<BaseEntity>(loadLayout = false){
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {

            }
        })
    }
    fun collectVideo(id:Int){
        getModel()!!.collectVideo(mapOf("id" to id.toString()),getView()!!.lifeSubject,object :NetObserver<GoodsCollectBean>(showToast = true){
            override fun onNext(code: Int, message: String?, bean: GoodsCollectBean) {
                // Posts an ArticleCollectEvent with id, the returned data and 2 for other
                // subscribers, then updates this view's collect state for the same id.
                EventBus.getDefault().post(ArticleCollectEvent(id, bean.data,2))
                getView()?.collectVideo(bean.data,id)
            }
        })
    }

    /**
     * Holds the dialog from the latest showOrder call; the close button and item clicks dismiss
     * whatever it references at click time.
     */
    private var orderDialog: BaseDialog ?=null
    fun vipList() {
        getModel()!!.vipList(mapOf(),getView()!!.lifeSubject,object :NetObserver<VipListBean>(showToast = true){
            override fun onNext(code: Int, message: String?, bean: VipListBean) {
                // An empty member list, as judged by CollectionUtil.isEmpty, only shows a toast
                // and no dialog; otherwise the adapter is filled first, so the dialog opens
                // already showing the items.
                if(CollectionUtil.isEmpty(bean.data.member_list)){
                    showToast("暂无会员列表,可联系客服了解")
                }else{
                    hotVipAdapter.replaceData(bean.data.member_list)
                    showOrder()
                }
            }
        })
    }
    /**
     * Created on first use and kept, so every dialog from showOrder reuses the same adapter and
     * the data that vipList last put into it.
     */
    private val hotVipAdapter by lazy { HotVipAdapter() }
    private fun buyVip(id: Int) {
        // payType is always sent as "1"; on success the payment fields are copied into
        // WeChatBean.DataBean in this order, and nothing starts if the view or bean.data is null.
        getModel()!!.buyVip(mapOf("id" to id.toString(),"payType" to "1"),getView()!!.lifeSubject,object :NetObserver<BuyVipBean>(showToast = true){
            override fun onNext(code: Int, message: String?, bean: BuyVipBean) {
                getView()?.let {
                    bean.data?.let { it1 -> PayUtil.getInstance().wxpay(it,
                            WeChatBean(WeChatBean.DataBean(it1.appId,it1.nonceStr, it1.packageX,
                                    it1.partnerId, it1.paySign,
                                    it1.prepayId, it1.signType,
                                    it1.timeStamp)
                            )
                    )
                    }
                }
            }

        })
    }
    fun showOrder() {
        // A new dialog is built on each call and replaces orderDialog; it sits at the bottom, is
        // 360dp wide and closes on an outside touch.
        orderDialog = BaseDialog.Builder(getView()).setViewId(R.layout.dialog_vip_list)
                .setGravity(Gravity.BOTTOM)
                .setWidthdp(360)
                .setAnimation(R.style.Scale_aniamtion)
                .isOnTouchCanceled(true)
                .addViewOnClickListener(R.id.ivClose, View.OnClickListener {
                    orderDialog?.dismiss()
                })
                .builder()

        val recyclerView = orderDialog!!.getView<RecyclerView>(R.id.recyclerVip)
        // The list is set up only when both the view and recyclerVip exist; it scrolls
        // horizontally.
        if (getView() != null&&recyclerView!=null ) {
            recyclerView.layoutManager = LinearLayoutManager(getView()!!, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = hotVipAdapter
        }
        // i indexes the adapter's current data, so buyVip gets the id of the tapped entry; the
        // dialog closes right after the request is sent, without waiting for its answer.
        hotVipAdapter.setOnItemClickListener { adapter, view, i ->
            buyVip(hotVipAdapter.data[i].id)
            orderDialog?.dismiss()
        }
        orderDialog?.show()
    }

    private fun pay() {
        // Shows a payment-way popup over the view's loadLayout; any choice, whatever index i is,
        // closes the popup and goes on to subscribeOk.
        var payView = PayWayPopupView(getView())
        payView.setSelectPayListener(object : PayWayPopupView.SelectPayListener {
            override fun selectPay(i: Int) {
                payView.dismiss()
                subscribeOk()
            }
        })
        payView.show(getView()?.loadLayout)
    }

    private fun subscribeOk() {
        // Opens SubscribeCourseOKActivity with type 2, then finishes this activity.
        getView()?.let { it.startIntent(SubscribeCourseOKActivity::class.java,mapOf("type" to 2)) }
        getView()?.finish()
    }
}
