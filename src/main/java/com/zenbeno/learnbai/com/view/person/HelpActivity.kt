/*
 * Lists help entries and offers a link to a separate free-form feedback screen. initData asks the
 * presenter for the list with the arguments 1 and 99999, and getHelpList puts the response into
 * the adapter.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.sylario.frame.base.activity.BaseMvpActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.HelpBean
import com.zenbeno.learnbai.com.adapter.HelpAdapter
import com.zenbeno.learnbai.com.presenter.person.HelpPresenter
import com.renvalor.news.utils.startIntent

class HelpActivity : BaseMvpActivity<HelpPresenter>() {
    private val helpAdapter: HelpAdapter by lazy { HelpAdapter() }

    override fun initPresenter(): Class<HelpPresenter> {
        return HelpPresenter::class.java
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.recyclerV).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerV).adapter = helpAdapter
    }

    override fun initData() {
        // Only one request is made, at start-up, and no further pages are asked for.
        mvpPresenter.getHelpList(1, 99999)

    }

    override fun initEvent() {
        // tvOther opens HelpOtherActivity, the form with text and pictures.
        findViewById<TextView>(R.id.tvOther).setOnClickListener {
            startIntent(HelpOtherActivity::class.java)
        }
    }

    override fun initLayoutRes() = R.layout.activity_help

    fun getHelpList(bean: HelpBean) {
        // replaceData swaps out the whole list, so a repeated response overwrites the rows instead
        // of appending to them.
        helpAdapter.replaceData(bean.data.list)
    }

    override fun titleName(): String {
        return "帮助与反馈"
    }
}
