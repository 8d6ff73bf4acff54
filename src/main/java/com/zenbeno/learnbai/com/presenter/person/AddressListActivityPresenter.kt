/*
 * Drives the address list screen: it loads pages of addresses, marks an address as default, and
 * deletes an address once the user confirms in a dialog. Each request goes through CPersonModel,
 * is tied to the view's lifeSubject, and uses a NetObserver whose callbacks reach
 * AddressListActivity through view?, so nothing is called if the view is null when the reply
 * arrives. Deletion runs in order: showDel, then the confirm button, then delAddress, then
 * view.delAddress(id) after the server reports success.
 */
package com.zenbeno.learnbai.com.presenter.person

import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.AddressListBean
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.AddressListActivity
import com.zenbeno.learnbai.net.NetObserver

/**
 * 地址列表界面
 */
class AddressListActivityPresenter : BasePresenter<AddressListActivity, CPersonModel>() {

    /**
     * Holds the most recent confirmation dialog so both button listeners can dismiss it; each
     * showDel call replaces it.
     */
    private var delDiaLog: BaseDialog? = null

    override fun initModel(): Class<CPersonModel> {
        return CPersonModel::class.java
    }

    /**
     * loadType is passed back unchanged so the view can match the reply to the load it started;
     * the third argument is true with the bean on success and false with null on failure.
     */
    fun addressList(pageNumber: Int, loadType: Int) {
        // view!! throws if this is called while no view is attached.
        model.addressList(
            mapOf(Pair("pageNumber", pageNumber.toString())),
            view!!.lifeSubject,
            object : NetObserver<AddressListBean>() {

                override fun onNext(code: Int, message: String?, bean: AddressListBean) {
                    view?.addressList(
                        bean,
                        loadType,
                        true
                    )
                }

                override fun onError(errType: Int, errMessage: String?) {
                    // The observer's default error handling runs first, and then the view gets a
                    // null result for the same loadType.
                    super.onError(errType, errMessage)
                    view?.addressList(
                        null,
                        loadType,
                        false
                    )
                }
            })
    }

    fun defaultAddress(state: Int, id: Int) {
        // On success the view gets the same state and id it sent, not data from the reply.
        model.defaultAddress(
            mapOf(Pair("state", state.toString()), Pair("id", id.toString())),
            view!!.lifeSubject,
            object : NetObserver<BaseEntity>(isShowLoading = true) {
                // There is no onError override, so on failure only NetObserver's default handling
                // runs and the view is not told.
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                    view?.defaultAddress(state, id)
                }
            })
    }

    fun delAddress(id: Int) {
        model.delAddress(
            mapOf(Pair("id", id.toString())),
            view!!.lifeSubject,
            object : NetObserver<BaseEntity>(isShowLoading = true) {
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                    view?.delAddress(id)
                }
            })
    }

    fun showDel(id: Int) {
        // The dialog reuses the dialog_logout layout; its message text is replaced after the
        // build.
        delDiaLog = BaseDialog.Builder(view)
            .setViewId(R.layout.dialog_logout)
            .setGravity(Gravity.CENTER)
            .setAnimation(R.style.Scale_aniamtion)
            .isOnTouchCanceled(true)
            .addViewOnClickListener(R.id.tvOk, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The request is started and then the dialog closes; the list changes only
                    // when view.delAddress runs after the server succeeds.
                    delAddress(id)
                    delDiaLog?.dismiss()
                }
            })
            .addViewOnClickListener(R.id.tvCancel, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    delDiaLog?.dismiss()
                }
            })
            .builder()

        val dialogLayout = delDiaLog?.getView<TextView>(R.id.tvAlertContent)
        dialogLayout?.text = "是否删除此地址?"

        delDiaLog?.show()
    }

}
