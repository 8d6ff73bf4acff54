/*
 * Shows the current user's downloaded videos, which are kept as a JSON list in SPUtils under the
 * user's id, and lets the user select entries and delete them. updateData reads and parses that
 * list into the adapter and refreshes the storage text. del removes the selected files and rows,
 * writes the remaining list back under the same key, and then calls updateData. The right-title
 * button switches between browsing and selection mode. A DownloadEvent of type -2, received over
 * EventBus between initView and onDestroy, also reloads the list.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenbeno.learnbai.MyApp
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.DownloadBean
import com.zenbeno.learnbai.bean.event.DownloadEvent
import com.zenbeno.learnbai.com.adapter.DownloadAdapter
import com.zenbeno.learnbai.com.presenter.person.DownloadActivityPresenter
import com.zenbeno.learnbai.student.view.home.HotProductionDetailActivity
import com.zenbeno.learnbai.student.view.home.OpenClassDetailActivity
import com.zenbeno.learnbai.student.view.home.VideoPreViewActivity
import com.zenbeno.learnbai.util.UserUtil
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent
import kotlinx.android.synthetic.main.activity_download.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DownloadActivity : BaseMvpActivity<DownloadActivityPresenter>() {
    /**
     * One adapter instance is shared by the list view, every click listener, del and updateData,
     * so they all see the same data list.
     */
    private val downloadAdapter by lazy { DownloadAdapter() }

    override fun initLayoutRes() = R.layout.activity_download

    override fun titleName() = "我的下载"

    override fun initPresenter() = DownloadActivityPresenter::class.java

    override fun initView(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy, so the download subscriber receives events only
        // while this activity exists.
        EventBus.getDefault().register(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = downloadAdapter
    }

    override fun initData() {
        updateData()
    }

    override fun initEvent() {
        setRightTitle("管理").setOnClickListener {
            // The current mode is read back from the title text rather than from a flag, so the
            // literal compared here must match the literals set in both branches.
            if (rightTextView.text.toString() == "管理") {
                tvControl.visibility = View.VISIBLE
                tvSize.visibility = View.GONE
                downloadAdapter.isShowSel(true)
                setRightTitle("完成")
            } else {
                tvControl.visibility = View.GONE
                tvSize.visibility = View.VISIBLE
                downloadAdapter.isShowSel(false)
                setRightTitle("管理")
            }
        }

        // A click on a child view of a row plays the stored local path in the preview screen,
        // while a click on the row itself opens the detail page below.
        downloadAdapter.setOnItemChildClickListener { adapter, view, i ->
            startIntent(VideoPreViewActivity::class.java, mapOf("videoUrl" to downloadAdapter.data[i].path))
        }

        downloadAdapter.setOnItemClickListener { adapter, view, i ->
            if (downloadAdapter.data[i].type == 1) {
                startIntent(OpenClassDetailActivity::class.java, mapOf("id" to downloadAdapter.data[i].id))
            } else {
                startIntent(HotProductionDetailActivity::class.java, mapOf("id" to downloadAdapter.data[i].id))
            }
        }

        tvAll.setOnClickListener {
            downloadAdapter.allSel()
        }

        tvDel.setOnClickListener {
            // At least one selected row is required; otherwise a toast is shown and the presenter
            // is not called.
            val isTrue = downloadAdapter.data.any { it.isSelect }

            if (isTrue) {
                mvpPresenter.showDel()
            } else {
                showToast("请选择需要删除的视频")
            }
        }
    }

    private fun updateSize() {
        tvSize.text = CommonUtil.readSdCard()
    }

    fun del() {
        // Iterates from the end because remove(i) shifts later rows down. Going forward with rows
        // 1 and 2 selected would remove 1, then read the old row 3 at index 2 and skip the old row
        // 2.
        for (i in downloadAdapter.data.size - 1 downTo 0) {
            val downloadBean = downloadAdapter.data[i]

            if (downloadBean.isSelect) {
                // The file is deleted before its row is removed, and the result of delFile is not
                // checked.
                CommonUtil.delFile(MyApp.instance(), downloadBean.path)
                downloadAdapter.remove(i)
            }
        }

        // The download list is stored as JSON under the current user's id
        SPUtils.put(UserUtil.userId().toString(), Gson().toJson(downloadAdapter.data))
        showToast("删除成功")
        // Reloads from the value just written, so the adapter and the size text reflect the saved
        // list.
        updateData()
    }

    private fun updateData() {
        updateSize()

        // Same key that del writes to, so each user sees only their own list.
        val string = SPUtils.getString(UserUtil.userId().toString())

        // If nothing is stored, the adapter keeps its current rows. A list emptied by del is saved
        // as "[]", which is not empty and parses to an empty list.
        if (CommonUtil.isNoEmpty(string)) {
            val list = Gson().fromJson<ArrayList<DownloadBean>>(string, object : TypeToken<List<DownloadBean>>() {

            }.type)

            // Gson can return null, for example for the JSON text "null", so this falls back to an
            // empty list.
            val list1 = list ?: arrayListOf()

            downloadAdapter.replaceData(list1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun download(downloadEvent: DownloadEvent) {
        // Other DownloadEvent types are ignored here.
        if (downloadEvent.type == -2) {
            updateData()
        }
    }
}
