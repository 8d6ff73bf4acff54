/*
 * Presents the open-class detail screen: it loads the class, toggles its collect state, reports
 * playback, and drives two purchase flows through bottom dialogs. Buying the class runs
 * addressList, then showOrder, then pay's password popup, then addVideoOrder, and on success
 * subscribeOk opens the success screen and closes this one. Buying a membership runs vipList,
 * which fills the shared lazy hotVipAdapter, then showVipOrder, where an item click calls buyVip,
 * which starts WeChat payment. Each network call is tied to the view's lifecycle subject, so the
 * view must be attached when a call starts.
 */
package com.zenbeno.learnbai.student.presenter.home

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.util.PhoneUtils
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.AddVideoOrderBean
import com.zenbeno.learnbai.bean.AddressListBean
import com.zenbeno.learnbai.bean.BuyVipBean
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.OpenClassDetailBean
import com.zenbeno.learnbai.bean.VipListBean
import com.zenbeno.learnbai.bean.WeChatBean
import com.zenbeno.learnbai.bean.event.ArticleCollectEvent
import com.zenbeno.learnbai.com.view.person.AddressListActivity
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.student.adapter.HotVipAdapter
import com.zenbeno.learnbai.student.model.SHomeModel
import com.zenbeno.learnbai.student.view.home.OpenClassDetailActivity
import com.zenbeno.learnbai.student.view.home.SubscribeCourseOKActivity
import com.zenbeno.learnbai.util.PayUtil
import com.zenbeno.learnbai.widget.PayPopupView
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent
import com.renvalor.news.utils.startIntentResult

import org.greenrobot.eventbus.EventBus

/**
 * Binds the detail activity as view and SHomeModel as model; the `getView()!!` calls below throw
 * if the view is gone when a request begins.
 */
class OpenClassDetailActivityPresenter : BasePresenter<OpenClassDetailActivity, SHomeModel>() {


    override fun initModel()= SHomeModel::class.java

