package com.zenbeno.learnbai.teacher.presenter.online

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.view.ComPopupView
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.SubjectListBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.teacher.model.TOnlineModel
import com.zenbeno.learnbai.teacher.view.online.IssueRecordVideoActivity

class IssueRecordVideoActivityPresenter : BasePresenter<IssueRecordVideoActivity, TOnlineModel>() {

    override fun initModel(): Class<TOnlineModel> = TOnlineModel::class.java

    fun addLocalVideo(
        name: String,
        intro: String,
        grade: String,
        video: String,
        subject_id: Int,
        credit_hour: String
    ) {
        // video_type and course_type are fixed for every upload from this screen. subject_id is
        // sent as a string, like the other fields.
        model.addLocalVideo(
            mapOf(
                "name" to name,
                "intro" to intro,
                "grade" to grade,
                "video" to video,
                "video_type" to "1",
                "course_type" to "2",
                "subject_id" to subject_id.toString(),
                "credit_hour" to credit_hour
            ),
            view!!.lifeSubject,
            object : NetObserver<BaseEntity>(isShowLoading = true) {
                override fun onNext(code: Int, msg: String, bean: BaseEntity) {
                    // Safe call, so the result is dropped if the view has gone by the time the
                    // response arrives.
                    view?.issueSucceed()
                }

            })
    }

    fun subjectList() {
        // Subjects are requested with no filter parameters, and the picker opens only after they
        // load.
        model.subjectList(emptyMap(), view!!.lifeSubject,
            object : NetObserver<SubjectListBean>(isShowLoading = true) {
                override fun onNext(code: Int, msg: String, bean: SubjectListBean) {
                    showSubject(bean.data)
                }
            })
    }

    private fun showSubject(subList: List<SubjectListBean.DataBean>) {
        val list = ArrayList<String>()
        for (dept in subList) {
            list.add(dept.name)
        }
        val localPop =
            ComPopupView(view, R.layout.dialog_select_subject)
        val view1Wheel =
            localPop.contentView.findViewById<View>(R.id.weekWheelview) as WheelView
        // The listener reads currentItem at click time, so setting the adapter afterwards does not
        // affect which item is submitted.
        localPop.contentView.findViewById<TextView>(R.id.tvCommit)
            .setOnClickListener { v ->
                view?.subjectName(subList[view1Wheel.currentItem].id,
                    list[view1Wheel.currentItem]
                )
                localPop.dismiss()
            }
        view1Wheel.adapter = ArrayWheelAdapter(list)
        view1Wheel.setCyclic(false)
        view1Wheel.setTextSize(14f)

        // Requires the view to be attached, because view!! throws otherwise.
        localPop.show(view!!.loadLayout)
    }

