/*
 * Shows the user's delivery addresses in a paged list and lets them mark one as default, delete
 * one or add a new one. Paging callbacks go to AddressListActivityPresenter, which reports back
 * through addressList, defaultAddress and delAddress. The intent's "type" value decides what a row
 * tap does: type 1 hands the address back to the caller, type 2 opens it for editing.
 */
package com.zenbeno.learnbai.com.view.person

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.sylario.frame.base.activity.BaseRefreshActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.AddressListBean
import com.zenbeno.learnbai.com.adapter.AddressListAdapter
import com.zenbeno.learnbai.com.presenter.person.AddressListActivityPresenter
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent

class AddressListActivity :
    BaseRefreshActivity<AddressListActivityPresenter, AddressListBean.DataBean.ListBean>() {

    /**
     * The intent must carry "type", or the `!!` throws. Any Number is accepted and cast to Int.
     * Being lazy, it is read only on the first row tap.
     */
    private val type by lazy { (getIntentData("type")!! as Number).toInt() }

    private val addressListAdapter: AddressListAdapter by lazy {
        AddressListAdapter()
    }

    override fun initAdapter(): AddressListAdapter = addressListAdapter

    override fun titleName(): String = "收货地址"


    override fun initPresenter(): Class<AddressListActivityPresenter> =
        AddressListActivityPresenter::class.java

    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        // Refresh and load-more make the same call, and the presenter tells them apart by
        // loadType.
        mvpPresenter.addressList(pageNumber, loadType)
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.addressList(pageNumber, loadType)
    }

    override fun initView(savedInstanceState: Bundle?) {

        setRecyclerBackground("#F2F2F2")
        val footerView =
            View.inflate(this, R.layout.layout_add_address_btn, null)
        footerView.findViewById<TextView>(R.id.btnAddAddress)
            .setOnClickListener {
                startIntent(CreateAddressActivity::class.java)
            }

        // The add-address button is a fixed footer, so it stays visible while the list scrolls.
        addFixedBottom(footerView)

    }

    override fun initData() {
    }

    override fun initEvent() {

        addressListAdapter.setOnItemChildClickListener { _, view, i ->

            when (view.id) {
                R.id.tvDefault -> {
                    // This sends the opposite of the row's current state. For example, a row with
                    // id 7 and state 0 sends (1, 7), and a row with state 1 sends (0, 7).
                    mvpPresenter.defaultAddress(
                        if (addressListAdapter.data[i].state == 0) 1 else 0,
                        addressListAdapter.data[i].id
                    )
                }
                R.id.tvDel -> {
                    mvpPresenter.showDel(addressListAdapter.data[i].id)
                }
            }

        }

        addressListAdapter.setOnItemClickListener { _, view, i ->

            // type 1: return the picked address to the caller; type 2: open it for editing
            when (type) {
                1 -> {

                    val intent = Intent()
                    val bundle = Bundle()
                    intent.putExtra("bundle", bundle)
                    bundle.putSerializable("bean", addressListAdapter.data[i])
                    // The caller gets result code 111 and finds the address under "bean" inside
                    // the "bundle" extra.
                    setResult(111, intent)
                    finish()

                }
                2 -> {
                    startIntent(
                        CreateAddressActivity::class.java,
                        mapOf("bean" to addressListAdapter.data[i])
                    )
                }
                else -> {

                }
            }


        }


    }

    override fun onResume() {
        super.onResume()
        // The layout goes back to loading each time the screen returns, for example after
        // CreateAddressActivity closes.
        loadLayout.showLoad()
    }

    fun addressList(bean: AddressListBean?, loadType: Int, succeed: Boolean) {
        // A null bean or null data passes nulls to formatList together with the succeed flag.
        val data = bean?.data?.list
        val pageNumber = bean?.data?.pageNumber
        formatList(data, loadType, succeed, pageNumber)
    }

    fun defaultAddress(state: Int, id: Int) {
        // The chosen id gets the new state and every other row gets 0. So after defaultAddress(1,
        // 7), only id 7 is nonzero.
        addressListAdapter.data.forEach {
            it.state = if (it.id == id) {
                state
            } else {
                0
            }

        }
        addressListAdapter.notifyDataSetChanged()
    }

    fun delAddress(id: Int) {
        // The deleted row is not removed locally. The screen goes back to loading instead.
        showToast("删除成功")
        loadLayout.showLoad()

    }


}
