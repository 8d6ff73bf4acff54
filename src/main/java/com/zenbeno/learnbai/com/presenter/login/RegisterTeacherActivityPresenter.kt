/*
 * Presenter for the teacher registration screen. It sends form data, verification code requests,
 * image uploads and list lookups to LoginModel, ties each request to the view's lifeSubject, and
 * passes successful results back to RegisterTeacherActivity through its callbacks. The subject and
 * certification-type lookups open ComPopupView wheel pickers, as does showAge. Each picker's
 * finish button reports the selected entries to the view and closes the popup. Most methods
 * dereference the view with !!, so they must only be called while a view is attached.
 */
package com.zenbeno.learnbai.com.presenter.login

import android.Manifest
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.view.WheelView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.view.ComPopupView
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.CertificationTypeBean
import com.zenbeno.learnbai.bean.ImgEntity
import com.zenbeno.learnbai.bean.SubjectListBean
import com.zenbeno.learnbai.bean.UserBean
import com.zenbeno.learnbai.com.model.LoginModel
import com.zenbeno.learnbai.com.view.login.RegisterTeacherActivity
import com.zenbeno.learnbai.net.NetObserver
import com.renvalor.news.utils.showToast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File

class RegisterTeacherActivityPresenter : BasePresenter<RegisterTeacherActivity, LoginModel>() {

    private var pvCustomOptions: OptionsPickerView<String>? = null

    override fun initModel(): Class<LoginModel> {
        return LoginModel::class.java
    }

    /**
     * Sends one registration request. The type parameter goes out as "certification_type", while
     * the "type" key is always the fixed "1"; for example, type 2 sends certification_type="2"
     * together with type="1".
     */
    fun register(phone: String,
                 password: String,
                 code: String,
                 grade: String,
                 name: String,
                 teaching: String,
                 subject_id: String,
                 id_card: String,
                 front_id_card_picture: String,
                 back_id_card_picture: String,
                 teacher_certification_picture: String,
                 type: Int,
                 number: String) {
        // All values are sent as strings under the map keys shown. The view is read with !!, so
        // this throws if the presenter is detached.
        model.register(mapOf(
                "certification_type" to type.toString(),
                "number" to number,
                "phone" to phone,
                "password" to password,
                "code" to code,
                "grade" to grade,
                "type" to "1",
                "name" to name,
                "teaching" to teaching,
                "subject_id" to subject_id,
                "id_card" to id_card,
                "front_id_card_picture" to front_id_card_picture,
                "back_id_card_picture" to back_id_card_picture,
                "teacher_certification_picture" to teacher_certification_picture

        ), view!!.lifeSubject, object : NetObserver<UserBean>(isShowLoading = true) {
            // Only the success path is overridden, and NetObserver shows a loading indicator while
            // the request runs.
            override fun onNext(code: Int, message: String?, bean: UserBean) {
                view?.registerSucceed(bean)
            }

        })
    }