    fun classDiaLog(className: String) {
        // Saved classes arrive joined by "丶"; this split must match the separator used when
        // joining on commit. An empty string gives one empty entry, which matches no label.
        val classList = className.split("丶")
        val list = classList.toMutableList()

        val dialog = BaseDialog.Builder(view)
            .setViewId(R.layout.dialog_issue_class)
            .setGravity(Gravity.CENTER)
            .setAnimation(R.style.Scale_aniamtion)
            .isOnTouchCanceled(false)
            .builder()!!

        val ch1 = dialog.getView<TextView>(R.id.tvOne)
        val ch2 = dialog.getView<TextView>(R.id.tvTwo)
        val ch3 = dialog.getView<TextView>(R.id.tvThree)
        val ch4 = dialog.getView<TextView>(R.id.tvFour)
        val ch5 = dialog.getView<TextView>(R.id.tvFive)
        val ch6 = dialog.getView<TextView>(R.id.tvSix)
        val ch7 = dialog.getView<TextView>(R.id.tvSeven)
        val ch8 = dialog.getView<TextView>(R.id.tvEight)
        val ch9 = dialog.getView<TextView>(R.id.tvNine)
        val ch10 = dialog.getView<TextView>(R.id.tvSeniorOne)
        val ch11 = dialog.getView<TextView>(R.id.tvSeniorTwo)
        val ch12 = dialog.getView<TextView>(R.id.tvSeniorThree)

        // Pre-selects each label whose text exactly equals a saved class. The list is already
        // seeded with those classes, so the label state and the list start in step.
        for (className in classList) {
            if (className == ch1.text) {
                ch1.isSelected = true
            }
            if (className == ch2.text) {
                ch2.isSelected = true
            }
            if (className == ch3.text) {
                ch3.isSelected = true
            }
            if (className == ch4.text) {
                ch4.isSelected = true
            }
            if (className == ch5.text) {
                ch5.isSelected = true
            }
            if (className == ch6.text) {
                ch6.isSelected = true
            }
            if (className == ch7.text) {
                ch7.isSelected = true
            }
            if (className == ch8.text) {
                ch8.isSelected = true
            }
            if (className == ch9.text) {
                ch9.isSelected = true
            }
            if (className == ch10.text) {
                ch10.isSelected = true
            }
            if (className == ch11.text) {
                ch11.isSelected = true
            }
            if (className == ch12.text) {
                ch12.isSelected = true
            }
        }

        dialog.getView<ImageView>(R.id.ivClose).setOnClickListener {
            dialog.dismiss()
        }

        // 提交
        dialog.getView<ImageView>(R.id.ivCommit).setOnClickListener {
            val stringBuilder1 = StringBuilder()

            // Joins the current selection with "丶" between items only, so ["A","B"] becomes "A丶B".
            // The order is the order in which items were loaded or clicked, not the order of the
            // labels.
            for (pre in list) {
                var separator = pre
                // The builder is empty only before the first item, so that check alone keeps a
                // separator from leading the string.
                if (CommonUtil.isNoEmpty(stringBuilder1.toString())) {
                    separator = "丶$pre"
                }
                stringBuilder1.append(separator)
            }
            // Hands the joined string back to the view through getClass. An empty selection yields
            // an empty string.
            getClass(stringBuilder1.toString())

            dialog.dismiss()
        }

        // Each label toggles both its entry in the list and its selected state. The list is
        // updated before the flag flips, so the flag still reflects the state from before the
        // click.
        ch1.setOnClickListener {
            if (ch1.isSelected) {
                list.remove(ch1.text)
            } else {
                list.add(ch1.text.toString())
            }
            ch1.isSelected = !ch1.isSelected
        }

        ch2.setOnClickListener {
            if (ch2.isSelected) {
                list.remove(ch2.text)
            } else {
                list.add(ch2.text.toString())
            }
            ch2.isSelected = !ch2.isSelected
        }

        ch3.setOnClickListener {
            if (ch3.isSelected) {
                list.remove(ch3.text)
            } else {
                list.add(ch3.text.toString())
            }
            ch3.isSelected = !ch3.isSelected
        }

        ch4.setOnClickListener {
            if (ch4.isSelected) {
                list.remove(ch4.text)
            } else {
                list.add(ch4.text.toString())
            }
            ch4.isSelected = !ch4.isSelected
        }

        ch5.setOnClickListener {
            if (ch5.isSelected) {
                list.remove(ch5.text)
            } else {
                list.add(ch5.text.toString())
            }
            ch5.isSelected = !ch5.isSelected
        }

        ch6.setOnClickListener {
            if (ch6.isSelected) {
                list.remove(ch6.text)
            } else {
                list.add(ch6.text.toString())
            }
            ch6.isSelected = !ch6.isSelected
        }

        ch7.setOnClickListener {
            if (ch7.isSelected) {
                list.remove(ch7.text)
            } else {
                list.add(ch7.text.toString())
            }
            ch7.isSelected = !ch7.isSelected
        }

        ch8.setOnClickListener {
            if (ch8.isSelected) {
                list.remove(ch8.text)
            } else {
                list.add(ch8.text.toString())
            }
            ch8.isSelected = !ch8.isSelected
        }

        ch9.setOnClickListener {
            if (ch9.isSelected) {
                list.remove(ch9.text)
            } else {
                list.add(ch9.text.toString())
            }
            ch9.isSelected = !ch9.isSelected
        }

        ch10.setOnClickListener {
            if (ch10.isSelected) {
                list.remove(ch10.text)
            } else {
                list.add(ch10.text.toString())
            }
            ch10.isSelected = !ch10.isSelected
        }

        ch11.setOnClickListener {
            if (ch11.isSelected) {
                list.remove(ch11.text)
            } else {
                list.add(ch11.text.toString())
            }
            ch11.isSelected = !ch11.isSelected
        }

        ch12.setOnClickListener {
            if (ch12.isSelected) {
                list.remove(ch12.text)
            } else {
                list.add(ch12.text.toString())
            }
            ch12.isSelected = !ch12.isSelected
        }

        dialog.show()
    }

    fun getClass(className: String) {
        view?.className(className)
    }
}
