/*
 * Presenter for the profile-editing screen: it fetches user info, the subject list and image
 * uploads through CPersonModel and hands each result to PersonDataActivity. Every field edit ends
 * in updateUserInfo, which sends a "type"/"content" map, so the area dialog, the schooling-length
 * wheels and the subject wheel differ only in the type code and content they build. Subject
 * editing takes two steps: subjectList fetches the list, and only its success opens the picker in
 * showSubject. Each request passes view!!.lifeSubject, so the view must be attached when a method
 * is called, while callbacks use view?. in case it detaches before the response arrives.
 */
package com.zenbeno.learnbai.com.presenter.person

import android.Manifest
import android.view.Gravity
import android.widget.TextView

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.widget.view.ComPopupView
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.ImgEntity
import com.zenbeno.learnbai.bean.SubjectListBean
import com.zenbeno.learnbai.bean.UserInfoBean
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.PersonDataActivity
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.widget.AddressPickerView
import com.renvalor.news.utils.showToast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File

class PersonDataActivityPresenter : BasePresenter<PersonDataActivity, CPersonModel>() {

    /**
     * BasePresenter uses this class for the model it exposes as `model`.
     */
    override fun initModel(): Class<CPersonModel> {
        return CPersonModel::class.java
    }

    fun userInfo() {
        // The request carries no parameters; the model call alone selects the data.
        val mapOf = mapOf<String, String>()
        model.userInfo(mapOf, view!!.lifeSubject, object : NetObserver<UserInfoBean>() {
            override fun onNext(code: Int, message: String, bean: UserInfoBean) {
                view?.userInfo(bean)
            }

            // The base handling still runs first, then the view gets its own error hook.
            override fun onError(errType: Int, errMessage: String) {
                super.onError(errType, errMessage)
                view?.userInfoError()
            }
        })
    }

