/*
 * Binds CrsditOKActivity to CPersonModel and adds no requests or dialogs of its own beyond what
 * BasePresenter provides.
 */
package com.zenbeno.learnbai.com.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.CrsditOKActivity

class CrsditOKPresenter : BasePresenter<CrsditOKActivity, CPersonModel>() {
    override fun initModel(): Class<CPersonModel> = CPersonModel::class.java
}
