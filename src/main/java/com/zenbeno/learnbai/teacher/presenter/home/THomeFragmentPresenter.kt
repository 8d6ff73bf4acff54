/*
 * Drives the teacher home screen by loading a banner, a short hot-production list and a short
 * article list through THomeModel and handing each result to the view. If any of those three loads
 * fails, the view's loadLayout is switched to its failed state. Collecting a video or an article
 * does not touch the view; instead it posts an ArticleCollectEvent on the default EventBus. A
 * grade-picker dialog sends the chosen grade as update type "4", and on success it writes the
 * grade back through view.setClass.
 */
package com.zenbeno.learnbai.teacher.presenter.home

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
import com.zenbeno.learnbai.teacher.model.THomeModel
import com.zenbeno.learnbai.teacher.view.home.THomeFragment
import org.greenrobot.eventbus.EventBus

class THomeFragmentPresenter : BasePresenter<THomeFragment, THomeModel>() {

    override fun initModel(): Class<THomeModel> = THomeModel::class.java

    fun sHomeBanner() {
        // view!! throws if the presenter has no view when the call is made. The callbacks use
        // view? instead, so if the view is gone by the time the response arrives, the result is
        // dropped.
        model.sHomeBanner(mapOf("state" to "1"), view!!.lifeSubject, object :
            NetObserver<SBannerBean>() {
            override fun onNext(code: Int, message: String?, bean: SBannerBean) {
                view?.banner(bean)
            }

            // super.onError runs first so NetObserver's own error handling is kept before the page
            // is marked failed.
            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.loadLayout?.showFailed()
            }
        })
    }

    fun hotProductionList() {
        // The query is fixed to page 1 with 4 items of video_type "2". No paging happens here,
        // unlike the search screen.
        model.hotProductionList(
            mapOf("video_type" to "2", "pageNumber" to "1", "pageSize" to "4"),
            view!!.lifeSubject,
            object : NetObserver<HotProductionBean>() {
                override fun onNext(code: Int, message: String?, bean: HotProductionBean) {
                    view?.hotProductionList(bean)
                }

                override fun onError(errType: Int, errMessage: String?) {
                    super.onError(errType, errMessage)
                    view?.loadLayout?.showFailed()
                }
            })
    }

    fun collectVideo(id: Int) {
        model.collectVideo(mapOf("id" to id.toString()), view!!.lifeSubject,
            object : NetObserver<GoodsCollectBean>(showToast = true) {
                override fun onNext(code: Int, message: String?, bean: GoodsCollectBean) {
                    // The last argument tells listeners what kind of item this is: 2 for a video
                    // here, 1 in collectArticle. bean.data carries the state returned by the
                    // server.
                    EventBus.getDefault().post(ArticleCollectEvent(id, bean.data, 2))
                }
            })
    }

    fun collectArticle(id: Int) {
        model.collectArticle(mapOf("id" to id.toString()), view!!.lifeSubject,
            object : NetObserver<GoodsCollectBean>(showToast = true) {
                override fun onNext(code: Int, message: String?, bean: GoodsCollectBean) {
                    EventBus.getDefault().post(ArticleCollectEvent(id, bean.data, 1))
                }
            })
    }

    fun articleList() {
        // The query is fixed to page 1 with 6 articles.
        model.articleList(
            mapOf("pageNumber" to "1", "pageSize" to "6"), view!!.lifeSubject,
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

    private fun updateUserInfo(type: String, content: String, subName: String = "") {
        model.updateUserInfo(mapOf("type" to type, "content" to content), view!!.lifeSubject,
            object : NetObserver<BaseEntity>(showToast = true) {
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                    // Only type "4", the grade, is echoed back to the view. Any other type does
                    // nothing here on success.
                    if (type == "4") {
                        view?.setClass(content)
                    }
                }
            })
    }

    /**
     * 年级
     */
    fun classDiaLog() {
        // A new dialog is built from the host activity of view on every call. Calling this twice
        // therefore creates two separate dialogs.
        val classDialog: BaseDialog =
            BaseDialog.Builder(view!!.activity).setViewId(R.layout.dialog_sel_class)
                .setGravity(Gravity.CENTER)
                .setAnimation(R.style.Scale_aniamtion)
                .isOnTouchCanceled(false)
                .builder()
        classDialog.getView<ImageView>(R.id.ivClose).setOnClickListener {
            classDialog.dismiss()
        }
        classDialog.getView<TextView>(R.id.tvTitle).text = "设置当前授课年级"
        // Each of the twelve grade buttons (one to nine, then the three senior grades) sends its
        // own label as the content and closes the dialog at once. It does not wait for the
        // request, so the view changes only if the update later succeeds.
        classDialog.getView<TextView>(R.id.tvOne).setOnClickListener {
            getClass("一年级")
            classDialog.dismiss()
        }
        classDialog.getView<TextView>(R.id.tvTwo).setOnClickListener {
            getClass("二年级")
            classDialog.dismiss()
        }
        classDialog.getView<TextView>(R.id.tvThree).setOnClickListener {
            getClass("三年级")
            classDialog.dismiss()
        }
        classDialog.getView<TextView>(R.id.tvFour).setOnClickListener {
            getClass("四年级")
            classDialog.dismiss()
        }
        classDialog.getView<TextView>(R.id.tvFive).setOnClickListener {
            getClass("五年级")
            classDialog.dismiss()
        }
        classDialog.getView<TextView>(R.id.tvSix).setOnClickListener {
            getClass("六年级")
            classDialog.dismiss()
        }
        classDialog.getView<TextView>(R.id.tvSeven).setOnClickListener {
            getClass("七年级")
            classDialog.dismiss()
        }
        classDialog.getView<TextView>(R.id.tvEight).setOnClickListener {
            getClass("八年级")
            classDialog.dismiss()
        }
        classDialog.getView<TextView>(R.id.tvNine).setOnClickListener {
            getClass("九年级")
            classDialog.dismiss()
        }
        classDialog.getView<TextView>(R.id.tvSeniorOne).setOnClickListener {
            getClass("高一")
            classDialog.dismiss()
        }
        classDialog.getView<TextView>(R.id.tvSeniorTwo).setOnClickListener {
            getClass("高二")
            classDialog.dismiss()
        }
        classDialog.getView<TextView>(R.id.tvSeniorThree).setOnClickListener {
            getClass("高三")
            classDialog.dismiss()
        }

        classDialog.show()
    }

    /**
     * 设置授课年级
     */
    private fun getClass(strClass: String) {
        // "4" is the type value that updateUserInfo checks before calling view.setClass with the
        // same string.
        updateUserInfo("4", strClass)
    }
}
