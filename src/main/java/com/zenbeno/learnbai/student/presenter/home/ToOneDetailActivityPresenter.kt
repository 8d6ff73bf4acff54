/*
 * Presenter for the one-to-one course detail screen: each public method sends a request through
 * SHomeModel, tied to the view's lifeSubject, and NetObserver callbacks push the results back into
 * the ToOneDetailActivity. Ordering runs as a chain: addressList fetches the first saved address
 * and calls showOrder, which builds a bottom order dialog. The dialog's order button calls pay,
 * which shows PayWayPopupView, and its onPay calls addCurriculumOrders, which passes the returned
 * payment fields to PayUtil's WeChat pay. The one piece of shared state is orderDialog, replaced
 * on every showOrder call and dismissed by dissDialog.
 */
package com.zenbeno.learnbai.student.presenter.home

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.PhoneUtils
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.AddressListBean
import com.zenbeno.learnbai.bean.CoursePayBean
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.IfLiveStateBean
import com.zenbeno.learnbai.bean.OneToOneDetailBean
import com.zenbeno.learnbai.bean.UserSigBean
import com.zenbeno.learnbai.bean.WeChatBean
import com.zenbeno.learnbai.bean.event.ToOneCollectEvent
import com.zenbeno.learnbai.com.view.person.AddressListActivity
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.student.model.SHomeModel
import com.zenbeno.learnbai.student.view.home.SubscribeCourseOKActivity
import com.zenbeno.learnbai.student.view.home.ToOneDetailActivity
import com.zenbeno.learnbai.util.PayUtil
import com.zenbeno.learnbai.widget.PayWayPopupView
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent
import com.renvalor.news.utils.startIntentResult
import org.greenrobot.eventbus.EventBus

class ToOneDetailActivityPresenter : BasePresenter<ToOneDetailActivity, SHomeModel>() {

    /**
     * Holds the dialog built by the latest showOrder call; earlier dialogs are no longer reachable
     * through it, so dissDialog only closes the newest one.
     */
    private var orderDialog: BaseDialog? = null

    override fun initModel(): Class<SHomeModel> {
        return SHomeModel::class.java
    }

    /**
     * Asks the server whether this user may join the live class with the given id; the view enters
     * the room with inviteCode only when isData is true, otherwise a toast is shown.
     */
    fun ifLiveState(inviteCode: String, id: Int) {
        getModel().ifLiveState(mapOf("id" to id.toString()), view!!.lifeSubject, object : NetObserver<IfLiveStateBean>(showDialog = true) {
            override fun onNext(code: Int, message: String, bean: IfLiveStateBean) {
                if (bean.isData)
                    view?.enterBjyRoom(inviteCode)
                else
                    showToast("还不能进直播,当前的辅导对象不是您")
            }
        })
    }

    /**
     * Requests a user signature with no parameters and hands it to the view together with classId,
     * which the request itself never uses.
     */
    fun getUserSig(classId: Int) {
        getModel().getUserSig(mapOf(), view!!.lifeSubject, object : NetObserver<UserSigBean>(showDialog = true) {
            override fun onNext(code: Int, message: String, bean: UserSigBean) {
                view?.getUserSig(bean, classId)
            }
        })
    }

    /**
     * Loads page 1 of the address list and opens the order dialog with mailing required,
     * preselecting the first address; an empty or null list passes null, so the user must pick one
     * before ordering.
     */
    fun addressList(id: Int, cover: String, name: String, time: String, money: String, payMoney: String) {
        getModel().addressList(mapOf("pageNumber" to "1"), view!!.lifeSubject, object : NetObserver<AddressListBean>() {
            override fun onNext(code: Int, message: String, bean: AddressListBean) {
                showOrder(id, cover, name, time, money, payMoney, true, if (CollectionUtil.isEmpty(bean.data?.list)) null else bean.data.list[0])
            }
        })
    }

    fun oneToOneDetail(id: Int) {
        getModel().oneToOneDetail(mapOf("id" to id.toString()), view!!.lifeSubject, object : NetObserver<OneToOneDetailBean>() {
            override fun onNext(code: Int, message: String, bean: OneToOneDetailBean) {
                view?.detail(bean)
            }

            // Calls super first so the default error handling still runs, then lets the view show
            // its error state.
            override fun onError(errType: Int, errMessage: String) {
                super.onError(errType, errMessage)
                view?.detailError()
            }
        })
    }

    /**
     * An addressId of -1 marks "no address" and is sent as an empty s_id, while payType is always
     * "1"; if the response has no data, no payment is started.
     */
    private fun addCurriculumOrders(id: Int, addressId: Int) {
        getModel().addCurriculumOrders(mapOf("id" to id.toString(), "s_id" to if (-1 == addressId) "" else addressId.toString(), "payType" to "1"), view!!.lifeSubject, object : NetObserver<CoursePayBean>(showDialog = true) {
            override fun onNext(code: Int, message: String, bean: CoursePayBean) {
                view?.run {
                    bean.data?.let { data ->
                        PayUtil.getInstance().wxpay(this, WeChatBean(WeChatBean.DataBean(data.appId,
                            data.nonceStr,
                            data.packageX,
                            data.partnerId,
                            data.paySign,
                            data.prepayId,
                            data.signType,
                            data.timeStamp)))
                    }
                }
            }
        })
    }

