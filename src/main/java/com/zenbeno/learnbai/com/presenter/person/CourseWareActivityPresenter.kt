/*
 * Runs the courseware screen's list and delete flows against CPersonModel and hands the results
 * back to CourseWareActivity. Deleting takes two steps: del shows a confirm dialog, and only the
 * OK button goes on to delCourseware. That request then reports the same id back to the view.
 */
package com.zenbeno.learnbai.com.presenter.person

import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.CourseWareBean
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.CourseWareActivity
import com.zenbeno.learnbai.net.NetObserver

class CourseWareActivityPresenter : BasePresenter<CourseWareActivity, CPersonModel>() {


    override fun initModel(): Class<CPersonModel> = CPersonModel::class.java


    fun courseWareList() {
        // An empty map means the list request sends no parameters. `view!!` requires an attached
        // view when the call starts. The callbacks use `view?` so a view that detaches before the
        // reply is simply skipped.
        model.courseWareList(mapOf(), view!!.lifeSubject, object : NetObserver<CourseWareBean>() {
            override fun onNext(code: Int, message: String?, bean: CourseWareBean) {
                view?.courseWareList(bean)
            }

            // The base error handling runs first, and then the view is told the list failed so it
            // can update its own state.
            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.courseWareListError()
            }
        })
    }

    fun del(id: Int) {
        // The result goes into the field because the click listeners below read delDiaLog when
        // clicked. By then builder() has returned and the field is set. Each call replaces the
        // previous dialog reference.
        delDiaLog = BaseDialog.Builder(view)
                .setViewId(R.layout.dialog_logout)
                .setGravity(Gravity.CENTER)
                .setAnimation(R.style.Scale_aniamtion)
                .isOnTouchCanceled(true)
                .addViewOnClickListener(R.id.tvOk, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The request is sent before the dialog closes. The id captured from del
                        // is the one deleted.
                        delCourseware(id)
                        delDiaLog?.dismiss()
                    }
                })
                .addViewOnClickListener(R.id.tvCancel, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        delDiaLog?.dismiss()
                    }
                })
                .builder();
        delDiaLog?.getView<TextView>(R.id.tvContent)?.text = "确认删除此课件?"
        delDiaLog?.show()
    }

    fun delCourseware(id: Int) {
        // The id is sent as a string under "id". Only success is handled here, and it passes the
        // same id back so the view can drop that item.
        model.delCourseware(mapOf("id" to id.toString()), view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowDialog = true) {
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                view?.delCourseware(id)
            }
        })
    }

    private var delDiaLog: BaseDialog? = null
}
