/*
 * Presents the screen for publishing a recorded video: it sends the publish request, loads
 * subjects into a wheel picker, and runs a multi-select class dialog. Results go back to
 * IssueRecordVideoActivity through issueSucceed, subjectName and className. Network calls go
 * through TOnlineModel with view!!.lifeSubject, so they must be started while the view is
 * attached. The two pickers are separate: subjectList opens the subject popup only after its
 * request succeeds, while classDiaLog is opened directly with the currently chosen classes as a
 * "丶"-joined string.
 */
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

    /**
     * Turns the form fields into the string map that the model posts; subject_id is converted to
     * text so that every value in the map is a String.
     */
    fun addLocalVideo(
        name: String,
        intro: String,
        grade: String,
        video: String,
        subject_id: Int,
        credit_hour: String
    ) {
        // video_type and course_type are fixed here, so callers cannot change them; only the six
        // parameters vary.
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
                // Only a successful response reaches onNext, and the activity is told through a
                // safe call, so a screen closed during the request gets no callback.
                override fun onNext(code: Int, msg: String, bean: BaseEntity) {
                    view?.issueSucceed()
                }

            })
    }

    /**
     * Sends no filter parameters; each successful call builds and shows a new picker popup, so
     * calling it twice opens two popups.
     */
    fun subjectList() {
        model.subjectList(emptyMap(), view!!.lifeSubject,
            object : NetObserver<SubjectListBean>(isShowLoading = true) {
                override fun onNext(code: Int, msg: String, bean: SubjectListBean) {
                    showSubject(bean.data)
                }
            })
    }

    /**
     * Fills a wheel popup with subject names and reports the chosen subject's id and name
     * together.
     */
    private fun showSubject(subList: List<SubjectListBean.DataBean>) {
        // The names are kept at the same index as subList, so one wheel position selects the same
        // entry in both lists; for example, item 2 gives subList[2].id and list[2].
        val list = ArrayList<String>()
        for (subject in subList) {
            list.add(subject.name)
        }
        val localPop =
            ComPopupView(view, R.layout.dialog_select_subject)
        val wheelView =
            localPop.contentView.findViewById<View>(R.id.weekWheelview) as WheelView
        // The wheel position is read when Commit is tapped, not when the listener is set, so
        // assigning the adapter afterwards is fine.
        localPop.contentView.findViewById<TextView>(R.id.tvCommit)
            .setOnClickListener { v ->
                view?.subjectName(subList[wheelView.currentItem].id,
                    list[wheelView.currentItem]
                )
                localPop.dismiss()
            }
        wheelView.adapter = ArrayWheelAdapter(list)
        // Non-cyclic, so scrolling stops at the first and last subject instead of wrapping.
        wheelView.setCyclic(false)
        wheelView.setTextSize(14f)

        // The popup is anchored to the activity's loadLayout, so that view must exist when show
        // runs.
        localPop.show(view!!.loadLayout)
    }

    /**
     * Shows a grid of twelve grade labels, preselects the ones named in className, and on commit
     * reports the new selection as a "丶"-joined string.
     */
    fun classDiaLog(className: String) {
        // For example, "A丶B" splits into ["A","B"]; an empty string gives [""], which matches no
        // label.
        val classList = className.split("丶")
        // This mutable copy is the working selection. Label taps add to it or remove from it, and
        // commit joins it, so a label added later is appended after the existing entries.
        val list = classList.toMutableList()

        // isOnTouchCanceled(false) keeps outside taps from closing the dialog, so it closes only
        // through the close or commit icons.
        val dialog = BaseDialog.Builder(view)
            .setViewId(R.layout.dialog_issue_class)
            .setGravity(Gravity.CENTER)
            .setAnimation(R.style.Scale_aniamtion)
            .isOnTouchCanceled(false)
            .builder()!!

        val tvOne = dialog.getView<TextView>(R.id.tvOne)
        val tvTwo = dialog.getView<TextView>(R.id.tvTwo)
        val tvThree = dialog.getView<TextView>(R.id.tvThree)
        val tvFour = dialog.getView<TextView>(R.id.tvFour)
        val tvFive = dialog.getView<TextView>(R.id.tvFive)
        val tvSix = dialog.getView<TextView>(R.id.tvSix)
        val tvSeven = dialog.getView<TextView>(R.id.tvSeven)
        val tvEight = dialog.getView<TextView>(R.id.tvEight)
        val tvNine = dialog.getView<TextView>(R.id.tvNine)
        val tvSeniorOne = dialog.getView<TextView>(R.id.tvSeniorOne)
        val tvSeniorTwo = dialog.getView<TextView>(R.id.tvSeniorTwo)
        val tvSeniorThree = dialog.getView<TextView>(R.id.tvSeniorThree)

        // A label is marked selected only when its text equals a piece exactly; pieces with no
        // matching label stay in list and are still submitted.
        for (className in classList) {
            if (className == tvOne.text) {
                tvOne.isSelected = true
            }
            if (className == tvTwo.text) {
                tvTwo.isSelected = true
            }
            if (className == tvThree.text) {
                tvThree.isSelected = true
            }
            if (className == tvFour.text) {
                tvFour.isSelected = true
            }
            if (className == tvFive.text) {
                tvFive.isSelected = true
            }
            if (className == tvSix.text) {
                tvSix.isSelected = true
            }
            if (className == tvSeven.text) {
                tvSeven.isSelected = true
            }
            if (className == tvEight.text) {
                tvEight.isSelected = true
            }
            if (className == tvNine.text) {
                tvNine.isSelected = true
            }
            if (className == tvSeniorOne.text) {
                tvSeniorOne.isSelected = true
            }
            if (className == tvSeniorTwo.text) {
                tvSeniorTwo.isSelected = true
            }
            if (className == tvSeniorThree.text) {
                tvSeniorThree.isSelected = true
            }
        }

        // Closing discards every toggle, because list is local to this call and nothing is
        // reported.
        dialog.getView<ImageView>(R.id.ivClose).setOnClickListener {
            dialog.dismiss()
        }

        // 提交
        dialog.getView<ImageView>(R.id.ivCommit).setOnClickListener {
            // The separator is prepended only once the builder already has content. For example,
            // ["", "B", "C"] joins to "B丶C", because the empty first piece leaves the builder
            // empty.
            val stringBuilder1 = StringBuilder()

            for (pre in list) {
                var piece = pre
                if (CommonUtil.isNoEmpty(stringBuilder1.toString())) {
                    piece = "丶$pre"
                }
                stringBuilder1.append(piece)
            }
            getClass(stringBuilder1.toString())

            dialog.dismiss()
        }

        // Each label follows the same toggle pattern. A selected label removes its text from list,
        // an unselected one appends it, and then the flag flips so the view state and list stay in
        // step.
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

        // The listeners are all attached before show, so the first tap is already handled.
        dialog.show()
    }

    /**
     * Forwards the joined class string to the activity through a safe call, so nothing happens if
     * the view is detached.
     */
    fun getClass(className: String) {
        view?.className(className)
    }
}
