/*
 * Shows one article's detail: its title, time, intro and web content, plus a like icon that
 * collects the article. The article id comes from the intent extra "id". initView puts the load
 * layout in the loading state and gives it a listener that requests the details from the
 * presenter. articleDetails fills the views and shows success, and articleDetailsError shows
 * failure. Tapping the like icon sends a collect request, and collectArticle then sets the icon's
 * selected state and shows a matching toast.
 */
package com.zenbeno.learnbai.student.view.home

import android.os.Bundle
import android.widget.Toast
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.ArticleDetailsBean
import com.zenbeno.learnbai.bean.EduCounseBean
import com.zenbeno.learnbai.student.presenter.home.ArticleDetailActivityPresenter
import kotlinx.android.synthetic.main.activity_article_detail.*

/**详情*/
class ArticleDetailActivity : BaseMvpActivity<ArticleDetailActivityPresenter>() {


    /** 文章Id*/
    private val id: Int by lazy { getIntentData("id")!! as Int }


    private val articleDetailBean2: EduCounseBean.DataBean.ListBean by lazy { getIntentData("bean")!! as EduCounseBean.DataBean.ListBean }


    override fun initPresenter(): Class<ArticleDetailActivityPresenter> {
        return ArticleDetailActivityPresenter::class.java
    }


    override fun initView(savedInstanceState: Bundle?) {
        webView.isScroll(false)
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                // Reading id forces the "id" extra to be non-null and an Int, so this throws if
                // the extra is missing or of another type.
                mvpPresenter.getArticleDetails(id)
            }
        }).setLayoutState(ComConstant.State.LOADING)

    }

    override fun initData() {
        webView.isScroll(false)

    }

    override fun initEvent() {
        ivLike.setOnClickListener {
            mvpPresenter.collectArticle(id)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.onDestroy()
    }

    fun collectArticle(collect: Int) {
        // A collect value of 1 means collected; any other value leaves the icon unselected and
        // shows the cancel toast.
        ivLike.isSelected = collect == 1
        if (ivLike.isSelected) {
            Toast.makeText(this, R.string.collected, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, R.string.cancel_collect, Toast.LENGTH_SHORT).show()
        }
    }

    /** 详情*/
    fun articleDetails(bean: ArticleDetailsBean) {
        // When data is null, no view is filled in, yet the layout is still switched to the
        // succeeded state below.
        bean.data?.apply {
            tvTitle.text = formatStr(name)
            ivLike.isSelected = collect == 1
            tvTime.text = formatStr(created_time)
            tvContent.text = formatStr(intro)
            webView.loadUrl(id, 3)
        }
        loadLayout.showSucceed()
    }

    /** 详情获取失败*/
    fun articleDetailsError() {
        loadLayout.showFailed()
    }


    override fun titleName(): String = "详情"

    override fun initLayoutRes(): Int = R.layout.activity_article_detail

}
