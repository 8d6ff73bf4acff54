/*
 * Shows a paged two-column grid of open classes for the subject id passed in its arguments.
 * Refresh and load-more both send the same presenter request, with the host activity's current
 * search text, and the results come back through openClassList into formatList. Collect taps go to
 * the presenter. Collect changes made elsewhere arrive as ArticleCollectEvent and update the
 * matching row in place.
 */
package com.zenbeno.learnbai.student.view.home

import android.os.Bundle
import com.sylario.frame.base.fragment.BaseRefreshFragment
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.view.FullyGridLayoutManager
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.OpenClassListBean
import com.zenbeno.learnbai.bean.event.ArticleCollectEvent
import com.zenbeno.learnbai.student.adapter.OpenClassListAdapter
import com.zenbeno.learnbai.student.presenter.home.OpenClassListFragmentPresenter
import com.renvalor.news.utils.startIntent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
@desc 公开课fragment
 */
class OpenClassListFragment : BaseRefreshFragment<OpenClassListFragmentPresenter, OpenClassListBean.DataBean.ListBean>() {


    /**
     * Read once, from the bundle that getInstance fills. The activity's "全部" tab passes -2. The
     * `!!` throws if the fragment was created without arguments.
     */
    private val typeId: Int by lazy {
        arguments!!.getInt("id")
    }

    override fun initPresenter(): Class<OpenClassListFragmentPresenter> {
        return OpenClassListFragmentPresenter::class.java
    }


    override fun initData() {
    }


    override fun initLayoutManager(): FullyGridLayoutManager {
        return FullyGridLayoutManager(activity, 2)
    }

    private val openClassListAdapter: OpenClassListAdapter by lazy {
        OpenClassListAdapter()
    }

    override fun initAdapter(): OpenClassListAdapter {
        return openClassListAdapter
    }

    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        // The search text is read at request time, so a new search takes effect on the next
        // refresh.
        mvpPresenter.openClassList(typeId, loadType, pageNumber, searchContent())
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.openClassList(typeId, loadType, pageNumber, searchContent())
    }

    override fun initView() {
        setRecyclerBackground("#F2F2F2")
                .setPadding(0, 0, CommonUtil.dp2px(activity!!, 4.5f), 0)
    }

    override fun initEvent() {
        openClassListAdapter.setOnItemChildClickListener { adapter, view, i ->
            when (view.id) {
                R.id.ivLike -> {
                    // The click position indexes straight into the adapter's current data list.
                    mvpPresenter.collectVideo(openClassListAdapter.data[i].id)
                }
            }
        }
        openClassListAdapter.setOnItemClickListener { adapter, view, i ->
            startIntent(OpenClassDetailActivity::class.java, mapOf("id" to openClassListAdapter.data[i].id))
        }
    }

    /**
     * Only these two host types supply search text. Any other host requests with an empty string.
     */
    private fun searchContent(): String {
        return if (activity is OpenClassListActivity) {
            (activity as OpenClassListActivity).searchContent
        } else if (activity is SHomeSearchActivity) {
            (activity as SHomeSearchActivity).searchContent
        } else {
            ""
        }
    }


    fun openClassCollect(collect: Int, id: Int) {
        // Scans the rows for the first one with a matching id. The `return` leaves
        // openClassCollect from inside the inline lambda, so only one row is updated. If no id
        // matches, nothing changes.
        openClassListAdapter.data.forEachIndexed { index, listBean ->
            if (listBean.id == id) {
                listBean.apply {
                    this.collect = collect
                    openClassListAdapter.notifyItemChanged(index)
                    return
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun collectArticleEvent(articleCollectEvent: ArticleCollectEvent) {
        // Only events of type 2 apply to this list. All other events are ignored.
        if (articleCollectEvent.type == 2)
            openClassCollect(articleCollectEvent.collect, articleCollectEvent.id)
    }

    fun openClassList(bean: OpenClassListBean?, loadType: Int, succeed: Boolean) {
        // A null bean or null data passes nulls to formatList, together with the succeed flag.
        formatList(bean?.data?.list
                , loadType
                , succeed
                , bean?.data?.pageNumber)
    }

    companion object {
        /**
         * The id stored here is what typeId reads, so fragments should be created through this
         * factory.
         */
        fun getInstance(id: Int): OpenClassListFragment {
            val openClassListFragment = OpenClassListFragment()
            val bundle = Bundle()
            bundle.putInt("id", id)
            openClassListFragment.arguments = bundle
            return openClassListFragment
        }
    }

}
