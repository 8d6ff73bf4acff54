/*
 * Loads the income list through TPersonModel with no parameters and hands it to
 * IncomeDetailsActivity. The loadType is passed through along with a flag that is true on success.
 */
package com.zenbeno.learnbai.teacher.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.IncomeDetailsBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.teacher.model.TPersonModel
import com.zenbeno.learnbai.teacher.view.person.IncomeDetailsActivity

class IncomeDetailsPresenter : BasePresenter<IncomeDetailsActivity, TPersonModel>() {
    override fun initModel(): Class<TPersonModel> {
        return TPersonModel::class.java
    }


    fun getIncomeList(loadType:Int){
        model!!.getIncomeList(emptyMap(), view!!.lifeSubject, object : NetObserver<IncomeDetailsBean>(){
            override fun onNext(code: Int, message: String?, bean: IncomeDetailsBean) {
                view?.getIncomeList(bean,loadType,true)
            }

            override fun onError(errType: Int, errMessage: String?) {
                // After the base error handling, the view gets a null bean with false for the same
                // loadType, so a failed load still reaches it.
                super.onError(errType, errMessage)
                view?.run {
                    getIncomeList(null, loadType, false)
                }
            }
        })
    }
}
