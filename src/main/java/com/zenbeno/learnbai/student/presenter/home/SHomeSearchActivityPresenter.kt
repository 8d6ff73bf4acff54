/*
 * Presenter for the search screen. It keeps the search history as a JSON list in SPUtils under
 * "search_history" and asks for confirmation before clearing it. addSearchHistory moves a repeated
 * key to the front, writes the list back and returns it.
 */
package com.zenbeno.learnbai.student.presenter.home

import android.view.Gravity
import android.widget.TextView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.util.SPUtils
import com.google.gson.Gson
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.student.model.SHomeModel
import com.zenbeno.learnbai.student.view.home.SHomeSearchActivity

class SHomeSearchActivityPresenter : BasePresenter<SHomeSearchActivity, SHomeModel>() {
    private var historyDialog: BaseDialog? = null
    override fun initModel(): Class<SHomeModel> {
        return SHomeModel::class.java
    }

    fun getSearchHistory(): ArrayList<String> {
        return SPUtils.getDataList("search_history")
    }

    /**
     * Removing before inserting keeps a single copy of each key. With history [b, a], adding a
     * gives [a, b].
     */
    fun addSearchHistory(key: String): MutableList<String> {
        val history = SPUtils.getDataList("search_history")
        if (history.contains(key)) {
            history.remove(key)
        }
        history.add(0, key)
        history.sortedBy {
            it
        }
        SPUtils.put("search_history", Gson().toJson(history))
        return history
    }

    fun showDelete() {
        // The dialog is kept in historyDialog so that the click handlers, which are built before
        // it exists, can dismiss it. Touching outside cancels it.
        historyDialog = BaseDialog.Builder(view)
            .setViewId(com.zenbeno.learnbai.R.layout.dialog_logout)
            .setGravity(Gravity.CENTER)
            .setAnimation(R.style.Scale_aniamtion)
            .isOnTouchCanceled(true)
            .addViewOnClickListener(com.zenbeno.learnbai.R.id.tvOk
            ) {
                SPUtils.remove("search_history")
                // After the removal, the list is read back from storage, so the view shows
                // whatever getSearchHistory now returns.
                view?.updateHistory(getSearchHistory())
                historyDialog?.dismiss()
            }
            .addViewOnClickListener(com.zenbeno.learnbai.R.id.tvCancel
            ) {
                historyDialog?.dismiss()
            }.builder()
        historyDialog?.getView<TextView>(R.id.tvTitle)?.text = "确定清除历史记录？"
        historyDialog?.show()
    }
}