    fun showOrder(id: Int, cover: String, name: String, time: String, money: String, payMoney: String, mailState: Boolean, addressBean: AddressListBean.DataBean.ListBean? = null) {
        // Captured by the order-button listener below, so the click sees any address id assigned
        // later in this method; it stays -1 when no address is preselected.
        var addressId = -1
        orderDialog = BaseDialog.Builder(view)
            .setViewId(R.layout.dialog_one_detail_order)
            .setGravity(Gravity.BOTTOM)
            .setWidthdp(360)
            .setAnimation(R.style.Scale_aniamtion)
            .isOnTouchCanceled(true)
            .addViewOnClickListener(R.id.ivClose, View.OnClickListener { view1: View? ->
                orderDialog?.dismiss()
            })
            .addViewOnClickListener(R.id.tvOrder, View.OnClickListener { view1: View? ->
                if (mailState && addressId == -1) {
                    // When mailing is required and no address id is set, the click stops here and
                    // neither pay nor dismiss runs.
                    showToast("请选择地址")
                    return@OnClickListener
                }
                // The pay popup is opened before the dialog is dismissed, and it is anchored on
                // the view's loadLayout, not on this dialog.
                pay(id, payMoney, addressId)
                orderDialog?.dismiss()
            })
            .builder()
        // Views are looked up only after builder() has created the dialog, hence the non-null
        // assertions on orderDialog.
        val cvAddress = orderDialog!!.getView<LinearLayout>(R.id.cvAddress)
        val llAddress = orderDialog!!.getView<RelativeLayout>(R.id.llAddress)
        val tvName = orderDialog!!.getView<TextView>(R.id.tvName)
        val tvPhone = orderDialog!!.getView<TextView>(R.id.tvPhone)
        val tvAddress = orderDialog!!.getView<TextView>(R.id.tvAddress)
        val tvNoAddress = orderDialog!!.getView<TextView>(R.id.tvNoAddress)
        cvAddress.setOnClickListener {
            // Request code 111 marks this launch so that the returned address selection can be
            // matched to it; type 1 is passed as an extra.
            startIntentResult(view, 111, AddressListActivity::class.java, mapOf("type" to 1))
        }
        if (mailState) {
            cvAddress.visibility = View.VISIBLE
            // With no address bean, the address views keep their layout defaults, and addressId
            // remains -1.
            if (null != addressBean) {
                tvNoAddress.visibility = View.GONE
                llAddress.visibility = View.VISIBLE
                addressId = addressBean.id
                tvName.text = "收货人：${addressBean.name.formatStr()}"
                tvPhone.text = PhoneUtils.phoneStar(addressBean.phone.formatStr())
                tvAddress.text = "收货地址：${addressBean.province}${addressBean.city}${addressBean.area.formatStr()}${addressBean.particular.formatStr()}"
            }
        } else
            cvAddress.visibility = View.GONE
        loadImage(orderDialog!!.getView<ImageView>(R.id.ivCover), cover)
        orderDialog!!.getView<TextView>(R.id.tvTitle).text = name
        // Splits at the daily marker so the daily part moves to its own line, e.g. "周一 10:00
        // 每日2小时" becomes "周一 10:00" then "每日2小时".
        if (CommonUtil.isNoEmpty(time) && time.contains("每日")) {
            orderDialog!!.getView<TextView>(R.id.tvTime).text = time.split("每日")[0].trim() + "\n每日" + time.split("每日")[1]
        } else {
            orderDialog!!.getView<TextView>(R.id.tvTime).text = time.formatStr()
        }
        orderDialog!!.getView<TextView>(R.id.tvMoney).text = money
        orderDialog!!.getView<TextView>(R.id.tvPocket).text = payMoney
        orderDialog?.show()
    }

    fun dissDialog() {
        orderDialog?.dismiss()
    }

    private fun pay(id: Int, payMoney: String, addressId: Int) {
        // This local val shadows the presenter's view property, which is why the show call below
        // must reach it through this@ToOneDetailActivityPresenter.
        val view = PayWayPopupView(view).setMoney(payMoney)
        view.onPayListener = object : PayWayPopupView.OnPayListener {
            override fun onPay(i: Int) {
                // The selected pay option i is ignored, because addCurriculumOrders always sends
                // payType "1".
                addCurriculumOrders(id, addressId)
                view.dismiss()
            }
        }
        view.show(this@ToOneDetailActivityPresenter.view?.loadLayout)
    }

    /**
     * Opens the success screen with type 1 and the course id, then finishes the detail screen.
     */
    fun subscribeOk(id: Int) {
        view?.let { startIntent(it, SubscribeCourseOKActivity::class.java, mapOf("type" to 1, "id" to id)) }
        view?.finish()
    }

    fun oneToOneCollect(id: Int) {
        getModel().oneToOneCollect(mapOf("id" to id.toString()), view!!.lifeSubject, object : NetObserver<GoodsCollectBean>(showDialog = true) {
            override fun onNext(code: Int, message: String, bean: GoodsCollectBean) {
                // The event is posted before the view updates, so other EventBus subscribers get
                // the same id and collect state that this screen displays.
                EventBus.getDefault().post(ToOneCollectEvent(id, bean.data))
                view?.collect(bean.data)
            }
        })
    }
}
