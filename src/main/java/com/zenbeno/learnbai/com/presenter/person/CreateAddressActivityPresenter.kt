/*
 * Sends the address form to CPersonModel for both creating and editing an address, and shows a
 * bottom-sheet picker for choosing a region. The picker hands the chosen address text and its
 * province, city and district codes to CreateAddressActivity. The view is expected to fill the
 * form from them before calling addAddress or updateAddress.
 */
package com.zenbeno.learnbai.com.presenter.person

import android.view.Gravity

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.CreateAddressActivity
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.widget.AddressPickerView

class CreateAddressActivityPresenter : BasePresenter<CreateAddressActivity, CPersonModel>() {
    override fun initModel(): Class<CPersonModel> = CPersonModel::class.java

    /**
     * Every argument becomes a string value in the request map, so `state` is sent through
     * toString(). For example, 1 is sent as "1". The region arrives as separate province, city and
     * area strings.
     */
    fun addAddress(name: String, phone: String, state: Int, particular: String, province: String, area: String, city: String) {
        model.addAddress(mapOf("name" to name, "phone" to phone, "state" to state.toString(), "particular" to particular, "province" to province, "area" to area, "city" to city),
                view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowDialog = true) {
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                view?.addAddress()
            }
        })
    }

    /**
     * This is the same map as addAddress plus "id". Success also calls view.addAddress(), so the
     * view follows one path after either save.
     */
    fun updateAddress(id: String, name: String, phone: String, state: Int, particular: String, province: String, area: String, city: String) {
        model.updateAddress(mapOf("id" to id, "name" to name, "phone" to phone, "state" to state.toString(), "particular" to particular, "province" to province, "area" to area, "city" to city),
                view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowDialog = true) {
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                view?.addAddress()
            }
        })
    }

    fun area() {
        // The dialog is a local rather than a field because the picker listener captures it
        // directly. The width is set in dp, and the dialog sits at the bottom of the screen.
        val dialog = BaseDialog.Builder(view)
                .setViewId(R.layout.dialog_city)
                .setGravity(Gravity.BOTTOM)
                .setAnimation(R.style.Scale_aniamtion)
                .setWidthdp(360)
                .isOnTouchCanceled(true)
                .builder();
        // `!!` fails fast if the builder returns null. After this line the compiler treats
        // `dialog` as non-null, so the listener below can call dismiss() without a safe call.
        var addressPv = dialog!!.getView<AddressPickerView>(R.id.addressPv)
        addressPv.setTitle("请选择区域")
        addressPv.setOnAddressPickerSure(object : AddressPickerView.OnAddressPickerSureListener {
            // The view gets the display text and all three codes before the dialog closes.
            override fun onSureClick(address: String, provinceCode: String, cityCode: String, districtCode: String) {
                view?.areaData(address, provinceCode, cityCode, districtCode)
                dialog.dismiss()
            }

            // Cancelling only closes the picker, and the view is not notified.
            override fun onDissClick() {
                dialog.dismiss()
            }
        })
        dialog.show()
    }


}
