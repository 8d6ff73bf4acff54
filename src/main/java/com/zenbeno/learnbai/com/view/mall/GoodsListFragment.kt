/*
 * Shows a two-column grid of goods for one category id, which is passed in through getInstance's
 * arguments. The refresh base class calls onXRefresh and onXLoadMore with a page number and load
 * type, and these go to the presenter along with the sort chosen in a parent MallFragment. Results
 * come back through goodsList into formatList. Tapping an item opens GoodsDetailActivity with its
 * id, and tapping its like icon asks the presenter to toggle collect; goodsCollect then writes the
 * outcome into the matching row.
 */
package com.zenbeno.learnbai.com.view.mall

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.sylario.frame.base.fragment.BaseRefreshFragment
import com.sylario.frame.util.CommonUtil
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.GoodsListBean
import com.zenbeno.learnbai.com.adapter.GoodsListAdapter
import com.zenbeno.learnbai.com.presenter.mall.GoodsListFragmentPresenter
import com.renvalor.news.utils.startIntent

class GoodsListFragment : BaseRefreshFragment<GoodsListFragmentPresenter, GoodsListBean.DataBean.ListBean>() {

    /**
     * Throws if the fragment was created without arguments, so instances should come from
     * getInstance.
     */
    private val typeId: Int by lazy { arguments!!.getInt("id") }
    private val goodsListAdapter: GoodsListAdapter by lazy { GoodsListAdapter() }

    companion object {
        fun getInstance(id: Int): GoodsListFragment {
            return GoodsListFragment().apply {
                arguments = Bundle().apply {
                    putInt("id", id)
                }
            }
        }
    }

    override fun initData() {

    }

    override fun initView() {
        // Adds 7dp of horizontal padding on each side of the grid, converted to pixels for the
        // host activity.
        recyclerView.setPadding(CommonUtil.dp2px(activity!!, 7.0f), 0, CommonUtil.dp2px(activity!!, 7.0f), 0)
    }

    override fun initEvent() {
        goodsListAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ivLike) {
                mvpPresenter.goodsCollect(goodsListAdapter.data[position].id)
            }
        }
        goodsListAdapter.setOnItemClickListener { _, _, position ->
            startIntent(GoodsDetailActivity::class.java, mapOf(Pair("id", goodsListAdapter.data[position].id)))
        }
    }

    override fun initLayoutManager(): GridLayoutManager {
        return GridLayoutManager(activity, 2)
    }

    override fun initPresenter(): Class<GoodsListFragmentPresenter> {
        return GoodsListFragmentPresenter::class.java
    }

    override fun initAdapter(): GoodsListAdapter {
        return goodsListAdapter
    }

    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        mvpPresenter.goodsList(typeId, pageNumber, loadType, getSort())
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.goodsList(typeId, pageNumber, loadType, getSort())
    }

    private fun getSort(): Int {
        // Falls back to -1 when this fragment is not nested inside a MallFragment.
        return (parentFragment as? MallFragment)?.sort ?: -1
    }

    fun goodsList(bean: GoodsListBean?, loadType: Int, succeed: Boolean) {
        // A null bean or null data passes nulls on, and formatList handles the failed or empty
        // case using the succeed flag.
        formatList(bean?.data?.list, loadType, succeed, bean?.data?.pageNumber)
    }

    fun goodsCollect(collect: Int, id: Int) {
        // Only the first row with a matching id is updated and redrawn, because the early return
        // stops the scan. If no row matches, nothing changes.
        goodsListAdapter.data.forEachIndexed { index, listBean ->
            if (listBean.id == id) {
                listBean.collect = collect
                goodsListAdapter.notifyItemChanged(index)
                return
            }
        }
    }
}
