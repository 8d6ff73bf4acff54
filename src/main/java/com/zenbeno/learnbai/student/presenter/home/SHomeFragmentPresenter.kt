/*
 * Presenter for the student home screen. It loads the banner, the first six articles and the first
 * four hot productions through SHomeModel, sends collect toggles for articles and videos, and lets
 * the user pick a grade in a dialog. The three load methods are independent, and each one calls
 * showFailed on the view's loadLayout after the base observer's handling, so any single failing
 * request puts the layout in its failed state. Collect results are only broadcast on EventBus and
 * are not handed to the view. The grade dialog leads through getClass to updateUserInfo with type
 * "4", and that call's success invokes setClass on the view.
 */
package com.zenbeno.learnbai.student.presenter.home

import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.EduCounseBean
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.HotProductionBean
import com.zenbeno.learnbai.bean.SBannerBean
import com.zenbeno.learnbai.bean.event.ArticleCollectEvent
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.student.model.SHomeModel
import com.zenbeno.learnbai.student.view.home.SHomeFragment
import org.greenrobot.eventbus.EventBus

class SHomeFragmentPresenter : BasePresenter<SHomeFragment, SHomeModel>() {
    override fun initModel(): Class<SHomeModel> {
        return SHomeModel::class.java
    }

    /**
     * state is fixed at "0", and the bean is passed unchanged to view.banner.
     */
    fun sHomeBanner() {
        model.sHomeBanner(
            mapOf(
                "state" to "0"
            ),
            view!!.lifeSubject,
            object : NetObserver<SBannerBean>() {
                override fun onNext(code: Int, message: String?, bean: SBannerBean) {
                    view?.banner(bean)
                }

                override fun onError(errType: Int, errMessage: String?) {
                    super.onError(errType, errMessage)
                    view?.loadLayout?.showFailed()
                }
            }
        )
    }

    /**
     * The request is fixed to page 1 with pageSize 6 and no paging input, so this call only ever
     * yields the first six articles.
     */
    fun articleList() {
        model.articleList(
            mapOf(
                "pageNumber" to "1",
                "pageSize" to "6"
            ),
            view!!.lifeSubject,
            object : NetObserver<EduCounseBean>() {
                override fun onNext(code: Int, message: String?, bean: EduCounseBean) {
                    view?.articleList(bean)
                }

                override fun onError(errType: Int, errMessage: String?) {
                    super.onError(errType, errMessage)
                    view?.loadLayout?.showFailed()
                }
            }
        )
    }

    /**
     * The request is fixed to video_type "2", page 1 and pageSize 4, so at most the first four
     * items are asked for.
     */
    fun hotProductionList() {
        model.hotProductionList(
            mapOf(
                "video_type" to "2",
                "pageNumber" to "1",
                "pageSize" to "4"
            ),
            view!!.lifeSubject,
            object : NetObserver<HotProductionBean>() {
                override fun onNext(code: Int, message: String?, bean: HotProductionBean) {
                    view?.hotProductionList(bean)
                }

                override fun onError(errType: Int, errMessage: String?) {
                    super.onError(errType, errMessage)
                    view?.loadLayout?.showFailed()
                }
            }
        )
    }

    /**
     * Shows progress while the request runs (isProgress = true). There is no onError override, so
     * a failure gets only NetObserver's default handling.
     */
    fun collectArticle(id: Int) {
        model.collectArticle(
            mapOf(
                "id" to "$id"
            ),
            view!!.lifeSubject,
            object : NetObserver<GoodsCollectBean>(isProgress = true) {
                override fun onNext(
                    code: Int,
                    message: String?,
                    bean: GoodsCollectBean
                ) {
                    // Tag 1 marks an article in the event. The view is not called directly, so the
                    // screen learns of the change only through ArticleCollectEvent subscribers.
                    EventBus.getDefault().post(
                        ArticleCollectEvent(
                            id,
                            bean.data,
                            1
                        )
                    )
                }
            }
        )
    }

