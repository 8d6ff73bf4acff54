/*
 * Presenter for the course-publishing screen. It sends form values and picked image files to
 * TOnlineModel and opens pickers for subject, time range and grades, passing results back to
 * IssueCourseActivity through its callbacks (issueSucceed, updateImg, subjectName, time,
 * className). Requests are tied to view.lifeSubject, and each NetObserver overrides only onNext,
 * so only successful responses reach the view. Each public method reads view with !!, so it must
 * be called while the view is attached. Callbacks that arrive later use view?. and are dropped if
 * the view has gone.
 */
package com.zenbeno.learnbai.teacher.presenter.online

import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.view.TimePickerView
import com.contrarywind.view.WheelView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.DateUtils
import com.sylario.frame.widget.view.ComPopupView
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.ImgEntity
import com.zenbeno.learnbai.bean.SubjectListBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.teacher.model.TOnlineModel
import com.zenbeno.learnbai.teacher.view.online.IssueCourseActivity
import com.renvalor.news.utils.showToast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.Calendar
import java.util.Date

/**
 * The generic arguments fix the view as IssueCourseActivity and the model property as TOnlineModel
 * for every method below.
 */
class IssueCouresActivityPresenter : BasePresenter<IssueCourseActivity, TOnlineModel>() {
    override fun initModel() = TOnlineModel::class.java

