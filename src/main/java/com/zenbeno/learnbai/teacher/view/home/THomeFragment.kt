/*
 * Builds the teacher home screen: a banner carousel, an article list and a two-column video grid.
 * initView registers the fragment with EventBus and sets up the two non-scrolling lists. initData
 * wires the load layout and swipe-to-refresh so that both fire the same three presenter requests.
 * banner, articleList and hotProductionList take the loaded beans and fill the views, and only
 * articleList ends the loading state and the refresh spinner. Collect changes arrive as
 * ArticleCollectEvent on the main thread and update the matching row in place, and the EventBus
 * registration made in initView is undone in onDestroy.
 */
package com.zenbeno.learnbai.teacher.view.home

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.base.fragment.BaseMvpFragment
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.sylario.frame.widget.view.FullyGridLayoutManager
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.EduCounseBean
import com.zenbeno.learnbai.bean.HotProductionBean
import com.zenbeno.learnbai.bean.SBannerBean
import com.zenbeno.learnbai.bean.event.ArticleCollectEvent
import com.zenbeno.learnbai.com.adapter.GlideImageLoader
import com.zenbeno.learnbai.com.view.mall.GoodsDetailActivity
import com.zenbeno.learnbai.student.adapter.ArticleAdapter
import com.zenbeno.learnbai.student.view.home.ArticleActivity
import com.zenbeno.learnbai.student.view.home.ArticleDetailActivity
import com.zenbeno.learnbai.student.view.home.FindTeacherDetailActivity
import com.zenbeno.learnbai.student.view.home.HotProductionDetailActivity
import com.zenbeno.learnbai.student.view.home.OpenClassDetailActivity
import com.zenbeno.learnbai.student.view.home.VideoPreViewActivity
import com.zenbeno.learnbai.teacher.adapter.TeacherListAdapter
import com.zenbeno.learnbai.teacher.presenter.home.THomeFragmentPresenter
import com.zenbeno.learnbai.teacher.view.online.LiveDetailActivity
import com.zenbeno.learnbai.util.ShareUtil
import com.zenbeno.learnbai.util.UserUtil
import com.renvalor.news.utils.startIntent
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class THomeFragment : BaseMvpFragment<THomeFragmentPresenter>() {
    //教育资讯
    private val articleAdapter by lazy { ArticleAdapter(false) }

    //精彩视频
    private val teacherAdapter by lazy { TeacherListAdapter(false) }

    override fun initPresenter(): Class<THomeFragmentPresenter>? {
        return THomeFragmentPresenter::class.java
    }

    override fun initView() {
        // This registration is paired with the unregister in onDestroy, so collectArticleEvent
        // receives events for as long as the fragment exists.
        EventBus.getDefault().register(this)
        view!!.findViewById<TextView>(R.id.tvClass).text = UserUtil.userClass()

        view!!.findViewById<RecyclerView>(R.id.eduRecycler).apply {
            // Vertical scrolling is turned off so the list does not scroll on its own; its rows
            // move with the rest of the page.
            layoutManager = object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            adapter = articleAdapter
        }
        view!!.findViewById<RecyclerView>(R.id.teacherRecycler).apply {
            // A two-column grid for the videos, with scrolling turned off for the same reason as
            // the article list.
            layoutManager = object : FullyGridLayoutManager(activity,2){
                override fun canScrollVertically(): Boolean {
                    return false
                }

            }
            adapter = teacherAdapter
        }
    }

    override fun initData() {
        // The load listener sends the article, video and banner requests together, and the layout
        // is then put into the LOADING state.
        loadLayout.setOnLoadListener(object :OnLoadListener{
            override fun onLoad() {
                mvpPresenter.articleList()
                mvpPresenter.hotProductionList()
                mvpPresenter.sHomeBanner()
            }
        }).setLayoutState(ComConstant.State.LOADING)

        // Pull-to-refresh repeats the same three requests; the spinner is stopped in articleList.
        view!!.findViewById<SwipeRefreshLayout>(R.id.baseSwipeLayout).setOnRefreshListener {
            mvpPresenter.articleList()
            mvpPresenter.hotProductionList()
            mvpPresenter.sHomeBanner()
        }
    }

    override fun initEvent() {
        //点击班级
        view!!.findViewById<LinearLayout>(R.id.cvClass).setOnClickListener { mvpPresenter.classDiaLog() }
        //进入搜索
        view!!.findViewById<RelativeLayout>(R.id.cvSearch).setOnClickListener { startIntent(THomeSearchActivity::class.java) }
        //分享
        view!!.findViewById<ImageView>(R.id.ivShare).setOnClickListener { ShareUtil.showShareView(activity!!,loadLayout) }
        //更多教学视频
        view!!.findViewById<TextView>(R.id.tvTeacherMore).setOnClickListener { startIntent(TeacherOpusActivity::class.java) }
        //更多教育资讯
        view!!.findViewById<TextView>(R.id.tvEduMore).setOnClickListener { startIntent(ArticleActivity::class.java) }

        //收藏
        articleAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.ivCollect->{
                    // A collect click sends that item's id.
                    mvpPresenter.collectArticle(articleAdapter.data[position].id)
                }
            }
        }
        teacherAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                // Sends that video row's id to the presenter when its collect icon is clicked.
                R.id.ivCollect -> mvpPresenter.collectVideo(teacherAdapter.data[position].id)
            }
        }
        //视频详情
        teacherAdapter.setOnItemClickListener { adapter, view, position ->
            startIntent(HotProductionDetailActivity::class.java, mapOf("id" to teacherAdapter.data[position].id))
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.t_fragment_home
    }
    /**
     * Updates the label and stores the class through UserUtil, so initView shows it again when the
     * view is rebuilt, then calls showLoad on the load layout.
     */
    fun setClass(className:String){
        view!!.findViewById<TextView>(R.id.tvClass).text = className
        UserUtil.setUserClass(className)
        loadLayout.showLoad()
    }

    //轮播图
    fun banner(bean:SBannerBean){
        // A null or empty banner list returns early and leaves the current banner as it is.
        if (CollectionUtil.isEmpty(bean.data)) return
        // Only entries with state 1 are shown. filterList is kept so that a click position maps
        // back to its entry; for example, states [1,0,1] give two slides, and slide 1 is the third
        // item in the original list.
        val filterList = bean.data!!.filter { it.state==1  }
        val imageList = arrayListOf<Any>()
        filterList.forEach {
            imageList.add(it.image)
        }
        //加载自动滚动图片
        view!!.findViewById<Banner>(R.id.banner).apply {

            setBannerAnimation(Transformer.DepthPage)
            //设置banner样式(显示圆点指示器)
            setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
            //设置图片加载器
            setImageLoader(GlideImageLoader())              //自定义图片加载
            //设置数据源
            setImages(imageList)
            // The click index is a position in imageList, which was built in the same order as
            // filterList, so the two indexes match.
            setOnBannerListener{
                filterList[it].apply {
                    // types selects the target screen; every type except 0 passes v_id as "id",
                    // and types outside 0–7 do nothing.
                    when(types){
                        0 ->{
                            // Type 0 opens the video preview with url, but only when image is
                            // non-empty.
                            if (CommonUtil.isNoEmpty(image)){
                                //点击视频 进入视频预览页
                                startIntent(VideoPreViewActivity::class.java, mapOf("videoUrl" to url))
                            }
                        }
                        1->startIntent(GoodsDetailActivity::class.java, mapOf("id" to v_id))
                        2->startIntent(HotProductionDetailActivity::class.java, mapOf("id" to v_id))
                        3->startIntent(OpenClassDetailActivity::class.java, mapOf("id" to v_id))
                        4->startIntent(FindTeacherDetailActivity::class.java, mapOf("id" to v_id))
                        // Types 5 and 6 both open LiveDetailActivity.
                        5->startIntent(LiveDetailActivity::class.java, mapOf("id" to v_id))
                        6->startIntent(LiveDetailActivity::class.java, mapOf("id" to v_id))
                        7->startIntent(ArticleDetailActivity::class.java, mapOf("id" to v_id))
                    }
                }
            }
        }.start() //banner设置方法全部调用完毕时最后调用
    }
    //文章列表
    fun articleList(bean: EduCounseBean){
        // A missing data or list becomes an empty list, so old rows are cleared rather than kept.
        articleAdapter.replaceData(bean.data?.list ?: arrayListOf())
        // Both the success state and the end of the refresh spinner are tied to the article
        // result.
        loadLayout.showSucceed()
        view!!.findViewById<SwipeRefreshLayout>(R.id.baseSwipeLayout).isRefreshing = false
    }
    //文章收藏
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun collectArticleEvent(articleCollectEvent: ArticleCollectEvent){
        // Type 1 targets the article list and type 2 targets the video grid; any other type is
        // ignored.
        when(articleCollectEvent.type){
            1 ->{
                // A linear scan by id; only the first row with a matching id is updated.
                articleAdapter.data.forEachIndexed { position, listBean ->
                    listBean.apply {
                        if (id==articleCollectEvent.id){
                            collect = articleCollectEvent.collect
                            articleAdapter.notifyItemChanged(position)
                            // This return leaves collectArticleEvent itself, not just the lambda,
                            // so the scan stops after the first match and only that row is
                            // redrawn.
                            return
                        }
                    }
                }
            }
            2 ->{
                // Same scan over the video rows, matched on their own id field.
                teacherAdapter.data.forEachIndexed { position, listBean ->
                    listBean.apply {
                        if (id==articleCollectEvent.id){
                            collect = articleCollectEvent.collect
                            teacherAdapter.notifyItemChanged(position)
                            return
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops events from reaching a destroyed fragment whose view calls
        // would fail.
        EventBus.getDefault().unregister(this)
    }

    //视频列表
    fun hotProductionList(bean: HotProductionBean) {
        // Replaces the grid rows, with null data giving an empty list; unlike articleList, this
        // does not change the load state or the spinner.
        teacherAdapter.replaceData(bean.data?.list ?: arrayListOf())
    }

}
