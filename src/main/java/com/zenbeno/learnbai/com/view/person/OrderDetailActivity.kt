/*
 * Loads one order by the Int "id" extra and fills the detail views. The load layout's onLoad
 * listener and the swipe refresh both call the presenter's orderDetail with that id; the presenter
 * answers through orderDetail or orderDetailError, and both stop the swipe spinner and set the
 * load layout's final state. Type 1 orders show prices in credits and other types in yuan; state 1
 * shows the paid look without logistics, and any other state shows the shipped look with the
 * logistics number.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.OrderDetailBean
import com.zenbeno.learnbai.com.presenter.person.OrderDetailPresenter
import com.zenbeno.learnbai.util.ImUtil
import kotlinx.android.synthetic.main.activity_order_detail.*

/**
 * 订单详情
 * */
class OrderDetailActivity : BaseMvpActivity<OrderDetailPresenter>() {
    // Read lazily on the first load; a missing extra fails the !! check and a non-Int value fails
    // the cast, so callers must pass an Int under "id", as MessActivity does for types 1.
    private val id by lazy { getIntentData("id")!! as Int }

    override fun titleName(): String = "订单详情"

    override fun initPresenter(): Class<OrderDetailPresenter> = OrderDetailPresenter::class.java

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        loadLayout.setOnLoadListener(object :OnLoadListener{
            override fun onLoad() {
                mvpPresenter.orderDetail(id)
            }
        })
            .setLayoutState(ComConstant.State.LOADING)
        swipeLayout.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                mvpPresenter.orderDetail(id)
            }
        })
    }

    override fun initEvent() {
        tvOnLine.setOnClickListener { ImUtil.intentChat(this) }
    }

    override fun initLayoutRes(): Int = R.layout.activity_order_detail

    fun orderDetailError(){
        swipeLayout.isRefreshing = false
        loadLayout.showFailed()
    }
    fun orderDetail(bean:OrderDetailBean){
        // If data is null the views keep their old content, yet the spinner still stops and
        // success is shown.
        bean.data?.apply {
            loadImage(igGood, main_image)
            tvName.text = formatStr(name)
            tvSpec.text = formatStr(details)
            tvAmount.text = "x${formatStr(amount)}"
            // For type 1 this shows formatStr(credit_hour) followed by 学分; for any other type it
            // shows ¥ before formatStr(p_price).
            tvGoodPrice.text = if(type == 1) "${formatStr(credit_hour)}学分" else "¥${formatStr(p_price)}"
            tvPrice.text = if(type == 1) "${formatStr(credit)}学分" else "¥${formatStr(price)}"
            tvOrderNum.text = "订单号码：${formatStr(order_number)}"
            tvLogNum.text = "物流订单号：${formatStr(logistics_company)} ${formatStr(logistics_number)}"
            tvOrderTime.text = "订单时间：${formatStr(created_time)}"
            tvLogMsg.text = "物流信息：暂不支持物流信息"
            // Only state 1 counts as paid; every other value, including unknown ones, shows as
            // shipped.
            if(state == 1){
                igYZF.visibility = View.VISIBLE
                igYFH.visibility = View.GONE

                tvState.text = "已支付"
                tvStateMsg.text = "正在准备发货~"

                vLogNum.visibility = View.GONE
                tvLogNum.visibility = View.GONE
            }else{
                igYZF.visibility = View.GONE
                igYFH.visibility = View.VISIBLE

                vLogNum.visibility = View.VISIBLE
                tvLogNum.visibility = View.VISIBLE

                tvState.text = "已发货"
                tvStateMsg.text = "请静候您的商品到来~"
            }
        }
        // Both callbacks reset isRefreshing, so the spinner stops whether the load succeeds or
        // fails.
        swipeLayout.isRefreshing = false
        loadLayout.showSucceed()
    }
}
