/*
 * Shows one goods item identified by the "id" intent extra, asking the presenter for its details
 * on load-layout retry and on swipe refresh; the presenter replies through goodsDetail or
 * goodsDetailError. goodsDetail fills the banner, title, price, stock, collect flag and web view,
 * and wires the buy button to the presenter's spec picker. Tapping the collect icon sends a toggle
 * request whose result arrives in goodsCollect, which updates the icon, shows a toast and posts a
 * GoodsCollectEvent on the default EventBus.
 */
package com.zenbeno.learnbai.com.view.mall

import android.os.Bundle
import android.widget.Toast
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CommonUtil
import com.youth.banner.BannerConfig
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.GoodsDetailBean
import com.zenbeno.learnbai.bean.event.GoodsCollectEvent
import com.zenbeno.learnbai.com.adapter.GlideImageLoader
import com.zenbeno.learnbai.com.presenter.mall.GoodsDetailActivityPresenter
import com.zenbeno.learnbai.util.ImUtil
import com.renvalor.news.utils.showToast
import com.youth.banner.Transformer
import kotlinx.android.synthetic.main.activity_goods_detail.*
import org.greenrobot.eventbus.EventBus

class GoodsDetailActivity : BaseMvpActivity<GoodsDetailActivityPresenter>() {

    /**
     * Read once on first use, and throws if the extra is missing or is not an Int.
     */
    private val goodsId: Int by lazy { getIntentData("id")!! as Int }

    override fun initPresenter(): Class<GoodsDetailActivityPresenter> {
        return GoodsDetailActivityPresenter::class.java
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_goods_detail
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        getLoadLayout().setOnLoadListener {
            mvpPresenter.goodsDetail(goodsId)
        }
        swipeLayout.setOnRefreshListener {
            mvpPresenter.goodsDetail(goodsId)
        }
    }

    override fun initEvent() {
        ivBack.setOnClickListener { finish() }
        ivCollect.setOnClickListener {
            mvpPresenter.goodsCollect(goodsId)
        }
        ivService.setOnClickListener {
            ImUtil.intentChat(this)
        }
    }

    fun goodsDetail(bean: GoodsDetailBean) {
        bean.data?.also {
            // circulation_image holds comma-separated image entries, and the banner is configured
            // and started only when it is non-empty.
            if (CommonUtil.isNoEmpty(it.circulation_image)) {
                banner.setBannerAnimation(Transformer.DepthPage)
                banner.setBannerStyle(BannerConfig.NUM_INDICATOR)
                banner.setImageLoader(GlideImageLoader())
                banner.setImages(it.circulation_image.split(","))
                banner.start()
            }
            // The listener captures this response's data, so each refresh rebinds it to the latest
            // spec, image and stock values.
            tvBuy.setOnClickListener { _ ->
                if (CommonUtil.isNoEmpty(it.spec)) {
                    // spec is split on commas, so "red,blue" reaches the presenter as two options.
                    mvpPresenter.showSpec(it.spec.split(","), it.main_image.formatStr(), it.inventory, goodsId, it.name.formatStr(), it.price)
                } else {
                    showToast("规格参数异常")
                }
            }
            tvTitle.text = it.name.formatStr()
            tvCredit.text = StringBuilder().append("¥").append(it.price)
            tvOnly.text = StringBuilder().append("仅剩").append(it.inventory)
            // A collect value of 1 means collected, and any other value leaves the icon
            // unselected.
            ivCollect.isSelected = it.collect == 1
            webView.loadUrl(it.id, 1)
        }
        // Runs even when data is null, so the spinner always stops and the success state is shown.
        swipeLayout.isRefreshing = false
        loadLayout.showSucceed()
    }

    fun goodsDetailError() {
        swipeLayout.isRefreshing = false
        loadLayout.showFailed()
    }

    override fun onStart() {
        super.onStart()
        banner.startAutoPlay()
        // Switches to the loading state every time the activity becomes visible again, not only on
        // first launch.
        loadLayout.showLoad()
    }

    override fun onStop() {
        super.onStop()
        banner.stopAutoPlay()
    }

    override fun isAllToolbar(): Boolean {
        return false
    }

    fun goodsCollect(bean: GoodsCollectBean) {
        // Uses the returned state instead of flipping the current icon: 1 marks it collected, and
        // anything else marks it not collected.
        ivCollect.isSelected = bean.data == 1
        if (ivCollect.isSelected) {
            Toast.makeText(this, R.string.collected, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, R.string.cancel_collect, Toast.LENGTH_SHORT).show()
        }
        // The event carries the id and the new state, so other screens listening on the default
        // bus can update their copy of this item.
        EventBus.getDefault().post(GoodsCollectEvent(goodsId, bean.data))
    }
}
