/*
 * Binds OrderActivity to SPersonModel. It has no request methods of its own and only supplies the
 * model class.
 */
package com.zenbeno.learnbai.student.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.student.model.SPersonModel
import com.zenbeno.learnbai.student.view.person.OrderActivity

class OrderPresenter : BasePresenter<OrderActivity, SPersonModel>() {
    override fun initModel(): Class<SPersonModel> {
        return SPersonModel::class.java
    }

}