    /**
     * Each showOrder call builds a fresh dialog and replaces this reference, so dissDialog and the
     * close buttons act only on the latest one.
     */
    private var orderDialog: BaseDialog? = null
    private var vipDialog: BaseDialog? = null
    fun openClassDetail(id: Int) {
        getModel().openClassDetail(mapOf("id" to id.toString()), getView()!!.getLifeSubject(), object : NetObserver<OpenClassDetailBean>() {
            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                // Error type 999 closes the screen, while any other error lets the view show its
                // own error state; the base onError runs first in both cases.
                if (errType == 999) {
                    getView()?.finish()
                } else {
                    getView()?.detailError()
                }
            }

            override fun onNext(code: Int, message: String?, bean: OpenClassDetailBean) {
                getView()?.detail(bean)
            }
        })
    }

    fun collectVideo(id: Int) {
        getModel().collectVideo(mapOf("id" to id.toString()), getView()!!.getLifeSubject(), object : NetObserver<GoodsCollectBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: GoodsCollectBean) {
                // The collect result is broadcast on the default EventBus before the local view
                // updates, so other subscribers learn the new state for this id.
                EventBus.getDefault().post(ArticleCollectEvent(id, bean.data, 2))
                getView()?.collectVideo(bean.data, id)
            }
        })
    }

    fun playVideo(id: Int) {
        getModel().playVideo(mapOf("id" to id.toString()), getView()!!.getLifeSubject(), object : NetObserver<BaseEntity>(false) {
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {

            }
        })
    }

    // 购买视频
    fun addVideoOrder(id: Int, password: String) {
        // The class id and the password typed into the pay popup are sent together; only a
        // successful response reaches subscribeOk.
        getModel().addVideoOrder(mapOf("id" to id.toString(), "password" to password), getView()!!.getLifeSubject(), object : NetObserver<AddVideoOrderBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: AddVideoOrderBean) {
                subscribeOk(id)
            }
        })
    }

    //获取地址列表
    fun addressList(id:Int,cover:String,title:String,time:String,money:String){
        // Only the first page of addresses is requested, because just its first entry is used as
        // the default delivery address.
        getModel().addressList(mapOf("pageNumber" to "1"), getView()!!.getLifeSubject(), object : NetObserver<AddressListBean>() {
            override fun onNext(code: Int, message: String?, bean: AddressListBean) {
                // Mail is always enabled here; an empty or null list passes null, so the dialog
                // shows its no-address text, while a list of, say, three addresses preselects the
                // first.
                showOrder(id,cover,title,time,money,true, if (CollectionUtil.isEmpty(bean.data?.list)) null else bean.data!!.list[0])
            }
        })
    }

    /**
     * When mailState is false the address block is hidden and addressBean is ignored; when it is
     * true but addressBean is null, only the visibility of the block changes.
     */
    fun showOrder(id: Int, cover: String, title: String, time: String, money: String, mailState: Boolean, addressBean: AddressListBean.DataBean.ListBean? = null) {
        orderDialog = BaseDialog.Builder(getView())
                .setViewId(R.layout.dialog_to_one_order)//设置dialogmain的布局
                .setGravity(Gravity.BOTTOM).setWidthdp(360)
                .setAnimation(R.style.Scale_aniamtion)
                .isOnTouchCanceled(true)//是否触摸dialog外让dialog消失
                .addViewOnClickListener(R.id.ivClose) {
                    orderDialog?.dismiss()
                }
                .addViewOnClickListener(R.id.tvUsePocket) {
                    pay(id)
                    orderDialog?.dismiss()
                }
                .builder()
        // These views are looked up only after builder() creates the dialog, which is why the
        // dialog reference is force-unwrapped here.
        val addressLayout = orderDialog!!.getView<LinearLayout>(R.id.addressLayout)
        val addressInfoLayout = orderDialog!!.getView<RelativeLayout>(R.id.addressInfoLayout)
        val nameText = orderDialog!!.getView<TextView>(R.id.nameText)
        val phoneText = orderDialog!!.getView<TextView>(R.id.phoneText)
        val addressText = orderDialog!!.getView<TextView>(R.id.addressText)
        val noAddressText = orderDialog!!.getView<TextView>(R.id.noAddressText)
        addressLayout.setOnClickListener {
            // Tapping the address block opens the address list for a result with request code 111
            // and a type value of 1.
            startIntentResult(getView(),111, AddressListActivity::class.java, mapOf("type" to 1))
        }
        if (mailState) {
            addressLayout.visibility = View.VISIBLE
            if(addressBean!=null){
                noAddressText.visibility=View.GONE
                addressInfoLayout.visibility=View.VISIBLE
                nameText.text = "收货人：${formatStr(addressBean.name)}"
                // The phone number goes through PhoneUtils.phoneStar before display instead of
                // being shown as stored.
                phoneText.text = PhoneUtils.phoneStar(formatStr(addressBean.phone))
                addressText.text = "收货地址：${addressBean.province}${addressBean.city}${formatStr(addressBean.area)}${formatStr(addressBean.particular)}"
            }
        } else {
            addressLayout.visibility = View.GONE
        }


        val titleText = orderDialog!!.getView<TextView>(R.id.tvTitle)
        titleText.text = title

        val timeText = orderDialog!!.getView<TextView>(R.id.tvTime)
        timeText.text = ""


        val moneyText = orderDialog!!.getView<TextView>(R.id.tvMoney)
        // The same price string fills both the amount and the pocket-payment row, each with the
        // credit suffix appended.
        moneyText.text = money + "学分"

        val pocketText = orderDialog!!.getView<TextView>(R.id.tvPocket)
        pocketText.text = "$money" + "学分"

        // Glide's frame option picks a still from a video source, so the cover URL can be a video
        // as well as an image.
        Glide.with(getView()!! ).setDefaultRequestOptions(
                RequestOptions()
                        .frame(1000000)
            .centerCrop()).load(cover).into(orderDialog!!.getView<ImageView>(R.id.ivHead))

        orderDialog?.show()
    }

    /**
     * Lets the activity dismiss the order dialog from outside, for example once it gets an address
     * back.
     */
    fun dissDialog(){
        orderDialog?.dismiss()
    }

    private fun pay(id: Int) {
        // The popup is created per payment; once the password is entered it closes itself and
        // forwards the password to addVideoOrder with the same class id.
        val passwordView = PayPopupView(getView())
        passwordView.setPasswordListener(object : PayPopupView.PasswordListener {
            override fun getPassword(password: String) {
                passwordView.dismiss()
                addVideoOrder(id, password)
            }
        })
        passwordView.show(getView()?.getLoadLayout())
    }


    /**
     * The success screen is started with type 2 and the class id, and then the detail screen
     * finishes so that back does not return to it.
     */
    fun subscribeOk(id: Int) {
        getView()?.apply {
            startIntent(toActivity = SubscribeCourseOKActivity::class.java, values = mapOf("type" to 2,"id" to id))
        }
        getView()?.finish()
    }


    fun vipList() {
        getModel().vipList(mapOf(), getView()!!.getLifeSubject(), object : NetObserver<VipListBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: VipListBean) {
                // An empty member list shows a toast and no dialog; otherwise the adapter data is
                // replaced before the dialog opens, so click positions refer to the new list.
                if (CollectionUtil.isEmpty(bean.data.member_list)) {
                    showToast("暂无会员列表,可联系客服了解")
                } else {
                    hotVipAdapter.replaceData(bean.data.member_list)
                    showVipOrder()
                }
            }
        })
    }

    fun showVipOrder() {
        // Like the order dialog, a new VIP dialog is built on every call and its reference is
        // replaced.
        vipDialog = BaseDialog.Builder(getView())
                .setViewId(R.layout.dialog_vip_list)//设置dialogmain的布局
                .setGravity(Gravity.BOTTOM).setWidthdp(360)
                .setAnimation(R.style.Scale_aniamtion)
                .isOnTouchCanceled(true)//是否触摸dialog外让dialog消失
                .addViewOnClickListener(R.id.ivClose) {
                    vipDialog?.dismiss()
                }
                .builder()
        val view = vipDialog!!.getView<RecyclerView>(R.id.recyclerView)
        getView()?.let {
            view?.layoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
            view?.adapter = hotVipAdapter
        }
        // The listener is reassigned on each show; a click reads the id at that position from the
        // adapter's current data, buys it and closes the dialog.
        hotVipAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            buyVip(hotVipAdapter.data[position].id)
            vipDialog?.dismiss()
        }
        vipDialog?.show()
    }

    /**
     * One adapter instance is shared by every VIP dialog and is created on first use.
     */
    private val hotVipAdapter: HotVipAdapter by lazy { HotVipAdapter() }

    private fun buyVip(id: Int) {
        // The order is placed with payType 1, and the returned signature fields are copied one by
        // one into a WeChatBean for PayUtil's WeChat payment.
        getModel().buyVip(mapOf("id" to id.toString(), "payType" to "1"), getView()!!.getLifeSubject(), object : NetObserver<BuyVipBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: BuyVipBean) {
                // Payment starts only if the view is still attached and the response carries data;
                // otherwise the success response is ignored.
                getView()?.let { context ->
                    bean.data?.let {
                        PayUtil.instance.wxpay(context, WeChatBean(
                                WeChatBean.DataBean(it.appId, it.nonceStr, it.packageX, it.partnerId, it.paySign, it.prepayId, it.signType, it.timeStamp)))
                    }
                }

            }
        })
    }




}
