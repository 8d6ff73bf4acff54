/*
 * Fetches the subject list for FindCourseActivity through SHomeModel with no parameters. The
 * SubjectListBean goes to subjectList on success, and subjectListError is called on failure.
 */
package com.zenbeno.learnbai.student.presenter.home

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.SubjectListBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.student.model.SHomeModel
import com.zenbeno.learnbai.student.view.home.FindCourseActivity

class FindCourseActivityPresenter : BasePresenter<FindCourseActivity, SHomeModel>() {
    override fun initModel(): Class<SHomeModel> = SHomeModel::class.java

    fun subjectList() {
        getModel().subjectList(emptyMap<String, String>(), view!!.lifeSubject, object : NetObserver<SubjectListBean>() {
            override fun onNext(code: Int, message: String?, bean: SubjectListBean) {
                view?.subjectList(bean)
            }

            // The base onError runs first, then subjectListError. The view call is skipped if the
            // view was detached before the response arrived.
            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.subjectListError()
            }
        })
    }
}
