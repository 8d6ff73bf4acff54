/*
 * Links SetPasswordActivity to CPersonModel; the presenter defines nothing beyond the model class
 * that BasePresenter needs.
 */
package com.zenbeno.learnbai.com.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.SetPasswordActivity

class SetPasswordPresenter : BasePresenter<SetPasswordActivity, CPersonModel>() {

    override fun initModel(): Class<CPersonModel> {
        return CPersonModel::class.java
    }
}
