/*
 * Loads the course list for MyCourseFragment through SHomeModel with no request parameters. On
 * success it forwards the MyCoursesBean to myCourses; on failure it calls myCoursesError after the
 * base error handling.
 */
package com.zenbeno.learnbai.student.presenter.course

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.MyCoursesBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.student.model.SHomeModel
import com.zenbeno.learnbai.student.view.course.MyCourseFragment

class MyCourseFragmentPresenter : BasePresenter<MyCourseFragment, SHomeModel>() {
    override fun initModel(): Class<SHomeModel> = SHomeModel::class.java

    fun myCourses() {
        // view!! throws if no view is attached when this is called. The callbacks use view?., so a
        // response that arrives after the view is gone is dropped.
        getModel().myCourses(emptyMap<String, String>(), view!!.lifeSubject, object : NetObserver<MyCoursesBean>() {
            override fun onNext(code: Int, message: String?, bean: MyCoursesBean) {
                view?.myCourses(bean)
            }

            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.myCoursesError()
            }
        })
    }

}
