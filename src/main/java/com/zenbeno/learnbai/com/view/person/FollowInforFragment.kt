/*
 * Shows a paged list of collected information items that FollowInforPresenter loads and returns
 * through getInfoCollectList, which passes them to formatList. Tapping a row opens its article
 * detail, and tapping a child view asks the presenter to collect the article. ArticleCollectEvent
 * updates the matching row in place while the fragment is registered on EventBus, from initView
 * until onDestroy.
 */
package com.zenbeno.learnbai.com.view.person

import com.sylario.frame.base.fragment.BaseRefreshFragment
import com.zenbeno.learnbai.bean.EduCounseBean
import com.zenbeno.learnbai.bean.event.ArticleCollectEvent
import com.zenbeno.learnbai.com.adapter.FollowInforAdapter
import com.zenbeno.learnbai.com.presenter.person.FollowInforPresenter
import com.zenbeno.learnbai.student.view.home.ArticleDetailActivity
import com.renvalor.news.utils.startIntent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowInforFragment : BaseRefreshFragment<FollowInforPresenter, EduCounseBean.DataBean.ListBean>() {

    companion object {
        fun getInstance(): FollowInforFragment {
            return FollowInforFragment()
        }
    }

    /**
     * Created on first use; initAdapter, the click listeners and the event handler share this one
     * instance and its data list.
     */
    private val followInforAdapter by lazy {
        FollowInforAdapter()
    }

    override fun initData() {
    }

    override fun initAdapter() = followInforAdapter

    override fun initPresenter() = FollowInforPresenter::class.java


    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        // Refresh and load-more send the same fixed "5" argument; only pageNumber and loadType
        // differ.
        mvpPresenter.getInfoCollectList("5", pageNumber.toString(), loadType)
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.getInfoCollectList("5", pageNumber.toString(), loadType)
    }

    override fun initView() {
        EventBus.getDefault().register(this)

    }

    override fun initEvent() {
        followInforAdapter.setOnItemClickListener{adapter, view, position ->
            startIntent(ArticleDetailActivity::class.java, mapOf("id" to followInforAdapter.data.get(position).id))
        }
        followInforAdapter.setOnItemChildClickListener { adapter, view, position ->
            mvpPresenter.collectArticle(followInforAdapter.data.get(position).id)
        }
    }

    /**
     * Called back by the presenter; a null bean hands formatList a null list and a null page
     * number.
     */
    fun getInfoCollectList(bean: EduCounseBean?, loadType: Int, succeed: Boolean) {
        formatList(bean?.data?.list, loadType, succeed, bean?.data?.pageNumber)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun collectArticleEvent(articleCollectEvent: ArticleCollectEvent) {
        // Only events of type 1 change a row; other types are ignored.
        when (articleCollectEvent.type) {
            1 -> {
                followInforAdapter.data.forEachIndexed { index, listBean ->
                    if (listBean.id == articleCollectEvent.id) {
                        listBean.collect = articleCollectEvent.collect
                        followInforAdapter.notifyItemChanged(index)
                        // forEachIndexed is inline, so this return leaves collectArticleEvent
                        // itself, and only the first row whose id matches is updated.
                        return
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