    /**
     * Fetches the subject list; the result is not cached, so each call opens a new picker through
     * showSubject.
     */
    fun subjectList() {
        model.subjectList(mapOf(), view!!.lifeSubject, object : NetObserver<SubjectListBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: SubjectListBean) {
                showSubject(bean.data)
            }
        })
    }


    /**
     * The type argument is not sent with the upload. It is handed back unchanged with the returned
     * URL, so the view knows which image slot the URL belongs to.
     */
    fun pushFile(type: Int, file: File) {
        model.pushFile(file, view!!.lifeSubject, object : NetObserver<ImgEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: ImgEntity) {
                view?.updateImg(type, bean.data.url)
            }
        })
    }

    fun getCode(phone: String) {
        // An empty phone number stops here with a toast, and no request is sent.
        if (!CommonUtil.isNoEmpty(phone)) {
            showToast("请填写手机号")
            return
        }
        model.getCode(mapOf("phone" to phone), view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                view?.getCodeSucceed()
            }
        })
    }

    /**
     * Asks for storage read and write permissions first and opens the image picker only if they
     * are granted.
     */
    fun showPicture(position: Int) {
        val rxPermissions = RxPermissions(view!!)

        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        )
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    // RxPermissions emits true only when every requested permission was granted.
                    override fun onNext(t: Boolean) {
                        if (t) {
                            // A single image may be chosen, or one taken with the camera. The
                            // position is passed as the request code to forResult, so the
                            // activity's result handler can tell which slot asked for the picture.
                            PictureSelector.create(view)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(1)
                                    .imageSpanCount(3)// 每行显示个数 int
                                    .previewImage(true)// 是否可预览图片 true or false
                                    .isCamera(true)// 是否显示拍照按钮 true or false
                                    .imageFormat(".png")// 拍照保存图片格式后缀
                                    .isZoomAnim(true)// 图片列表点击 缩放效果
                                    .enableCrop(false)// 是否裁剪 true or false
                                    .compress(true)// 是否压缩  true or false
                                    .withAspectRatio(1, 1)
                                    .hideBottomControls(true)// 是否隐藏uCrop工具栏
                                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                                    .showCropGrid(true)// 是否显示裁剪矩阵网格 圆形裁剪时建议设为false
                                    .openClickSound(false)// 是否开启点击声音 true or false
                                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                                    .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                                    .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                                    .isDragFrame(false)// 是否可拖动裁剪框(固定)
                                    .forResult(position)
                        } else {
                            showToast("获取权限失败,无法使用此功能")
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })


    }

    /**
     * Reuses the two-wheel week layout to pick years and months, and reports the choice to
     * view.age as one combined string.
     */
    fun showAge() {
        val pvCustomOptions = ComPopupView(
                view, R.layout.dialog_select_week_num)
        val ageWheelview = pvCustomOptions.contentView.findViewById<WheelView>(R.id.weekWheelview)
        val monthWheelview = pvCustomOptions.contentView.findViewById<WheelView>(R.id.weekNumberWheelview)
        val tv_finsh = pvCustomOptions.contentView.findViewById<TextView>(R.id.tv_finish)

        // The month wheel offers 1 to 11 only, so zero months cannot be chosen.
        val experience = arrayListOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11")
        val ages = mutableListOf<String>()
        // The range is inclusive, giving 50 year entries, "1" through "50".
        for (i in 1..50) {
            ages.add(i.toString())
        }

        ageWheelview.adapter = ArrayWheelAdapter<String>(ages)
        ageWheelview.isCyclic = false

        monthWheelview.adapter = ArrayWheelAdapter<String>(experience)
        monthWheelview.isCyclic = false


        // Each wheel's currentItem is an index into the same list that built its adapter. For
        // example, indices 2 and 0 produce "3年1个月".
        tv_finsh.setOnClickListener { view ->
            this@RegisterTeacherActivityPresenter.view?.age("${ages[ageWheelview.currentItem]}年${experience[monthWheelview.currentItem]}个月")
            pvCustomOptions.dismiss()
        }

        pvCustomOptions.show(this.view?.loadLayout)
    }

    /**
     * Builds the grade and subject picker on the week layout and renames its two labels. The
     * subject wheel's text list is built in the same order as subList, so an index on the wheel
     * maps to the matching DataBean.
     */
    private fun showSubject(subList: List<SubjectListBean.DataBean>) {

        val strings = mutableListOf<String>()
        for (item in subList) {
            strings.add(item.name)
        }

        val pvCustomOptions = ComPopupView(
                view, R.layout.dialog_select_week_num)
        val gradeWheelview = pvCustomOptions.contentView.findViewById<WheelView>(R.id.weekWheelview)
        pvCustomOptions.contentView.findViewById<View>(R.id.week_label).let {
            it as TextView
            it.text = "年级"
        }
        pvCustomOptions.contentView.findViewById<View>(R.id.month_label).let {
            it as TextView
            it.text = "学科"
        }
        val subjectWheelview = pvCustomOptions.contentView.findViewById<WheelView>(R.id.weekNumberWheelview)
        val tv_finsh = pvCustomOptions.contentView.findViewById<TextView>(R.id.tv_finish)

        // There are twelve grade entries, and the wheel shows them in this order.
        val grades = arrayListOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "高一", "高二", "高三")
        // The grade text and the subject's name and id (converted to a string) are read at the
        // wheels' current indices when finish is pressed, not when the popup opens.
        tv_finsh.setOnClickListener { view ->
            this@RegisterTeacherActivityPresenter.view?.subjectName(grades[gradeWheelview.currentItem], subList[subjectWheelview.currentItem].name, subList[subjectWheelview.currentItem].id.toString())
            pvCustomOptions.dismiss()
        }

        gradeWheelview.adapter = ArrayWheelAdapter<String>(grades)
        gradeWheelview.isCyclic = false

        subjectWheelview.adapter = ArrayWheelAdapter<String>(strings)
        subjectWheelview.isCyclic = false

        // Both wheels use 14f text, set after the adapters are assigned.
        gradeWheelview.setTextSize(14f)
        subjectWheelview.setTextSize(14f)

        pvCustomOptions.show(this.view!!.loadLayout)
    }

    /**
     * An empty certification type list produces a toast instead of a popup, so showType only
     * receives a non-empty list from this path.
     */
    fun getCertificationType() {
        this.model.getCertificationType(mapOf(), view!!.lifeSubject, object : NetObserver<CertificationTypeBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: CertificationTypeBean) {
                if (CollectionUtil.isEmpty(bean.data)) {
                    showToast("暂无证书类型")
                } else {
                    showType(bean.data)
                }
            }
        })
    }

    /**
     * Builds a single-wheel picker over the type names. The names keep typeList's order, so the
     * selected index gives both the id and the name reported to view.certificateType.
     */
    fun showType(typeList: List<CertificationTypeBean.DataBean>) {
        val names = mutableListOf<String>()
        for (item in typeList) {
            names.add(item.name)
        }
        val pvCustomOptions = ComPopupView(
                view, R.layout.dialog_certificate_type)
        val wheelView = pvCustomOptions.contentView.findViewById<WheelView>(R.id.wheelView)
        val tv_finsh = pvCustomOptions.contentView.findViewById<TextView>(R.id.tv_finish)

        tv_finsh.setOnClickListener { view ->
            this@RegisterTeacherActivityPresenter.view?.certificateType(
                    typeList[wheelView.currentItem].id,
                    typeList[wheelView.currentItem].name
            )
            pvCustomOptions.dismiss()
        }
        // The adapter is assigned after the click listener; the listener only reads currentItem
        // when clicked, so this order has no effect on the result.
        wheelView.adapter = ArrayWheelAdapter<String>(names)
        wheelView.isCyclic = false
        wheelView.setTextSize(14f)

        pvCustomOptions.show(this.view!!.loadLayout)
    }

}
