/*
 * Backs the add-certificate screen by sending form fields and images through TPersonModel and
 * reporting results to the AddCertificateActivity view through its callbacks. Each network call
 * passes the view's lifeSubject and a NetObserver with a loading dialog, and uses `view!!`, so a
 * view must be attached when the call is made. The picker methods fill ComPopupView wheels and
 * hand the chosen value back to the view when confirm is pressed. getCertificationType feeds
 * showType, showPicture opens the gallery after a permission check, and pushFile uploads a file
 * and returns its URL.
 */
package com.zenbeno.learnbai.teacher.presenter.person

import android.Manifest
import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.widget.view.ComPopupView
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.CertificationTypeBean
import com.zenbeno.learnbai.bean.ImgEntity
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.teacher.model.TPersonModel
import com.zenbeno.learnbai.teacher.view.person.AddCertificateActivity
import com.renvalor.news.utils.showToast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File

class AddCertificateActivityPresenter : BasePresenter<AddCertificateActivity, TPersonModel>() {
    override fun initModel(): Class<TPersonModel> {
        return TPersonModel::class.java
    }


    /**
     * Every value goes into the request as a string, and the view's addCertification callback runs
     * only when onNext fires.
     */
    fun addCertification(type: Int, id: Int, name: String, image: String, number: String, teaching: String) {
        model!!.addCertification(
            mapOf(
                Pair("teaching", teaching),
                Pair("type", type.toString()),
                Pair("id", if (id == -1) "" else id.toString()),
                Pair("name", name),
                Pair("image", image),
                Pair("number", number)
            ), view!!.lifeSubject,
            object : NetObserver<BaseEntity>(
                showLoadingDialog = true
            ) {
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                    view?.addCertification()
                }
            }
        )
    }


    /**
     * Sends a request with no parameters. An empty type list shows a toast instead of the picker,
     * so showType never builds a wheel over an empty list.
     */
    fun getCertificationType() {
        model!!.getCertificationType(emptyMap(), view!!.lifeSubject,
            object : NetObserver<CertificationTypeBean>(
                showLoadingDialog = true
            ) {
                override fun onNext(code: Int, message: String?, bean: CertificationTypeBean) {

                    if (CollectionUtil.isEmpty(bean.data)) {
                        showToast("暂无证书类型")
                    } else
                        showType(bean.data)


                }
            }
        )
    }

    /**
     * Kept in a field so the click lambdas, created before builder() returns, can reach the dialog
     * once it is assigned.
     */
    private var delDiaLog: BaseDialog? = null
    fun showDel(id: Int) {
        delDiaLog = BaseDialog.Builder(view)
            .setViewId(R.layout.dialog_logout)
            .setGravity(Gravity.CENTER)
            .setAnimation(R.style.Scale_aniamtion)//动画
            .isOnTouchCanceled(true)
            .addViewOnClickListener(R.id.tvOk, View.OnClickListener { delDiaLog?.dismiss() })
            .addViewOnClickListener(R.id.tvCancel, View.OnClickListener { delDiaLog?.dismiss() })
            .builder()
        delDiaLog?.getView<TextView?>(R.id.tvContent)?.text = "是否删除此地址?"
        delDiaLog?.show()
    }

    /**
     * Names are copied in list order, so wheel index i always maps to typeList[i]. That lets the
     * confirm handler read both id and name from typeList.
     */
    fun showType(typeList: List<CertificationTypeBean.DataBean>) {
        var typeNames = ArrayList<String>()
        typeList.forEach {
            typeNames.add(it.name)
        }
        var popView = ComPopupView(view, R.layout.dialog_certificate_type)
        var typeWheel =
            popView.contentView.findViewById<WheelView>(R.id.wheelView)

        var confirm = popView.contentView.findViewById<View>(R.id.tvOk) as TextView

        // currentItem indexes typeList directly, which depends on typeNames keeping the same
        // order.
        confirm.setOnClickListener { view?.certificateType(typeList[typeWheel.currentItem].id, typeList[typeWheel.currentItem].name);popView.dismiss() }

        typeWheel.adapter =
            ArrayWheelAdapter(typeNames)
        // Non-cyclic, so scrolling stops at the first and last type instead of wrapping around.
        typeWheel.isCyclic = false
        typeWheel.textSize = 14f

        popView.show(view!!.loadLayout)
    }

    /**
     * Offers a years wheel from 1 to 50 and a months wheel from 1 to 11. On confirm it builds
     * "<years>年<months>个月". For example, year index 2 and month index 4 give "3年5个月".
     */
    fun showAge() {


        var popView = ComPopupView(view, R.layout.dialog_select_week_num)
        var weekWheel =
            popView.contentView.findViewById<WheelView>(R.id.weekWheelview)
        var weekNumberWheel =
            popView.contentView.findViewById<WheelView>(R.id.weekNumberWheelview)
        var confirm = popView.contentView.findViewById<View>(R.id.tvOk) as TextView

        val months = arrayListOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11")
        val years = ArrayList<String>()
        // Fills years with "1" through "50", so index i holds i+1.
        for (i in 1..50) {
            years.add(i.toString())
        }

        // Both wheels are read at click time, so the text reflects their positions when confirm is
        // pressed.
        confirm.setOnClickListener { view?.age("${years[weekWheel.currentItem]}年${months[weekNumberWheel.currentItem]}个月");popView.dismiss() }

        weekWheel.adapter =
            ArrayWheelAdapter(years)
        weekWheel.isCyclic = false

        weekNumberWheel.adapter =
            ArrayWheelAdapter(months)
        weekNumberWheel.isCyclic = false

        weekWheel.textSize = 14f
        weekNumberWheel.textSize = 14f

        popView.show(view!!.loadLayout)
    }

    /**
     * The returned subscription is not kept, which is why the CheckResult lint warning is
     * suppressed. RxPermissions emits a single Boolean for the combined storage request, and the
     * gallery opens only when it is true. position becomes the request code passed to forResult,
     * so the result comes back to onActivityResult under that code.
     */
    @SuppressLint("CheckResult")
    fun showPicture(position: Int) {
        RxPermissions(view!!).request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
            .subscribe(object : Observer<Any> {
                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Any) {
                    // The cast is needed because the observer is typed as Observer<Any>, although
                    // request() emits Booleans.
                    if (t as Boolean)
                        PictureSelector.create(view)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)// 最大图片选择数量 int
                            .imageSpanCount(3)// 每行显示个数 int
                            .previewImage(true)// 是否可预览图片 true or false
                            .isCamera(true)// 是否显示拍照按钮 true or false
                            .imageFormat(".png")
                            .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                            .enableCrop(false)// 是否裁剪 true or false
                            .compress(true)// 是否压缩 true or false
                            .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                            .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                            .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                            .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                            .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                            .openClickSound(false)// 是否开启点击声音 true or false
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                            .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                            .isDragFrame(false)// 是否可拖动裁剪框(固定)
                            .forResult(position)//结果回调onActivityResult code
                    else
                        showToast("获取权限失败,无法使用此功能")
                }

                override fun onComplete() {
                }

            })


    }

    /**
     * Uploads the file, and on success passes the returned bean.data.url to the view's updateImg.
     */
    fun pushFile(type: Int, file: File) {
        model!!.pushFile(file, view!!.lifeSubject, object : NetObserver<ImgEntity>(showLoadingDialog = true) {
            override fun onNext(code: Int, message: String?, bean: ImgEntity) {
                view?.updateImg(bean.data.url)
            }
        })
    }
}
