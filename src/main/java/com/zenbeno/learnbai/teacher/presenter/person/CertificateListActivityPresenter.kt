/*
 * Drives the teacher's certificate list screen by loading pages through TPersonModel and deleting
 * entries after the user confirms. Each load result goes to the view together with the caller's
 * loadType and a success flag. Deletion is private and is reached only through the dialog built in
 * showDel.
 */
package com.zenbeno.learnbai.teacher.presenter.person

import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.TeacherCertificationBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.teacher.model.TPersonModel
import com.zenbeno.learnbai.teacher.view.person.CertificateListActivity

class CertificateListActivityPresenter : BasePresenter<CertificateListActivity, TPersonModel>() {
    override fun initModel(): Class<TPersonModel> {
        return TPersonModel::class.java
    }

    /**
     * The page number is sent as a string. On success the view gets (bean, loadType, true), and on
     * error it gets (null, loadType, false).
     */
    fun teacherCertification(pageNumber: Int, loadType: Int) {
        model!!.teacherCertification(
            mapOf(Pair("pageNumber", pageNumber.toString())), view!!.lifeSubject,
            object : NetObserver<TeacherCertificationBean>(
            ) {
                override fun onNext(code: Int, message: String?, bean: TeacherCertificationBean) {
                    view?.teacherCertification(bean,loadType,true)

                }
                override fun onError(errType: Int, errMessage: String?) {
                    // The base error handling runs first, and then the view is told that the load
                    // for this loadType failed.
                    super.onError(errType, errMessage)
                    view?.run {
                        teacherCertification(null, loadType, false)
                    }
                }
            }
        )
    }


    /**
     * Only the OK button of the showDel dialog calls this. On success the same id is passed to the
     * view's delCertification.
     */
    private fun delCertification(id: Int) {
        model!!.delCertification(mapOf(Pair("id", id.toString())), view!!.lifeSubject, object : NetObserver<BaseEntity>(
            showLoadingDialog = true
        ) {
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                view?.delCertification(id)
            }
        })
    }
    /**
     * Held in a field so the button listeners, created before builder() returns, can dismiss the
     * dialog.
     */
    private var delDiaLog: BaseDialog? = null
    fun showDel(id: Int) {
        delDiaLog = BaseDialog.Builder(view)
            .setViewId(R.layout.dialog_logout)
            .setGravity(Gravity.CENTER)
            .setAnimation(R.style.Scale_aniamtion)//动画
            .isOnTouchCanceled(true)//默认点击外部可取消
            .addViewOnClickListener(R.id.tvOk, View.OnClickListener {
                // The request starts before the dialog is dismissed. The dialog closes right away
                // without waiting for the server's reply.
                delCertification(id)
                delDiaLog?.dismiss()
            })
            .addViewOnClickListener(R.id.tvCancel, View.OnClickListener { delDiaLog?.dismiss() })
            .builder()
        delDiaLog?.getView<TextView?>(R.id.tvContent)?.text = "确定删除此证书?"
        delDiaLog?.show()
    }
}
