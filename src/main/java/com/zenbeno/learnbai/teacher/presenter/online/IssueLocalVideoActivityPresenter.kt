/*
 * Backs the screen for publishing a local video. It sends the video form through TOnlineModel,
 * loads subjects into a wheel popup, and uploads a picked file through CosUtil behind a progress
 * dialog. It also opens a one-item video picker after a storage permission check and runs a grade
 * multi-select dialog. Every result flows back as a call on the IssueLocalVideoActivity view, such
 * as subjectName, updateImg, className or issueSucceed. The public methods dereference view with
 * !!, so they must run while the view is attached or they throw.
 */
package com.zenbeno.learnbai.teacher.presenter.online

import android.Manifest
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.dialog.Loading
import com.sylario.frame.widget.view.ComPopupView
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.SubjectListBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.teacher.model.TOnlineModel
import com.zenbeno.learnbai.teacher.view.online.IssueLocalVideoActivity
import com.zenbeno.learnbai.util.CosUtil
import com.renvalor.news.utils.showToast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File

class IssueLocalVideoActivityPresenter : BasePresenter<IssueLocalVideoActivity, TOnlineModel>() {
    override fun initModel(): Class<TOnlineModel> {
        return TOnlineModel::class.java
    }

    /**
     * Sends the video form via model.addLocalVideo. Every field travels as a string, and
     * subject_id is converted through a template, so 7 becomes "7".
     */
    fun addLocalVideo(name: String,
                      intro: String,
                      grade: String,
                      video: String,
                      video_type: String,
                      subject_id: Int,
                      videoDuration: String) {

        model.addLocalVideo(mapOf("name" to name,
                "intro" to intro,
                "grade" to grade,
                "video" to video,
                "video_type" to video_type,
                "subject_id" to "$subject_id",
                "videoDuration" to videoDuration),
                view!!.lifeSubject,
                object : NetObserver<BaseEntity>(null, true) {
                    // issueSucceed is called through view?., so a view that has already gone is
                    // skipped instead of crashing.
                    override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                        view?.issueSucceed()
                    }
                })
    }

    /**
     * Requests the subject list with an empty parameter map and opens the wheel picker with the
     * returned data.
     */
    fun subjectList() {
        model.subjectList(mapOf(),
                view!!.lifeSubject,
                object : NetObserver<SubjectListBean>(null, true) {
                    override fun onNext(code: Int, message: String?, bean: SubjectListBean) {
                        showSubject(bean.data)
                    }
                })
    }

    private fun showSubject(subList: List<SubjectListBean.DataBean>) {
        // Names are copied in the same order as subList, so one wheel index addresses both lists;
        // index 2 yields subList[2].id and list[2].
        val list = mutableListOf<String>()
        for (bean in subList) {
            list.add(bean.name)
        }
        val popup = ComPopupView(view, R.layout.dialog_select_subject)
        val wheelView = popup.contentView.findViewById<WheelView>(R.id.weekWheelview)
        val tvCertainty = popup.contentView.findViewById<TextView>(R.id.tvCertainty)
        // The wheel position is read only when confirm is tapped, then the matching id and name go
        // to the view and the popup closes.
        tvCertainty.setOnClickListener {
            view?.subjectName(subList[wheelView.currentItem].id, list[wheelView.currentItem])
            popup.dismiss()
        }
        wheelView.adapter = ArrayWheelAdapter(list)
        // Non-cyclic, so scrolling stops at the first and last subject instead of wrapping around.
        wheelView.setCyclic(false)
        wheelView.setTextSize(14f)
        popup.show(view!!.loadLayout)
    }

    /**
     * Built on first access and then reused for every upload this presenter starts, and for hiding
     * in onDestroy.
     */
    private val loading by lazy { Loading() }

    fun pushFile(type: Int,
                 file: File) {
        // Each CosUtil callback is posted with runOnUiThread because it touches the dialog or the
        // view, whatever thread CosUtil calls it from.
        CosUtil.init(view!!, file, object : CosUtil.OnUpLoadListener {
            override fun onStart() {
                view?.runOnUiThread {
                    loading.show()
                }
            }

            override fun onProgress(progress: Int) {
                view?.runOnUiThread {
                    // Rewrites the dialog label with the reported percent, so progress 40 shows
                    // 40% in the text.
                    loading.content = "上传中($progress%)"
                }
            }

            override fun onSuccess(url: String) {
                view?.runOnUiThread {
                    // The uploaded file's URL goes to the view first, then the dialog is hidden.
                    view?.updateImg(url)
                    hideProgress()
                }
            }

            override fun onFail(errorMess: String) {
                view?.runOnUiThread {
                    // The failure message is shown as a toast exactly as received, then the dialog
                    // is hidden so the screen can be used again.
                    errorMess.showToast()
                    hideProgress()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any upload through CosUtil, then hides the dialog, so a closing screen is not
        // left with a visible loading window.
        CosUtil.cancel()
        hideProgress()
    }

    private fun hideProgress() {
        // Any exception from checking or dismissing the dialog is swallowed, so teardown and the
        // upload callbacks carry on.
        try {
            if (loading.isShowing) {
                loading.dismiss()
            }
        } catch (e: Exception) {

        }
    }

    fun showPicture(position: Int) {
        // Asks for both storage permissions in one request. RxPermissions then emits a single
        // combined Boolean, which is true only when both are granted.
        RxPermissions(view!!)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }


                    // On grant, opens the gallery limited to videos with one pick. position
                    // becomes the request code, so the activity's result handler can tell callers
                    // apart by it.
                    override fun onNext(t: Boolean) {
                        if (t) {
                            PictureSelector.create(view)
                                    .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                    .maxSelectNum(1)// 最大图片选择数量 int
                                    .imageSpanCount(3)// 每行显示个数 int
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
                                    .showCropFrame(true)// 是否显示裁剪矩形边框 true or false
                                    .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                                    .openClickSound(false)// 是否开启点击声音 true or false
                                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                                    .rotateEnabled(false)// 裁剪是否可旋转图片 true or false
                                    .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                                    .isDragFrame(false)// 是否可拖动裁剪框(固定)  true or false
                                    .forResult(position)
                        } else {
                            "获取权限失败,无法使用此功能".showToast()
                        }
                    }

                    // Errors from the permission stream are ignored and the screen stays
                    // unchanged.
                    override fun onError(e: Throwable) {
                    }

                })

    }

    /**
     * Shows a grade multi-select dialog seeded from className, a string of names joined by the 丶
     * character; two names joined by 丶 split into two entries.
     */
    fun classDiaLog(className: String) {
        // list is the working selection shared by every tap handler and the confirm button.
        // Closing with ivClose drops it, so the view learns of changes only on confirm.
        val list = className.split("丶").toMutableList()
        val dialog = BaseDialog.Builder(view)
                .setViewId(R.layout.dialog_issue_class)//设置布局
                .setGravity(Gravity.CENTER)//中心
                .setAnimation(R.style.Scale_aniamtion)//动画
                .isOnTouchCanceled(false)//点击边缘不消失
                .builder()!!
        val tvOne = dialog.getView(R.id.tvOne) as TextView
        val tvTwo = dialog.getView(R.id.tvTwo) as TextView
        val tvThree = dialog.getView(R.id.tvThree) as TextView
        val tvFour = dialog.getView(R.id.tvFour) as TextView
        val tvFive = dialog.getView(R.id.tvFive) as TextView
        val tvSix = dialog.getView(R.id.tvSix) as TextView
        val tvSeven = dialog.getView(R.id.tvSeven) as TextView
        val tvEight = dialog.getView(R.id.tvEight) as TextView
        val tvNine = dialog.getView(R.id.tvNine) as TextView
        val tvSeniorOne = dialog.getView(R.id.tvSeniorOne) as TextView
        val tvSeniorTwo = dialog.getView(R.id.tvSeniorTwo) as TextView
        val tvSeniorThree = dialog.getView(R.id.tvSeniorThree) as TextView
        // Pre-selects each grade view whose text equals one of the incoming names. Names that
        // match no view stay in list and are still sent back on confirm.
        for (s in list) {
            if (s == tvOne.text) tvOne.isSelected = true
            if (s == tvTwo.text) tvTwo.isSelected = true
            if (s == tvThree.text) tvThree.isSelected = true
            if (s == tvFour.text) tvFour.isSelected = true
            if (s == tvFive.text) tvFive.isSelected = true
            if (s == tvSix.text) tvSix.isSelected = true
            if (s == tvSeven.text) tvSeven.isSelected = true
            if (s == tvEight.text) tvEight.isSelected = true
            if (s == tvNine.text) tvNine.isSelected = true
            if (s == tvSeniorOne.text) tvSeniorOne.isSelected = true
            if (s == tvSeniorTwo.text) tvSeniorTwo.isSelected = true
            if (s == tvSeniorThree.text) tvSeniorThree.isSelected = true
        }
        (dialog.getView(R.id.ivClose) as ImageView).setOnClickListener {
            dialog.dismiss()
        }
        // confirm button: join the selected classes and hand them to the view
        (dialog.getView(R.id.ivSure) as ImageView).setOnClickListener {
            // Rebuilds the joined string in list order. The first item goes in bare, and later
            // ones get 丶 in front once CommonUtil.isNoEmpty reports the builder as non-empty, so
            // [A, B] gives A, then A丶B. Newly tapped grades were appended, so they come last.
            val builder = StringBuilder()
            for (item in list) {
                val s = if (CommonUtil.isNoEmpty(builder.toString())) {
                    "丶$item"
                } else {
                    item
                }
                builder.append(s)
            }
            getClass(builder.toString())
            dialog.dismiss()
        }
        // Every grade view toggles the same way: its current selected state decides whether its
        // text leaves or joins list, and only then is the state flipped, which keeps list and the
        // highlighted views in step.
        tvOne.setOnClickListener {
            if (tvOne.isSelected) {
                list.remove(tvOne.text)
            } else {
                list.add(tvOne.text.toString())
            }
            tvOne.isSelected = !tvOne.isSelected
        }
        tvTwo.setOnClickListener {
            if (tvTwo.isSelected) {
                list.remove(tvTwo.text)
            } else {
                list.add(tvTwo.text.toString())
            }
            tvTwo.isSelected = !tvTwo.isSelected
        }
        tvThree.setOnClickListener {
            if (tvThree.isSelected) {
                list.remove(tvThree.text)
            } else {
                list.add(tvThree.text.toString())
            }
            tvThree.isSelected = !tvThree.isSelected
        }
        tvFour.setOnClickListener {
            if (tvFour.isSelected) {
                list.remove(tvFour.text)
            } else {
                list.add(tvFour.text.toString())
            }
            tvFour.isSelected = !tvFour.isSelected
        }
        tvFive.setOnClickListener {
            if (tvFive.isSelected) {
                list.remove(tvFive.text)
            } else {
                list.add(tvFive.text.toString())
            }
            tvFive.isSelected = !tvFive.isSelected
        }
        tvSix.setOnClickListener {
            if (tvSix.isSelected) {
                list.remove(tvSix.text)
            } else {
                list.add(tvSix.text.toString())
            }
            tvSix.isSelected = !tvSix.isSelected
        }
        tvSeven.setOnClickListener {
            if (tvSeven.isSelected) {
                list.remove(tvSeven.text)
            } else {
                list.add(tvSeven.text.toString())
            }
            tvSeven.isSelected = !tvSeven.isSelected
        }
        tvEight.setOnClickListener {
            if (tvEight.isSelected) {
                list.remove(tvEight.text)
            } else {
                list.add(tvEight.text.toString())
            }
            tvEight.isSelected = !tvEight.isSelected
        }
        tvNine.setOnClickListener {
            if (tvNine.isSelected) {
                list.remove(tvNine.text)
            } else {
                list.add(tvNine.text.toString())
            }
            tvNine.isSelected = !tvNine.isSelected
        }
        tvSeniorOne.setOnClickListener {
            if (tvSeniorOne.isSelected) {
                list.remove(tvSeniorOne.text)
            } else {
                list.add(tvSeniorOne.text.toString())
            }
            tvSeniorOne.isSelected = !tvSeniorOne.isSelected
        }
        tvSeniorTwo.setOnClickListener {
            if (tvSeniorTwo.isSelected) {
                list.remove(tvSeniorTwo.text)
            } else {
                list.add(tvSeniorTwo.text.toString())
            }
            tvSeniorTwo.isSelected = !tvSeniorTwo.isSelected
        }
        tvSeniorThree.setOnClickListener {
            if (tvSeniorThree.isSelected) {
                list.remove(tvSeniorThree.text)
            } else {
                list.add(tvSeniorThree.text.toString())
            }
            tvSeniorThree.isSelected = !tvSeniorThree.isSelected
        }
        dialog.show()
    }

    /**
     * Forwards the joined grade string to the view; a view that has already gone receives nothing.
     */
    private fun getClass(className: String) {
        view?.className(className)
    }
}
