/*
 * Shows a confirm dialog for deleting the items selected on the download screen. No request goes
 * through the model. On OK, the presenter calls back into DownloadActivity.del(), which decides
 * what to remove.
 */
package com.zenbeno.learnbai.com.presenter.person

import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.sylario.frame.base.presenter.BasePresenter
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.DownloadActivity

class DownloadActivityPresenter : BasePresenter<DownloadActivity, CPersonModel>() {
    override fun initModel(): Class<CPersonModel> = CPersonModel::class.java

    /**
     * The dialog layout and its three ids match the one used for the courseware delete prompt.
     * Only the content text differs.
     */
    fun showDel() {
        logoutDiaLog = BaseDialog.Builder(view)
                .setViewId(R.layout.dialog_logout)
                .setGravity(Gravity.CENTER)
                .setAnimation(R.style.Scale_aniamtion)
                .isOnTouchCanceled(true)
                .addViewOnClickListener(R.id.tvOk, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The view is called before the dialog is dismissed. The view is read at
                        // click time, so a detached view is skipped.
                        view?.del()
                        logoutDiaLog?.dismiss()
                    }
                })
                .addViewOnClickListener(R.id.tvCancel, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        logoutDiaLog?.dismiss()
                    }
                })
                .builder();
        logoutDiaLog?.getView<TextView>(R.id.tvContent)?.text = "是否要删除选中项"
        logoutDiaLog?.show()
    }

    /**
     * This field is assigned when builder() returns, which is always before either button can be
     * clicked.
     */
    private var logoutDiaLog: BaseDialog? = null
}
