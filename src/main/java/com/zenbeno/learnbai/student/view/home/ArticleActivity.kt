/*
 * Shows a paged, pull-to-refresh list of education articles and keeps each row's collect state in
 * step with collect changes posted on EventBus. Refresh and load-more both send the same
 * article-list request to the presenter. articleList is the entry point for results: it hands the
 * list, load type and page number to the base class's formatList. Tapping a row's like icon asks
 * the presenter to collect that article. The activity registers with EventBus in initView and
 * unregisters in onDestroy, so collectArticleEvent only runs between those two calls.
 */
package com.zenbeno.learnbai.student.view.home

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.frame.base.activity.BaseRefreshActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.EduCounseBean
import com.zenbeno.learnbai.bean.event.ArticleCollectEvent
import com.zenbeno.learnbai.student.adapter.ArticleAdapter
import com.zenbeno.learnbai.student.presenter.home.ArticleActivityPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 教育资讯 */
class ArticleActivity : BaseRefreshActivity<ArticleActivityPresenter, EduCounseBean.DataBean.ListBean>() {


    /** 适配器*/
    private val articleAdapter: ArticleAdapter by lazy {
        // Created once on first use, so initAdapter, the click listener and the event handler all
        // work on the same adapter instance.
        ArticleAdapter(false)
    }

    override fun initPresenter(): Class<ArticleActivityPresenter> {
        return ArticleActivityPresenter::class.java
    }

    override fun initData() {
    }

    override fun initAdapter(): ArticleAdapter = articleAdapter

    /**
     * Refresh and load-more send the same request; only the loadType and pageNumber supplied by
     * the base class differ.
     */
    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        mvpPresenter.articleList(pageNumber, loadType)
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.articleList(pageNumber, loadType)
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
    }

    override fun initEvent() {
        articleAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {


            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                if (view?.id == R.id.ivLike) {
                    // Only the like icon triggers a collect request.
                    getMvpPresenter().collectArticle(articleAdapter.data[position].id)
                }
            }
        }
    }

    /**教育资讯*/
    fun articleList(bean: EduCounseBean?, loadType: Int, succeed: Boolean) {
        // Every field is read through safe calls, so a null bean or null data still reaches
        // formatList, with a null list and page number, together with succeed.
        formatList(bean?.data?.list, loadType, succeed, bean?.data?.pageNumber)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//必须要有
    fun collectArticleEvent(articleCollectEvent: ArticleCollectEvent) {
        // Only type 1 is handled; events of any other type are ignored.
        when (articleCollectEvent.type) {
            1 -> {
                articleAdapter.data.forEachIndexed { index, bean ->
                    if (bean.id == articleCollectEvent.id) {
                        bean.collect = articleCollectEvent.collect
                        articleAdapter.notifyItemChanged(index)
                        // Because forEachIndexed is inline, this return leaves collectArticleEvent
                        // itself, so only the first row with a matching id is updated and redrawn.
                        return
                    }
                }
            }
        }
    }

    override fun titleName(): String = "教育资讯"
}
