/*
 * Lists recorded videos so the user can pick one and go on to IssueRecordVideoActivity with its
 * url. The load layout starts in the LOADING state, and its onLoad calls the presenter's
 * recordedVideo(). The presenter answers through recordedVideo(bean) or recordedVideoError(). The
 * picked video lives in the adapter and is read back only through getVideoUrl() when tvNext is
 * pressed.
 */
package com.zenbeno.learnbai.teacher.view.online

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.RecordedVideoBean
import com.zenbeno.learnbai.teacher.adapter.RecordedVideoListAdapter
import com.zenbeno.learnbai.teacher.presenter.online.RecordedVideoActivityPresenter
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent
import kotlinx.android.synthetic.main.activity_recorded_video.*

/**
 * 教师端-录播视频
 */
class RecordedVideoActivity : BaseMvpActivity<RecordedVideoActivityPresenter>() {
    override fun initPresenter(): Class<RecordedVideoActivityPresenter> =
        RecordedVideoActivityPresenter::class.java

    override fun initView(savedInstanceState: Bundle?) {
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = recordedVideoListAdapter
        // setOnLoadListener returns the load layout, so the LOADING state is set on the same
        // layout after the listener is attached.
        loadLayout.setOnLoadListener(
            object : OnLoadListener {
                override fun onLoad() {
                    mvpPresenter.recordedVideo()
                }
            }
        ).setLayoutState(ComConstant.State.LOADING)
    }

    override fun initEvent() {
        tvNext.setOnClickListener {
            // An empty url from the adapter means nothing is selected, so the user sees a toast
            // asking them to choose a video; otherwise the url is passed under the key "url".
            if (!CommonUtil.isNoEmpty(this.recordedVideoListAdapter.getVideoUrl())) {
                "请选择需要发布的录播视频".showToast()
            } else {
                startIntent(
                    IssueRecordVideoActivity::class.java,
                    mapOf("url" to this.recordedVideoListAdapter.getVideoUrl())
                )
            }
        }
    }

    override fun initData() {}

    fun recordedVideo(bean: RecordedVideoBean) {
        // The adapter data is replaced first, and then the state is chosen from the same list: an
        // empty list shows the no-data view.
        recordedVideoListAdapter.replaceData(bean.data)
        if (CollectionUtil.isEmpty(bean.data)) {
            loadLayout.showNoData()
        } else {
            loadLayout.showSucceed()
        }
    }

    fun recordedVideoError() {
        // The failed state lets the user retry through the onLoad listener.
        loadLayout.showFailed()
    }


    // Lazy creation gives initView and initEvent the same adapter, which also holds the selected
    // video.
    private val recordedVideoListAdapter: RecordedVideoListAdapter by lazy {
        RecordedVideoListAdapter()
    }

    override fun initLayoutRes() = R.layout.activity_recorded_video

    override fun titleName() = "录播视频"

}
