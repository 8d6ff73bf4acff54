/*
 * Shows a paged two-column list of hot productions and, when the type argument is 2, a header
 * holding a membership title and a horizontal list of membership offers. The base refresh fragment
 * drives loading through onXRefresh and onXLoadMore, which ask the presenter for data; the
 * presenter answers through hotProductionList and vipList. EventBus is registered in initView and
 * unregistered in onDestroy, so collect and payment events can update rows and reload the offers
 * while the fragment lives.
 */
package com.zenbeno.learnbai.student.view.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.TextView
import com.sylario.frame.base.fragment.BaseRefreshFragment
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.view.FullyGridLayoutManager
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.HotProductionBean
import com.zenbeno.learnbai.bean.VipListBean
import com.zenbeno.learnbai.bean.event.ArticleCollectEvent
import com.zenbeno.learnbai.bean.event.WxPayEvent
import com.zenbeno.learnbai.student.adapter.HotProductionListAdapter
import com.zenbeno.learnbai.student.adapter.HotVipAdapter
import com.zenbeno.learnbai.student.presenter.home.HotProductionListFragmentPresenter
import com.renvalor.news.utils.startIntent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HotProductionListFragment : BaseRefreshFragment<HotProductionListFragmentPresenter, HotProductionBean.DataBean.ListBean>() {

    /**
     * Read once from the arguments set by getInstance; it throws if the fragment was built without
     * arguments.
     */
    private val type by lazy { arguments!!.getInt("type") }
    private val hotVipAdapter by lazy { HotVipAdapter() }
    private var tvTitle: TextView? = null
    private var vipRecycler: RecyclerView? = null


    /**
     * Two columns per row for the production grid.
     */
    override fun initLayoutManager(): FullyGridLayoutManager {
        return FullyGridLayoutManager(activity, 2)
    }

    private val hotProductionListAdapter: HotProductionListAdapter by lazy { HotProductionListAdapter() }

    override fun initPresenter(): Class<HotProductionListFragmentPresenter> {
        return HotProductionListFragmentPresenter::class.java
    }

    override fun initAdapter(): HotProductionListAdapter {
        return hotProductionListAdapter
    }

    /**
     * For type 2 a pull-to-refresh also reloads the membership offers, so the header stays current
     * with the list.
     */
    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        if (type == 2) {
            mvpPresenter.vipList()
        }
        // The search text is sent only when the host is SHomeSearchActivity; any other host sends
        // an empty string.
        mvpPresenter.hotProductionList(
            loadType,
            pageNumber,
            type,
            if ((activity is SHomeSearchActivity)) (activity as SHomeSearchActivity).searchContent else ""
        )
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.hotProductionList(
            loadType,
            pageNumber,
            type,
            if ((activity is SHomeSearchActivity)) (activity as SHomeSearchActivity).searchContent else ""
        )
    }

    override fun initView() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        setRecyclerBackground("#F2F2F2").apply {
            // Adds 4.5dp of right padding to the list.
            setPadding(0, 0, CommonUtil.dp2px(activity!!, 4.5f), 0)
        }
        // Only type 2 gets the membership header, so tvTitle and vipRecycler stay null for other
        // types and vipDay then does nothing.
        if (type == 2) {
            val view =
                View.inflate(activity, R.layout.layout_hot_production_vip, null)
            tvTitle = view.findViewById(R.id.tvTitle)
            // Horizontal list of membership offers shown in the list header
            vipRecycler = view.findViewById<RecyclerView>(R.id.vipRecycler)?.apply {
                layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                adapter = hotVipAdapter
            }
            hotProductionListAdapter.addHeaderView(view)
            // Loads offers at once rather than waiting for the first refresh.
            mvpPresenter.vipList()
        }
    }

    override fun initEvent() {
        hotProductionListAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // Tapping ivOpen in a row buys membership for that row's id.
                R.id.ivOpen -> {
                    val hotProduction =
                        adapter.data[position] as HotProductionBean.DataBean.ListBean
                    mvpPresenter.buyVip(hotProduction.id)
                }
            }
        }
        hotProductionListAdapter.setOnItemClickListener { adapter, view, position ->
            val hotProduction =
                adapter.data[position] as HotProductionBean.DataBean.ListBean
            startIntent(
                HotProductionDetailActivity::class.java,
                mapOf("id" to hotProduction.id)
            )

        }
        // Asks the presenter to collect the production at the tapped position.
        hotProductionListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val hotProduction =
                adapter.data[position] as HotProductionBean.DataBean.ListBean
            mvpPresenter.collectVideo(hotProduction.id)
        }
        // Tapping an offer in the header buys it by its member id.
        hotVipAdapter.setOnItemClickListener { adapter, view, position ->
            val vipListBean = adapter.data[position] as VipListBean.DataBean.MemberListBean
            mvpPresenter.buyVip(vipListBean.id)
        }
    }

    /**
     * Only the first row with a matching id is changed; the early return stops the scan and skips
     * a second redraw.
     */
    private fun openClassCollect(collect: Int, id: Int) {
        hotProductionListAdapter.data.forEach {
            if (it.id == id) {
                it.collect = collect
                hotProductionListAdapter.notifyDataSetChanged()
                return
            }
        }
    }

    /**
     * When day is non-empty and not "0", the title gets a separator and orange text with the
     * remaining days, for example day "15" appends " | " and the days note; otherwise the title is
     * shown with an empty font tag.
     */
    private fun vipDay(day: String) {
        tvTitle?.text = Html.fromHtml(
            ("充值会员" +
                    (if (CommonUtil.isNoEmpty(day) && day != "0") " | " else "") +
                    ("<font color=#F16731>" + (if (CommonUtil.isNoEmpty(day) && day != "0") "您的会员权益还剩${day}天" else "") + "</font>")
                    )
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun collectArticleEvent(articleCollectEvent: ArticleCollectEvent) {
        // Only events of type 2 update this list.
        if (articleCollectEvent.type == 2) {
            openClassCollect(articleCollectEvent.collect, articleCollectEvent.id)
        }
    }

    companion object {
        fun getInstance(type: Int): HotProductionListFragment {
            val fragment = HotProductionListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    fun hotProductionList(
        bean: HotProductionBean?,
        loadType: Int,
        succeed: Boolean
    ) {
        // A null bean passes nulls for the list and page number, leaving formatList to handle the
        // failed or empty page.
        formatList(bean?.data?.list, loadType, succeed,bean?.data?.pageNumber)
        // Whenever the offer list already holds items, the layout is shown as succeeded, whatever
        // the value of succeed.
        if (hotVipAdapter.data.isNotEmpty()) {
            loadLayout.showSucceed()
        }
    }

    fun vipList(bean: VipListBean) {
        hotVipAdapter.replaceData(bean.data.member_list)
        // An empty member time becomes "0", which vipDay treats as no remaining days.
        val memberDays = if (CommonUtil.isNoEmpty(bean.data.member_time)) bean.data.member_time else "0"
        vipDay(memberDays)
        loadLayout.showSucceed()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySucceed(wxPayEvent: WxPayEvent) {
        // After a payment event, type 2 reloads the offers so the remaining days update.
        if (type == 2) {
            mvpPresenter.vipList()
        }
    }

}
