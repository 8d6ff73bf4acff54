/*
 * Student home screen that loads a banner, an article list and a hot list through the presenter,
 * and shows the results in two adapters. Loading starts from the load layout's listener and again
 * on pull-to-refresh, and each request reports back through articleList, hotProductionList or
 * banner. Collect taps go to the presenter, and ArticleCollectEvent messages update the collect
 * flag of the matching row. EventBus registration in initView is paired with unregistration in
 * onDestroy, so collectArticleEvent only receives events between those two calls.
 */
package com.zenbeno.learnbai.student.view.home

import android.support.v7.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.base.fragment.BaseMvpFragment
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.sylario.frame.widget.view.FullyGridLayoutManager
import com.youth.banner.BannerConfig
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.EduCounseBean
import com.zenbeno.learnbai.bean.HotProductionBean
import com.zenbeno.learnbai.bean.SBannerBean
import com.zenbeno.learnbai.bean.event.ArticleCollectEvent
import com.zenbeno.learnbai.com.adapter.GlideImageLoader
import com.zenbeno.learnbai.com.view.mall.GoodsDetailActivity
import com.zenbeno.learnbai.student.adapter.ArticleAdapter
import com.zenbeno.learnbai.student.adapter.HotHomeListAdapter
import com.zenbeno.learnbai.student.presenter.home.SHomeFragmentPresenter
import com.zenbeno.learnbai.util.ShareUtil
import com.zenbeno.learnbai.util.UserUtil
import com.renvalor.news.utils.startIntent
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.s_fragment_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SHomeFragment : BaseMvpFragment<SHomeFragmentPresenter>() {

    /**
     * 教育咨询
     */
    private val articleAdapter by lazy { ArticleAdapter(false) }

    /**
     * 热门专业
     */
    private val hotProductionListAdapter by lazy { HotHomeListAdapter(false) }

    override fun initPresenter(): Class<SHomeFragmentPresenter> = SHomeFragmentPresenter::class.java

    override fun setContentLayout(): Int = R.layout.s_fragment_home


    override fun initView() {

        // Must come before any ArticleCollectEvent is posted, or collectArticleEvent misses it;
        // the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)

        tvClass.text = UserUtil.userClass()

        // Vertical scrolling is turned off so this list never scrolls by itself; hotRecycler below
        // gets the same override.
        eduRecycler.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean = false
        }
        eduRecycler.adapter = articleAdapter

        // Two-column grid for the hot list.
        hotRecycler.layoutManager = object : FullyGridLayoutManager(activity, 2) {
            override fun canScrollVertically(): Boolean = false
        }
        hotRecycler.adapter = hotProductionListAdapter
    }

    override fun initData() {
        // All three requests start together, and articleList and hotProductionList each call
        // showSucceed on their own, so the first of them to return ends the loading state.
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.sHomeBanner()
                mvpPresenter.articleList()
                mvpPresenter.hotProductionList()
            }
        }).setLayoutState(ComConstant.State.LOADING)
        // Pull-to-refresh repeats the same three requests; only articleList and hotProductionList
        // reset isRefreshing, and banner does not.
        baseSwipeLayout.setOnRefreshListener { mvpPresenter.let {
            it.sHomeBanner()
            it.articleList()
            it.hotProductionList()
        } }
    }

    override fun initEvent() {
        cvClass.setOnClickListener { mvpPresenter.classDiaLog() }


        // activity!! throws if the fragment is not attached when the share icon is tapped.
        ivShare.setOnClickListener { ShareUtil.showShareView(activity!!, loadLayout) }

        tvOne.setOnClickListener { startIntent(ToOneListActivity::class.java) }

        tvOpenClass.setOnClickListener { startIntent(OpenClassListActivity::class.java) }

        tvFindTeacher.setOnClickListener { startIntent(FindTeacherActivity::class.java) }

        tvFindCourse.setOnClickListener { startIntent(FindCourseActivity::class.java) }

        tvSignIn.setOnClickListener { startIntent(SignInActivity::class.java) }

        tvHotMore.setOnClickListener { startIntent(HotProductionActivity::class.java) }

        tvEduMore.setOnClickListener { startIntent(ArticleActivity::class.java) }

        cvSearch.setOnClickListener { startIntent(SHomeSearchActivity::class.java) }

        // Opens the detail screen with the tapped row's id under the key "id".
        hotProductionListAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            startIntent(HotProductionDetailActivity::class.java, mapOf("id" to hotProductionListAdapter.data[position].id))
        }

        // Only taps on the llCollect child trigger anything, and the row's id is sent to the
        // presenter; other child views are ignored.
        articleAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.llCollect -> {
                    mvpPresenter.collectArticle(articleAdapter.data[position].id)
                }
            }
        }

        hotProductionListAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.llCollect -> {
                    //增加或取消收藏视频
                    mvpPresenter.collectVideo(hotProductionListAdapter.data[position].id)
                }
            }
        }
    }

    /**
     * 选择班级后回调
     */
     fun setClass(className: String) {
         // Saves the chosen class through UserUtil and puts the load layout back into its loading
         // state.
         tvClass.text = className
         UserUtil.setUserClass(className)
         loadLayout.showLoad()
    }

    /**
     * 教育资讯数据回调
     */
     fun articleList(bean: EduCounseBean) {
         // A null list becomes an empty list, so the adapter is cleared instead of left with old
         // rows.
         articleAdapter.replaceData(bean.data?.list ?: ArrayList())
         loadLayout.showSucceed()
         // Stops the pull-to-refresh spinner when the data arrives after a refresh.
         baseSwipeLayout.isRefreshing = false
    }

    /**
     * 热门专业数据回调
     */
     fun hotProductionList(bean: HotProductionBean) {
         hotProductionListAdapter.replaceData(bean.data?.list ?: ArrayList())
         loadLayout.showSucceed()
         baseSwipeLayout.isRefreshing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered after super.onDestroy(); the registration was made in initView.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
     fun collectArticleEvent(articleCollectEvent: ArticleCollectEvent) {
         // Type 1 looks in the article list and type 2 in the hot list; any other type is ignored.
         // The return leaves the whole method at the first matching id, so only one row is
         // updated.
         when (articleCollectEvent.type) {
             1 -> {
                 articleAdapter.data.forEachIndexed { index, bean ->
                     if (bean.id == articleCollectEvent.id) {
                         bean.collect = articleCollectEvent.collect
                         articleAdapter.notifyItemChanged(index)
                         return
                     }
                 }
             }
             2 -> {
                 hotProductionListAdapter.data.forEachIndexed { index, bean ->
                     if (bean.id == articleCollectEvent.id) {
                         bean.collect = articleCollectEvent.collect
                         hotProductionListAdapter.notifyItemChanged(index)
                         return
                     }
                 }
             }
         }
     }

    /**
     * 首页Banner
     */
     fun banner(bean: SBannerBean) {

         // Only entries with state 0 are shown; click positions index into this filtered list, so
         // list and imageList must keep the same order.
         val list = bean.data.filter { it.state == 0 }

         // When no entry passes the filter, the banner is not configured or started again.
         if (!CollectionUtil.isEmpty(list)) {
             val imageList = list.map {
                 it.image
             }

             banner.apply {
                 setBannerAnimation(Transformer.DepthPage)
                 setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                 setImageLoader(GlideImageLoader())
                 setImages(imageList)
                 // Slides change every 5000 ms.
                 setDelayTime(5000)
                 setOnBannerListener(object : OnBannerListener {
                     override fun OnBannerClick(position: Int) {
                         val listBean = list[position]
                         // Type 0 passes url under "videoUrl" and only opens when image is
                         // non-empty; types 1 to 7 pass v_id under "id"; types 5 and 6 open the
                         // same screen; any other type does nothing.
                         when (listBean.types) {
                             //0: 视频预览 1: 跳转商城详情 2: 跳转热门专业详情 3: 跳转技能开课详情
                             // 4: 找老师详情 5: 一对一导师详情 6: 一对一房间详情 7: 教育咨询详情
                             0 -> if (CommonUtil.isNoEmpty(listBean.image)) {
                                 startIntent(VideoPreViewActivity::class.java, mapOf("videoUrl" to listBean.url))
                             }
                             1 -> startIntent(GoodsDetailActivity::class.java, mapOf("id" to listBean.v_id))
                             2 -> startIntent(HotProductionDetailActivity::class.java, mapOf("id" to listBean.v_id))
                             3 -> startIntent(OpenClassDetailActivity::class.java, mapOf("id" to listBean.v_id))
                             4 -> startIntent(FindTeacherDetailActivity::class.java, mapOf("id" to listBean.v_id))
                             5 -> startIntent(ToOneDetailActivity::class.java, mapOf("id" to listBean.v_id))
                             6 -> startIntent(ToOneDetailActivity::class.java, mapOf("id" to listBean.v_id))
                             7 -> startIntent(ArticleDetailActivity::class.java, mapOf("id" to listBean.v_id))
                         }
                     }

                 })
             }.start()
         }
    }
}
