/*
 * Backs the teacher search screen by paging through hot productions filtered by a name, collecting
 * videos, and keeping a search history in SPUtils under the key "t_search_history". Search results
 * and failures both go to view.hotProductionList. Each call carries the caller's loadType plus a
 * success flag, so the view can match the response to the load that asked for it. Collecting posts
 * the same ArticleCollectEvent as the home screen and also updates this view directly. Clearing
 * the history goes through a confirmation dialog kept in historyDialog.
 */
package com.zenbeno.learnbai.teacher.presenter.home

import android.view.Gravity
import android.widget.TextView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.util.SPUtils
import com.google.gson.Gson
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.HotProductionBean
import com.zenbeno.learnbai.bean.event.ArticleCollectEvent
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.teacher.model.THomeModel
import com.zenbeno.learnbai.teacher.view.home.THomeSearchActivity
import org.greenrobot.eventbus.EventBus

class THomeSearchActivityPresenter : BasePresenter<THomeSearchActivity, THomeModel>() {

    override fun initModel(): Class<THomeModel> = THomeModel::class.java

    fun hotProductionList(name: String, pageNumber: Int, loadType: Int) {
        // The caller supplies the name filter and page number. No pageSize is sent, unlike the
        // home list.
        model.hotProductionList(
            mapOf(
                "name" to name, "pageNumber" to pageNumber.toString(),
                "video_type" to "2"
            ), view!!.lifeSubject,
            object : NetObserver<HotProductionBean>() {
                override fun onNext(code: Int, message: String?, bean: HotProductionBean) {
                    view?.hotProductionList(bean, loadType, true)
                }

                override fun onError(errType: Int, errMessage: String?) {
                    super.onError(errType, errMessage)
                    // A failure reaches the same view method with a null bean and false, keeping
                    // the loadType the request was made with.
                    view?.hotProductionList(null, loadType, false)
                }
            })
    }

    fun collectVideo(id: Int) {
        model.collectVideo(mapOf("id" to id.toString()), view!!.lifeSubject,
            object : NetObserver<GoodsCollectBean>(showToast = true) {
                override fun onNext(code: Int, message: String?, bean: GoodsCollectBean) {
                    EventBus.getDefault().post(ArticleCollectEvent(id, bean.data, 2))
                    // The event informs other listeners, while this direct call updates the item
                    // in the search list itself.
                    view?.collect(id, bean.data)
                }
            })
    }

    /**
     * This is a field so the click lambdas, which are created before builder() returns, can
     * dismiss the dialog once it has been assigned.
     */
    private var historyDialog: BaseDialog? = null

    fun getSearchHistory(): ArrayList<String> {
        return SPUtils.getDataList("t_search_history")
    }

    /**
     * Moves the key to the front, removing any earlier copy. For example, adding "b" to [a, b, c]
     * gives [b, a, c], and adding "d" gives [d, a, b, c].
     */
    fun addSearchHistory(key: String): MutableList<String> {
        val searchKey = SPUtils.getDataList("t_search_history")
        if (searchKey.contains(key))
            searchKey.remove(key)
        searchKey.add(0, key)
        searchKey.sortedBy { it }
        // The full list is written back as one JSON string under the same key that
        // getSearchHistory reads.
        SPUtils.put("t_search_history", Gson().toJson(searchKey))
        return searchKey
    }

    fun showDelete() {
        // The activity view is used as the dialog context. The dialog_logout layout is reused
        // here, with its title replaced below.
        historyDialog = BaseDialog.Builder(view).setViewId(R.layout.dialog_logout)
            .setGravity(Gravity.CENTER)
            .setAnimation(R.style.Scale_aniamtion)
            .isOnTouchCanceled(true)
            .addViewOnClickListener(R.id.tvOk) {
                SPUtils.remove("t_search_history")
                // After the key is removed, the view is refreshed with whatever getSearchHistory
                // now returns.
                view?.updateHistory(getSearchHistory())
                historyDialog?.dismiss()
            }
            .addViewOnClickListener(R.id.tvCancel) {
                historyDialog?.dismiss()
            }
            .builder()
        historyDialog?.getView<TextView>(R.id.tvTitle)?.text = "确定清除历史记录？"
        historyDialog?.show()
    }
}
