/*
 * Form for adding or editing a shipping address. When a "bean" extra is passed, the fields and the
 * stored province, city and area are filled from it. Submitting then sends an update with that
 * bean's id and state; without a bean it adds a new address with state 0. The area picker goes
 * through the presenter, which reports the chosen region back through areaData. addAddress closes
 * the screen after either call succeeds.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle

import com.sylario.frame.base.activity.BaseMvpActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.AddressListBean
import com.zenbeno.learnbai.com.presenter.person.CreateAddressActivityPresenter
import com.renvalor.news.utils.showToast
import kotlinx.android.synthetic.main.activity_create_address.*

class CreateAddressActivity : BaseMvpActivity<CreateAddressActivityPresenter>() {
    // Null for a new address; when present, it switches both the submit action and the success
    // toast to edit mode.
    private val bean by lazy { getIntentData("bean") as AddressListBean.DataBean.ListBean? }
    // The region parts are kept apart from tvArea's text because the presenter calls take them one
    // by one. They stay empty until a bean or the picker fills them.
    private var province = ""
    private var city = ""
    private var area = ""

    //region 构造函数
    override fun titleName() = "新建收货地址"

    override fun initPresenter(): Class<CreateAddressActivityPresenter> = CreateAddressActivityPresenter::class.java

    override fun initLayoutRes(): Int = R.layout.activity_create_address

    override fun initView(savedInstanceState: Bundle?) {
        bean?.run {
            this@CreateAddressActivity.province = this.province
            this@CreateAddressActivity.area = this.area
            this@CreateAddressActivity.city = this.city
            etName.setText(formatStr(this.name))
            etPhone.setText(formatStr(this.phone))
            etAddress.setText(formatStr(this.particular))
            // The three parts are shown joined with no separator.
            tvArea.text = "${formatStr(this.province)}${formatStr(this.city)}${formatStr(this.area)}"
        }
    }

    override fun initData() {

    }

    override fun initEvent() {
        cvArea.setOnClickListener {
            mvpPresenter.area()
        }
        setRightTitle("提交").setOnClickListener {
            // In edit mode the block ends in a return, so addAddress below runs only when bean is
            // null.
            bean?.run {
                // Both presenter calls take area before city.
                mvpPresenter.updateAddress(this.id.toString(), etName.text.toString(),
                        etPhone.text.toString(), this.state,
                        etAddress.text.toString(), this@CreateAddressActivity.province,
                        this@CreateAddressActivity.area, this@CreateAddressActivity.city)
                return@setOnClickListener
            }
            mvpPresenter.addAddress(etName.text.toString(),
                    etPhone.text.toString(), 0,
                    etAddress.text.toString(), province, area, city)
        }
    }
    //endregion

    //region 自定义
    fun areaData(address: String, provinceCode: String, cityCode: String, districtCode: String) {
        tvArea.text = address
        // The address needs at least three space-separated parts. For example, "A B C" gives
        // province A, city B and area C. Fewer parts throw IndexOutOfBoundsException.
        val list = address.split(" ")
        province = list[0]
        city = list[1]
        area = list[2]
    }

    fun addAddress() {
        // The same callback serves both adding and updating, and the bean decides the message.
        showToast(if (bean == null) "添加成功" else "修改成功")
        finish()
    }
    //endregion
}
