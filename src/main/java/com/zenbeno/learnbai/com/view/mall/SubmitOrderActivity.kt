/*
 * Confirms a purchase of one goods item passed in through the intent, then collects a delivery
 * address and a payment password. On start it loads the user's addresses and preselects the first
 * one, and the user can pick another through AddressListActivity. Submitting is blocked until
 * addressId holds a real id, and then the presenter is asked to show the pay view. showPw collects
 * the password and hands it to createOrder. A WxPayEvent received through EventBus opens the order
 * detail screen and closes this one.
 */
package com.zenbeno.learnbai.com.view.mall

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.util.PhoneUtils
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.AddressListBean
import com.zenbeno.learnbai.bean.SubmitGoodsBean
import com.zenbeno.learnbai.bean.event.WxPayEvent
import com.zenbeno.learnbai.com.presenter.mall.SubmitOrderActivityPresenter
import com.zenbeno.learnbai.com.view.person.AddressListActivity
import com.zenbeno.learnbai.com.view.person.OrderDetailActivity
import com.zenbeno.learnbai.widget.PayPopupView
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent
import com.renvalor.news.utils.startIntentResult
import kotlinx.android.synthetic.main.activity_submit_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubmitOrderActivity : BaseMvpActivity<SubmitOrderActivityPresenter>() {
    /**
     * Read lazily on first access, which is initData; the !! and the cast throw if the "goodsBean"
     * extra is missing or has another type.
     */
    private val goodsBean by lazy {
        getIntentData("goodsBean")!! as SubmitGoodsBean
    }
    /**
     * -1 means no address is selected; tvSure checks for this value.
     */
    private var addressId = -1

    override fun initPresenter() = SubmitOrderActivityPresenter::class.java

    override fun initLayoutRes() = R.layout.activity_submit_order

    override fun initView(savedInstanceState: Bundle?) {
        // Fetches the address list so the first entry can be preselected, and registers for
        // payment events until onDestroy.
        mvpPresenter.addressList()
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        goodsBean.run {
            ivCover.loadImage(this.cover)
            tvTitle.text = title.formatStr()
            tvSpec.text = spec.formatStr()
            // For example, num 2 is shown as "x2".
            tvNum.text = "x$num"
            tvCredit.text = "¥$price"
            tvTotalCredit.text = "¥$totalPrice"
        }
    }

    override fun initEvent() {
        cvAddress.setOnClickListener {
            // Opens the address picker with type 1 under request code 111; the chosen address
            // comes back in onActivityResult.
            startIntentResult(
                111,
                AddressListActivity::class.java,
                mapOf("type" to 1)
            )
        }
        tvSure.setOnClickListener {
            if (this.addressId == -1) {
                "请选择地址".showToast()
                return@setOnClickListener
            }
            // Passes the goods id, spec, selected address id and quantity to the presenter.
            mvpPresenter.showPayView(goodsBean.id, goodsBean.spec, this.addressId, goodsBean.num)
        }
    }

    override fun titleName() = "提交订单"

    fun addressList(bean: AddressListBean) {
        // Takes the first address, or null when the list is empty or absent; null shows the
        // no-address hint.
        val addressBean =
            if (CollectionUtil.isEmpty(bean.data?.list)) null else bean.data?.list?.get(
                0
            )
        setAddress(addressBean)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent, for example after backing out without a choice, leaves the current
        // address. Otherwise the Serializable "bean" inside the "bundle" extra is read as an
        // address.
        data?.let {
            val bundleExtra = it.getBundleExtra("bundle")
            val serializable = bundleExtra.getSerializable("bean")
            setAddress(serializable as AddressListBean.DataBean.ListBean)
        }
    }

    private fun setAddress(addressBean: AddressListBean.DataBean.ListBean?) {
        // Switches between the hint and the address details. A null address also resets addressId
        // to -1, so submission is blocked again.
        tvNoAddress.visibility = if (addressBean == null) View.VISIBLE else View.GONE
        rlAddressInfo.visibility = if (addressBean == null) View.GONE else View.VISIBLE
        addressId = addressBean?.id ?: -1
        addressBean?.run {
            tvName.text = "收货人：${this.name.formatStr()}"
            // The phone number passes through PhoneUtils.phoneStar before it is displayed.
            tvPhone.text = PhoneUtils.phoneStar(this.phone.formatStr())
            tvAddress.text =
                "收货地址：${this.province}${this.city}${this.area.formatStr()}${this.particular.formatStr()}"
        }
    }

    /**
     * Used as the id of the order detail screen opened after payment; it is public and is not
     * assigned in this class.
     */
    var weChatId = -1

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySucceed(wxPayEvent: WxPayEvent) {
        startIntent(OrderDetailActivity::class.java, mapOf("id" to weChatId))
        finish()
    }

    /**
     * The password is inserted as the second argument of createOrder, before details, s_id and
     * amount.
     */
    fun showPw(id: Int, details: String, s_id: Int, amount: String) {
        val payView = PayPopupView(this)
        payView.setPasswordListener(object : PayPopupView.PasswordListener {
            override fun getPassword(pw: String) {
                mvpPresenter.createOrder(id, pw, details, s_id, amount)
            }

        })
        // The popup is shown anchored on loadLayout.
        payView.show(loadLayout)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