    /**
     * subName matters only for type "5": the server gets the subject id as content, but the view
     * is given the display name. Example: the user picks id 7 named "数学", so "7" is sent and the
     * view shows "数学".
     */
    fun updateUserInfo(type: String, content: String, subName: String = "") {
        val mapOf = mapOf("type" to type, "content" to content)
        model.updateUserInfo(mapOf, view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String, bean: BaseEntity) {
                view?.updateUserInfo(type, if (type == "5") subName else content)
            }
        })
    }

    fun subjectList() {
        val mapOf = mapOf<String, String>()

        model.subjectList(mapOf, view!!.lifeSubject, object : NetObserver<SubjectListBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String, bean: SubjectListBean) {
                // The picker opens only after the list arrives, so a failed request shows no
                // dialog.
                showSubject(bean.data)
            }
        })
    }

    fun pushFile(type: Int, file: File) {
        model.pushFile(file, view!!.lifeSubject, object : NetObserver<ImgEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String, bean: ImgEntity) {
                // type is not sent to the server; it is passed back unchanged so the view knows
                // which image slot the uploaded URL belongs to.
                view?.updateImg(type, bean.data.url)
            }
        })
    }

    fun area() {
        val dialog = BaseDialog.Builder(view)
                .setViewId(R.layout.dialog_city)
                .setGravity(Gravity.BOTTOM)
                .setAnimation(R.style.Scale_aniamtion)
                .setWidthdp(360)
                .isOnTouchCanceled(true)
                .builder()!!

        // This local `view` is the address picker and hides the presenter's view for the rest of
        // the method.
        val view = dialog.getView<AddressPickerView>(R.id.addressPv)
        view.setTitle("请选择区域")
        view.setOnAddressPickerSure(object : AddressPickerView.OnAddressPickerSureListener {
            override fun onSureClick(address: String?, provinceCode: String?, cityCode: String?, districtCode: String?) {
                // Area uses type "11", and only the address text is saved; the province, city and
                // district codes are dropped.
                updateUserInfo("11", address!!)
                dialog.dismiss()
            }

            override fun onDissClick() {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    fun schoolAge() {
        val dialog = ComPopupView(view, R.layout.dialog_select_week_num)
        val wheelview = dialog.contentView.findViewById<WheelView>(R.id.weekWheelview)
        val weekNumberWheelview = dialog.contentView.findViewById<WheelView>(R.id.weekNumberWheelview)
        val tvCommit = dialog.contentView.findViewById<TextView>(R.id.tvCommit)
        // items are month counts 1 to 11 and arrayList holds year counts 1 to 50, so both wheels
        // start at index 0, which is value 1.
        val items = arrayListOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11")
        val arrayList = arrayListOf<String>()
        for (i in 1..50) {
            arrayList.add(i.toString())
        }
        tvCommit.setOnClickListener {
            // The indexes are read at click time. Example: year index 2 and month index 4 give
            // "3年5个月", saved as type "9".
            updateUserInfo("9", "${arrayList[wheelview.currentItem]}年${items[weekNumberWheelview.currentItem]}个月")
            dialog.dismiss()
        }

        wheelview.adapter = ArrayWheelAdapter(arrayList)
        wheelview.isCyclic = false
        weekNumberWheelview.adapter = ArrayWheelAdapter(items)
        weekNumberWheelview.isCyclic = false
        wheelview.textSize = 14f
        weekNumberWheelview.textSize = 14f
        // The popup is shown against the activity's loadLayout, so the view must still be
        // attached.
        dialog.show(view!!.loadLayout)
    }

    private fun showSubject(subList: List<SubjectListBean.DataBean>) {
        // items is built in the same order as subList, so a wheel index selects the same subject
        // in both lists.
        val items = arrayListOf<String>()
        subList.forEach {
            items.add(it.name)
        }
        val dialog = ComPopupView(view, R.layout.dialog_select_subject)
        val wheelview = dialog.contentView.findViewById<WheelView>(R.id.weekWheelview)
        val tvCommit = dialog.contentView.findViewById<TextView>(R.id.tvCommit)
        tvCommit.setOnClickListener {
            // The id goes out as content and the name as subName, matching the type "5" rule in
            // updateUserInfo.
            updateUserInfo("5", "${subList[wheelview.currentItem].id}", items[wheelview.currentItem])
            dialog.dismiss()
        }

        wheelview.adapter = ArrayWheelAdapter(items)
        wheelview.isCyclic = false
        wheelview.textSize = 14f
        dialog.show(view!!.loadLayout)
    }

    /**
     * position becomes the request code of forResult, so the activity's result handler can tell
     * which image was being picked.
     */
    fun showPicture(position: Int) {
        RxPermissions(view!!)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // RxPermissions emits true only when both storage permissions are granted;
                    // otherwise a toast is shown and the gallery stays closed.
                    override fun onNext(t: Boolean) {
                        if (t) {
                            PictureSelector.create(view)
                                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                    .maxSelectNum(1)// int 图片最大选择数量
                                    .imageSpanCount(3)// int 每行显示个数
                                    .previewImage(true)// 是否可预览图片 true or false
                                    .isCamera(true)// 是否显示拍照按钮 true or false
                                    .imageFormat(".png")// 拍照保存图片格式后缀
                                    .isZoomAnim(true)// 图片列表点击 缩放效果
                                    .enableCrop(true)// 是否裁剪 true or false
                                    .compress(true)// 是否压缩 true or false
                                    .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                    .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                                    .openClickSound(false)// 是否开启点击声音 true or false
                                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                                    .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                                    .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                                    .isDragFrame(false)// 是否可拖动裁剪框(固定)
                                    .forResult(position)
                        } else {
                            "获取权限失败,无法使用此功能".showToast()
                        }
                    }

                    // Errors from the permission request are ignored, so nothing opens and no
                    // message is shown.
                    override fun onError(e: Throwable) {

                    }
                })
    }
}
