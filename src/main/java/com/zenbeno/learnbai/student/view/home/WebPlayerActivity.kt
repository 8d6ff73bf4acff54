/*
 * Fetches a playable URL for the "videoId" extra through the presenter and loads it into a
 * WebView. loadLayout shows the loading, success or failure state. onResume puts loadLayout into
 * its loading state, and the load listener set in initView asks the presenter for the player. A
 * failed request shows a toast and closes the screen.
 */
package com.zenbeno.learnbai.student.view.home

import android.os.Bundle
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.WebPlayerBean
import com.renvalor.news.utils.showToast
import kotlinx.android.synthetic.main.activity_web_player.*

/**
 * WebView播放
 */
class WebPlayerActivity:BaseMvpActivity<WebPlayerActivityPresenter>(){

    private val videoId by lazy {
        // The !! throws when the extra is missing; that happens on first use, inside onLoad.
        getIntentData("videoId")!! as String
    }

    override fun initPresenter(): Class<WebPlayerActivityPresenter> {
        return WebPlayerActivityPresenter::class.java
    }

    override fun initData() {

    }

    override fun titleName() = "视频播放"

    override fun initLayoutRes()= R.layout.activity_web_player

    override fun initView(savedInstanceState: Bundle?) {
        loadLayout.setOnLoadListener(object :OnLoadListener{
            override fun onLoad() {
                mvpPresenter.getWebPlayer(videoId)
            }
        })


    }

    override fun onResume() {
        super.onResume()
        loadLayout.showLoad()
    }

    fun getWebPlayer(bean: WebPlayerBean){
        // bean.data is loaded as the page URL before the success state is shown.
        wvContent.loadUrl(bean.data)
        loadLayout.showSucceed()
    }

    fun getWebPlayerError(){
        // Shows the toast and calls finish before switching loadLayout to its failed state.
        exceptionFinish()
        loadLayout.showFailed()
    }

    fun exceptionFinish(){
        showToast("视频播放异常")
        finish()
    }

    override fun initEvent() {

    }


}