    /**
     * 发布课程
     */
    fun addCurriculum(
        name: String,
        grade: String,
        start_time: String,
        end_time: String,
        showTime: String,
        intro: String,
        image: String,
        type: Int,
        subject_id: Int,
        duration: String,
        apply_start_time: Long,
        apply_end_time: Long,
        mail_state: Int
    ) {
        // Every value goes to the model as a String in one map. The Long and Int arguments are
        // turned into text with toString, so an apply_start_time of 1700000000000 is sent as
        // "1700000000000". showTime is sent under the key show_date. view!! throws at once if no
        // view is attached when this is called.
        model.addCurriculum(mapOf(
            "apply_start_time" to apply_start_time.toString(),
            "apply_end_time" to apply_end_time.toString(),
            "mail_state" to mail_state.toString(),
            "show_date" to showTime,
            "name" to name,
            "grade" to grade,
            "end_time" to end_time,
            "start_time" to start_time,
            "intro" to intro,
            "image" to image,
            "type" to type.toString(),
            "subject_id" to subject_id.toString(),
            "duration" to duration
        ), view!!.lifeSubject, object : NetObserver<BaseEntity>() {
            // The response body is not read; reaching onNext is the only signal, and issueSucceed
            // is skipped if the view detached meanwhile.
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                view?.issueSucceed()
            }
        })
    }

    /**
     * 获取科目列表
     */
    fun subjectList() {
        // The request has no parameters. A successful reply opens the subject wheel at once, so
        // calling this both fetches the list and prompts the user.
        model.subjectList(
            mapOf(), view!!.lifeSubject,
            object : NetObserver<SubjectListBean>() {
                override fun onNext(code: Int, message: String?, bean: SubjectListBean) {
                    // Only bean.data is used; code and message are ignored.
                    showSubject(bean.data)
                }
            })
    }

    /**
     * totalSubject is built in the same order as data, so index i of the wheel names data[i]. This
     * is why the finish handler can use one wheel index for both the id and the name.
     */
    private fun showSubject(data: List<SubjectListBean.DataBean>) {
        var totalSubject: MutableList<String> = ArrayList()
        for (course in data) {
            totalSubject.add(course.name)
        }

        // The popup is built on the view's activity and anchored to view.loadLayout when shown
        // below.
        val popupView = ComPopupView( getView(),R.layout.dialog_select_subject)
        val wheelView = popupView.getContentView().findViewById<WheelView>(R.id.weekWheelview)
        // The wheel position is read when the user taps finish, not when it scrolls. If the wheel
        // stops on item 2, subjectName receives data[2].id and totalSubject[2].
        popupView.getContentView().findViewById<TextView>(R.id.tvFinish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                view?.subjectName(
                    data[wheelView.getCurrentItem()].id, totalSubject.get(
                        wheelView.getCurrentItem()
                    )
                )
                // Dismissing here means the popup closes only through this button after a choice
                // is reported.
                popupView.dismiss()
            }

        })
        // ArrayWheelAdapter shows the names list directly. With setCyclic(false) the wheel stops
        // at the first and last subject instead of wrapping round.
        wheelView.setAdapter(ArrayWheelAdapter(totalSubject))
        wheelView.setCyclic(false)
        wheelView.setTextSize(14f)
        // view!! here runs inside the network callback, so this line needs the view still attached
        // when the reply arrives.
        popupView.show(view!!.loadLayout)

    }

    fun pushFile(type: Int, file: File) {
        // The file is uploaded as is. The url the server returns in bean.data.url is handed to
        // updateImg for the screen to show or store.
        model.pushFile(file, view!!.lifeSubject, object : NetObserver<ImgEntity>() {
            override fun onNext(code: Int, message: String?, bean: ImgEntity) {
                view?.updateImg(bean.data.url)
            }
        })
    }

    fun showPicture(position: Int) {
        // RxPermissions asks for both storage permissions together and emits a single Boolean that
        // is true only when all requested permissions are granted.
        RxPermissions(view!!)
            .request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe(object : Observer<Boolean> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                // onComplete, onSubscribe and onError are empty, so an error in the permission
                // stream is silently ignored.
                override fun onNext(t: Boolean) {
                    if (t) {
                        // position becomes the request code of forResult, so the picked image
                        // comes back to the activity's result callback tagged with the slot that
                        // asked for it. The picker allows one image, a fixed square crop frame and
                        // compression.
                        PictureSelector.create(view)
                            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .maxSelectNum(1)// 最大图片选择数量
                            .imageSpanCount(3)// 每行显示个数
                            .previewImage(true)// 是否可预览图片
                            .isCamera(true)// 是否显示拍照按钮
                            .imageFormat(".png")// 拍照保存图片格式后缀
                            .isZoomAnim(true)// 图片列表点击 缩放效果
                            .enableCrop(true)// 是否裁剪
                            .compress(true)// 是否压缩
                            .withAspectRatio(1, 1)
                            .hideBottomControls(true)
                            .freeStyleCropEnabled(false)//裁剪框是否可拖拽
                            .circleDimmedLayer(false) // 是否圆形裁剪
                            .showCropFrame(true)     // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                            .showCropGrid(true)  // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                            .openClickSound(false)// 是否开启点击声音
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .rotateEnabled(false) // 裁剪是否可旋转图片
                            .scaleEnabled(true)// 裁剪是否可放大缩小图片
                            .isDragFrame(false)// 是否可拖动裁剪框(固定)
                            .forResult(position)
                    } else {
                        // On denial only a toast is shown, and the gallery is not opened.
                        showToast("获取权限失败,无法使用此功能")
                    }
                }

                override fun onError(e: Throwable) {
                }

            })

    }

    /**
     * The picker is kept in a field so the finish button listener, which is created inside the
     * builder before build returns, can still reach and dismiss it. Each call to
     * initCustomTimePicker replaces it.
     */
    var pvCustomTime: TimePickerView? = null

    /**
     *  初始化自定义时间选择器
     */
    fun initCustomTimePicker(type: Int) {
        // 以下状态在自定义布局与时间变化监听之间共享
        var mStartTimeTv: TextView? = null
        var mEndTimeTv: TextView? = null
        var timeCv: LinearLayout? = null
        // Both times are epoch milliseconds, with 0 meaning "not chosen". The layout callback sets
        // both to the current time before the user can press finish.
        var startTime: Long = 0
        var endTime: Long = 0

        //控制时间范围
        val selectedDate = Calendar.getInstance() //系统当前时间
        // The range starts at the current moment, so the wheel cannot go to a past date or time.
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Calendar months count from zero, so the month argument 2 is the third month of the year.
        endDate.set(2027, 2, 28)
        //时间选择器 ，自定义布局
        pvCustomTime = TimePickerBuilder(getView(),null)
            //年月日时分秒 的显示与否
            .setType(
                if (type == 1 || type == 3) {
                    // Types 1 and 3 show only year, month and day. Every other type shows only
                    // hour and minute. The same test picks the label format below, so a type 2
                    // picker set to half past nine shows "09:30".
                    booleanArrayOf(true, true, true, false, false, false)
                } else {
                    booleanArrayOf(false, false, false, true, true, false)
                }
            )
            .setDividerColor(Color.parseColor("#fff8b238"))
            .setTextColorCenter(Color.parseColor("#fff8b238"))
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(
                R.layout.layout_pickerview_custom_time
            ) { v ->
                var finishTv = v.findViewById<TextView>(R.id.finishTv)
                var mStartTimeCv = v.findViewById<RelativeLayout>(R.id.startTimeCv)
                var mEndTimeCv = v.findViewById<RelativeLayout>(R.id.endTimeCv)
                mStartTimeTv = v.findViewById<TextView>(R.id.startTimeTv)
                mEndTimeTv = v.findViewById<TextView>(R.id.endTimeTv)
                timeCv = v.findViewById<LinearLayout>(R.id.timeCv)
                // The selected state of timeCv records which end the wheel edits: selected means
                // the start, unselected means the end. The picker opens editing the start.
                timeCv!!.isSelected = true
                // Both labels and both times start at the same moment, so pressing finish without
                // scrolling reports a range of zero length that starts now.
                var date = Date()
                mStartTimeTv!!.text = DateUtils.getDate(
                    date.time,
                    if (type == 1 || type == 3) {
                        "yyyy-MM-dd"
                    } else {
                        "HH:mm"
                    }
                )
                startTime = date.time
                endTime = date.time
                mEndTimeTv!!.text = DateUtils.getDate(
                    date.time,
                    if (type == 1 || type == 3) {
                        "yyyy-MM-dd"
                    } else {
                        "HH:mm"
                    }
                )


                finishTv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {

                        // Each guard stops the dialog from closing and shows a toast, so time is
                        // never reported with an unset end.
                        if (startTime == 0L) {
                            showToast("请选择开始时间")
                            return
                        }
                        if (endTime == 0L) {
                            showToast("请选择结束时间")
                            return
                        }
                        // type is passed back with the labels and millisecond values, so the view
                        // can tell which field this range belongs to. The labels are read as
                        // displayed, in the format chosen by type.
                        view?.time(type, mStartTimeTv!!.text.toString(), mEndTimeTv!!.text.toString(),startTime, endTime)
                        pvCustomTime?.dismiss()
                    }

                })
                // Tapping a row only flips the flag. The wheel is not moved to that side's stored
                // time, so the next scroll overwrites that side with whatever the wheel then
                // shows.
                mStartTimeCv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        timeCv!!.setSelected(true)
                    }

                })
                mEndTimeCv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        timeCv!!.isSelected = false
                    }

                })

            }
            .setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                override fun onTimeSelectChanged(date: Date) {
                    // Each wheel movement updates only the side the flag points to, and changes
                    // its label and its millisecond value together. A type 1 start scrolled to a
                    // new day shows that day as yyyy-MM-dd, and startTime takes that date's
                    // milliseconds.
                    if (timeCv!!.isSelected) {
                        mStartTimeTv!!.text = DateUtils.getDate(
                            date.time,
                            if (type == 1 || type == 3) {
                                "yyyy-MM-dd"
                            } else {
                                "HH:mm"
                            }
                        )
                        startTime = date.time

                    } else {
                        endTime = date.time
                        mEndTimeTv!!.text = DateUtils.getDate(
                            date.time,
                            if (type == 1 || type == 3) {
                                "yyyy-MM-dd"
                            } else {
                                "HH:mm"
                            }
                        )
                    }
                }

            })

            .setContentTextSize(18)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setLineSpacingMultiplier(1.2f)
            .setTextXOffset(0, 0, 0, 40, 0, -40)
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .isDialog(true) //是否显示为对话框样式

            .build()


        // After build, the dialog container is set to full width and pinned to the bottom. This
        // only works because isDialog(true) above makes the picker create a dialog.
        val mDialog = pvCustomTime!!.dialog
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        pvCustomTime!!.dialogContainerLayout.layoutParams = params
        val dialogWindow = mDialog!!.window
        // getWindow can be null before the dialog is attached, so the animation and gravity are
        // set only when a window exists.
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
        }

        // The picker is shown straight away, so each call builds and opens a new dialog.
        pvCustomTime!!.show()
    }

    fun classDiaLog(className: String) {
        // The names come from the current text joined by the same separator that the confirm
        // handler writes. An empty input gives a list holding one empty entry, which matches no
        // label.
        var mList = className.split("丶").toMutableList()

        var dialog =
            BaseDialog.Builder(view).setViewId(R.layout.dialog_issue_class).setGravity(Gravity.CENTER)
                .setAnimation(R.style.Scale_aniamtion).isOnTouchCanceled(false)
                .builder()
        var tvOne = dialog.getView<TextView>(R.id.tvOne)
        var tvTwo = dialog.getView<TextView>(R.id.tvTwo)
        var tvThree = dialog.getView<TextView>(R.id.tvThree)
        var tvFour = dialog.getView<TextView>(R.id.tvFour)
        var tvFive = dialog.getView<TextView>(R.id.tvFive)
        var tvSix = dialog.getView<TextView>(R.id.tvSix)
        var tvSeven = dialog.getView<TextView>(R.id.tvSeven)
        var tvEight = dialog.getView<TextView>(R.id.tvEight)
        var tvNine = dialog.getView<TextView>(R.id.tvNine)
        var tvSeniorOne = dialog.getView<TextView>(R.id.tvSeniorOne)
        var tvSeniorTwo = dialog.getView<TextView>(R.id.tvSeniorTwo)
        var tvSeniorThree = dialog.getView<TextView>(R.id.tvSeniorThree)
        // Each saved name marks the label whose text equals it as selected. Names that match no
        // label stay in mList and are written back on confirm.
        for (mClassName in mList) {

            if (mClassName == tvOne.text) {
                tvOne?.isSelected = true
            }

            if (mClassName == tvTwo.text) {
                tvTwo?.isSelected = true
            }

            if (mClassName == tvThree.text) {
                tvThree?.isSelected = true
            }

            if (mClassName == tvFour.text) {
                tvFour?.isSelected = true
            }

            if (mClassName == tvFive.text) {
                tvFive?.isSelected = true
            }

            if (mClassName == tvSix.text) {
                tvSix?.isSelected = true
            }
            if (mClassName == tvSeven.text) {
                tvSeven?.isSelected = true
            }
            if (mClassName == tvEight.text) {
                tvEight?.isSelected = true
            }
            if (mClassName == tvNine.text) {
                tvNine?.isSelected = true
            }
            if (mClassName == tvSeniorOne.text) {
                tvSeniorOne?.isSelected = true
            }
            if (mClassName == tvSeniorTwo.text) {
                tvSeniorTwo?.isSelected = true
            }
            if (mClassName == tvSeniorThree.text) {
                tvSeniorThree?.isSelected = true
            }
        }

        // Closing reports nothing. Any toggles are lost, because the next call rebuilds mList from
        // the string passed in.
        dialog.getView<ImageView>(R.id.ivClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
            }

        })
        // The names are joined with the separator placed only between them, so ["A", "B"] becomes
        // "A丶B". They keep list order: names kept from the input first, then new picks in the
        // order they were tapped.
        dialog.getView<ImageView>(R.id.ivSure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var mClassStr = StringBuilder()
                for (className in mList) {
                    var mClassName = className
                    if (CommonUtil.isNoEmpty(mClassStr.toString())) {
                        mClassName = "丶$className"
                    }
                    mClassStr.append(mClassName)
                }
                // The joined string goes back through getClass, so the view receives it only if
                // still attached.
                getClass(mClassStr.toString())
                dialog.dismiss()
            }

        })
        // Every grade label follows the same toggle. A selected label removes its text from mList,
        // an unselected one appends it, and then the state flips. remove drops only the first
        // matching entry, so a name repeated in the input keeps its other copies.
        tvOne.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (view.isSelected) {
                    mList.remove(tvOne.text)
                } else {
                    mList.add(tvOne.text.toString())
                }
                view.isSelected = !view.isSelected
            }

        })
        // Same toggle as the first label, for the second label's text.
        tvTwo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (view.isSelected) {
                    mList.remove(tvTwo.text)
                } else {
                    mList.add(tvTwo.text.toString())
                }
                view.isSelected = !view.isSelected
            }

        })
        // Same toggle, third label.
        tvThree.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (view.isSelected) {
                    mList.remove(tvThree.text)
                } else {
                    mList.add(tvThree.text.toString())
                }
                view.isSelected = !view.isSelected
            }

        })
        // Same toggle, fourth label.
        tvFour.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (view.isSelected) {
                    mList.remove(tvFour.text)
                } else {
                    mList.add(tvFour.text.toString())
                }
                view.isSelected = !view.isSelected
            }

        })
        // Same toggle, fifth label.
        tvFive.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (view.isSelected) {
                    mList.remove(tvFive.text)
                } else {
                    mList.add(tvFive.text.toString())
                }
                view.isSelected = !view.isSelected
            }

        })
        // Same toggle, sixth label.
        tvSix.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (view.isSelected) {
                    mList.remove(tvSix.text)
                } else {
                    mList.add(tvSix.text.toString())
                }
                view.isSelected = !view.isSelected
            }

        })
        // Same toggle, seventh label.
        tvSeven.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (view.isSelected) {
                    mList.remove(tvSeven.text)
                } else {
                    mList.add(tvSeven.text.toString())
                }
                view.isSelected = !view.isSelected
            }

        })
        // Same toggle, eighth label.
        tvEight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (view.isSelected) {
                    mList.remove(tvEight.text)
                } else {
                    mList.add(tvEight.text.toString())
                }
                view.isSelected = !view.isSelected
            }

        })
        // Same toggle, ninth label.
        tvNine.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (view.isSelected) {
                    mList.remove(tvNine.text)
                } else {
                    mList.add(tvNine.text.toString())
                }
                view.isSelected = !view.isSelected
            }

        })
        // Same toggle for the first of the three senior labels.
        tvSeniorOne.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (view.isSelected) {
                    mList.remove(tvSeniorOne.text)
                } else {
                    mList.add(tvSeniorOne.text.toString())
                }
                view.isSelected = !view.isSelected
            }

        })
        // Same toggle, second senior label.
        tvSeniorTwo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (view.isSelected) {
                    mList.remove(tvSeniorTwo.text)
                } else {
                    mList.add(tvSeniorTwo.text.toString())
                }
                view.isSelected = !view.isSelected
            }

        })
        // Same toggle, third senior label.
        tvSeniorThree.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (view.isSelected) {
                    mList.remove(tvSeniorThree.text)
                } else {
                    mList.add(tvSeniorThree.text.toString())
                }
                view.isSelected = !view.isSelected
            }

        })
        // isOnTouchCanceled(false) set on the builder means touching outside does not dismiss the
        // dialog, so only the close and confirm images end it.
        dialog.show()
    }


    /**
     * Forwards the joined grade string to the view's className callback, and does nothing if no
     * view is attached.
     */
    internal fun getClass(className: String) {
        view?.let {
            it.className(className)
        }
    }

}