    /**
     * Sends the same request as OpenClassListFragmentPresenter.collectVideo and posts the same tag
     * 2, but it does not call the view afterwards.
     */
    fun collectVideo(id: Int) {
        model.collectVideo(
            mapOf(
                "id" to "$id"
            ),
            view!!.lifeSubject,
            object : NetObserver<GoodsCollectBean>(isProgress = true) {
                override fun onNext(
                    code: Int,
                    message: String?,
                    bean: GoodsCollectBean
                ) {
                    EventBus.getDefault().post(
                        ArticleCollectEvent(
                            id,
                            bean.data,
                            2
                        )
                    )
                }
            }
        )
    }

    /**
     * This method is private, and its only caller is getClass, which always passes type "4".
     */
    private fun updateUserInfo(type: String, content: String, subName: String = "") {
        model.updateUserInfo(
            mapOf(
                "type" to type,
                "content" to content
            ),
            view!!.lifeSubject,
            object : NetObserver<BaseEntity>(isProgress = true) {
                override fun onNext(
                    code: Int,
                    message: String?,
                    bean: BaseEntity
                ) {
                    // Only type "4" has a success action. It hands the content that was sent, not
                    // anything from the response, to view.setClass, so the view shows the grade
                    // only once the server accepts it.
                    when (type) {
                        "4" -> view?.setClass(content)
                    }
                }
            }
        )
    }

    /**
     * Builds a centered, scale-animated dialog from dialog_sel_class that touching outside does
     * not close. Each of the twelve grade buttons sends its label through getClass and then closes
     * the dialog; ivClose closes it without sending anything.
     */
    fun classDiaLog() {
        val dialog = BaseDialog.Builder(view!!.activity)
            .setViewId(com.zenbeno.learnbai.R.layout.dialog_sel_class)
            .setGravity(Gravity.CENTER)
            .setAnimation(R.style.Scale_aniamtion)
            .isOnTouchCanceled(false)
            .builder()
        // The title is set on the built dialog before show() is called, so the text is already in
        // place when the dialog appears.
        dialog!!.getView<TextView>(R.id.tvTitle).text = "设置当前所在年级"
        dialog.getView<ImageView>(R.id.ivClose)
            .setOnClickListener {
                dialog.dismiss()
            }
        dialog.getView<TextView>(R.id.tvOne)
            .setOnClickListener {
                getClass("一年级")
                // dismiss runs as soon as the request is started, not when it returns, so the
                // dialog closes even if the update later fails.
                dialog.dismiss()
            }
        dialog.getView<TextView>(R.id.tvTwo)
            .setOnClickListener {
                getClass("二年级")
                dialog.dismiss()
            }
        dialog.getView<TextView>(R.id.tvThree)
            .setOnClickListener {
                getClass("三年级")
                dialog.dismiss()
            }
        dialog.getView<TextView>(R.id.tvFour)
            .setOnClickListener {
                getClass("四年级")
                dialog.dismiss()
            }
        dialog.getView<TextView>(R.id.tvFive)
            .setOnClickListener {
                getClass("五年级")
                dialog.dismiss()
            }
        dialog.getView<TextView>(R.id.tvSix)
            .setOnClickListener {
                getClass("六年级")
                dialog.dismiss()
            }
        dialog.getView<TextView>(R.id.tvSeven)
            .setOnClickListener {
                getClass("七年级")
                dialog.dismiss()
            }
        dialog.getView<TextView>(R.id.tvEight)
            .setOnClickListener {
                getClass("八年级")
                dialog.dismiss()
            }
        dialog.getView<TextView>(R.id.tvNine)
            .setOnClickListener {
                getClass("九年级")
                dialog.dismiss()
            }
        dialog.getView<TextView>(R.id.tvSeniorOne)
            .setOnClickListener {
                getClass("高一")
                dialog.dismiss()
            }
        dialog.getView<TextView>(R.id.tvSeniorTwo)
            .setOnClickListener {
                getClass("高二")
                dialog.dismiss()
            }
        dialog.getView<TextView>(R.id.tvSeniorThree)
            .setOnClickListener {
                getClass("高三")
                dialog.dismiss()
            }
        dialog.show()
    }

    /**
     * Maps a grade label to an update of type "4". For example, tapping tvThree sends type "4"
     * with content "三年级".
     */
    private fun getClass(className: String) {
        updateUserInfo("4", className)
    }
}
