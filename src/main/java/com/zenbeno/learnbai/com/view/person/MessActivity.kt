/*
 * Shows a paged list of messages; pull-to-refresh and load-more both ask the presenter for
 * messList, which answers through messList or messListError. Tapping an item with state 1 opens
 * the screen for its type at once, while any other state first goes to the presenter's
 * removeUnRead, whose callback marks the row read, redraws it and then navigates. The activity is
 * registered with EventBus from initView until onDestroy, and each ChatMessEvent puts the load
 * layout back into its loading state.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle

import com.sylario.frame.base.activity.BaseRefreshActivity
import com.zenbeno.learnbai.bean.MessListBean
import com.zenbeno.learnbai.bean.event.ChatMessEvent
import com.zenbeno.learnbai.com.adapter.MessAdapter
import com.zenbeno.learnbai.com.presenter.person.MessActivityPresenter
import com.zenbeno.learnbai.student.view.home.FindTeacherDetailActivity
import com.zenbeno.learnbai.student.view.home.OpenClassDetailActivity
import com.zenbeno.learnbai.student.view.home.SignInActivity
import com.zenbeno.learnbai.util.ImUtil
import com.renvalor.news.utils.startIntent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//消息
class MessActivity : BaseRefreshActivity<MessActivityPresenter, MessListBean.DataBean.ListBean>() {

    override fun titleName(): String = "消息"

    /**
     * The single adapter instance used by initAdapter, the click listener and removeUnRead, so
     * positions and ids all refer to the same data list.
     */
    private val messAdapter by lazy { MessAdapter() }

    override fun initAdapter(): MessAdapter = messAdapter

    override fun initPresenter(): Class<MessActivityPresenter> = MessActivityPresenter::class.java

    override fun initData() {}

    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        mvpPresenter.messList(loadType, pageNumber)
    }

    /**
     * Same presenter call as refresh; the two cases differ only by loadType and pageNumber.
     */
    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.messList(loadType, pageNumber)
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        setRecyclerBackground("#F2F2F2")
    }

    override fun initEvent() {
        messAdapter.setOnItemClickListener { _,_, i ->
            val messListBean = messAdapter.data[i]
            // Navigation for unread items waits for the removeUnRead callback.
            if (messListBean.state == 1) {//已读
                intentType(messListBean.type,messListBean.r_id)
            } else {//移除未读
                mvpPresenter.removeUnRead(messListBean.id,messListBean.r_id,messListBean.type)
            }

        }
    }

    /**
     * MAIN thread mode is needed because the handler touches loadLayout views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateChat(chatMessEvent: ChatMessEvent) {
        loadLayout.showLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun messList(bean: MessListBean?, loadType: Int, succeed: Boolean) {
        // bean or its data may be null; the nulls are passed to formatList as they are, and
        // showSucceed runs even when succeed is false.
        formatList(bean?.data?.list, loadType, succeed, bean?.data?.pageNumber)
        loadLayout.showSucceed()
    }

    fun messListError() {
        loadLayout.showFailed()
    }

    /**移除未读消息
     * id:消息id
     * rId:关联内容id
     * type: -1 私聊 0 签到 1 订单 2 教师 5 提醒 6 公开课
     * */
    fun removeUnRead(id: Int, rId: Int, type: Int) {
        // Matches by message id, not position; return leaves removeUnRead at the first match, and
        // if no item has this id nothing is marked and no screen opens.
        messAdapter.data.forEachIndexed { index, i ->
            if (i.id == id) {//标记已读
                i.state = 1
                messAdapter.notifyItemChanged(index)
                intentType(type,rId)
                return
            }
        }
    }

    private fun intentType(type: Int, id: Int) {
        // Only types 1, 2 and 6 pass rId as the "id" extra; any type not listed, such as 3 or 4,
        // does nothing.
        when (type) {
            -1 -> ImUtil.intentChat(this)
            0 -> startIntent(SignInActivity::class.java)
            1 -> startIntent(OrderDetailActivity::class.java, mapOf("id" to id))
            2 -> startIntent(FindTeacherDetailActivity::class.java, mapOf("id" to id))
            5 -> startIntent(ReminderTimeActivity::class.java)
            6 -> startIntent(OpenClassDetailActivity::class.java, mapOf("id" to id))
        }
    }

    fun getChatMessageError() {}
}
