/*
 * Presenter for the open class list activity: subjectList asks SHomeModel for the subjects with no
 * parameters, ties the request to the view's lifeSubject, and passes the bean to the view on
 * success or calls subjectListError after the base error handling.
 */
package com.zenbeno.learnbai.student.presenter.home

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.SubjectListBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.student.model.SHomeModel
import com.zenbeno.learnbai.student.view.home.OpenClassListActivity

class OpenClassListActivityPresenter:BasePresenter<OpenClassListActivity,SHomeModel>() {
    override fun initModel(): Class<SHomeModel> {
        return SHomeModel::class.java
    }

    fun subjectList() {
        // getView()!! means this must only be called while the activity is attached.
        getModel()!!.subjectList(mapOf(),getView()!!.lifeSubject,object :NetObserver<SubjectListBean>(){
            override fun onNext(code: Int, message: String?, bean: SubjectListBean) {
                getView()?.subjectList(bean)
            }

            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                getView()?.subjectListError()
            }
        })
    }
}
