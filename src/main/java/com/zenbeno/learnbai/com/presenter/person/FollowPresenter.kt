/*
 * Binds FollowActivity to CPersonModel and adds nothing beyond BasePresenter.
 */
package com.zenbeno.learnbai.com.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.FollowActivity

class FollowPresenter : BasePresenter<FollowActivity, CPersonModel>() {
    override fun initModel(): Class<CPersonModel> = CPersonModel::class.java
}
