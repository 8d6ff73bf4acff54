/*
 * Handles the teacher's live-class detail screen: it loads a one-to-one class detail, fetches a
 * user signature, and creates classrooms through TOnlineModel, passing each request the view's
 * lifeSubject. A one-to-one room opens in steps: selectUser shows a bottom sheet of students, its
 * confirm button calls createBjy with the chosen student's id, and liveDataBjy hands the returned
 * code to the view's enterRoom. The other creation path, create, instead shows a dialog of
 * connection details whose rows copy their text to the clipboard.
 */
package com.zenbeno.learnbai.teacher.presenter.online

import android.content.ClipboardManager
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sylario.frame.base.presenter.BasePresenter
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.CreateBjyClassBean
import com.zenbeno.learnbai.bean.CreateClassBean
import com.zenbeno.learnbai.bean.OneToOneDetailBean
import com.zenbeno.learnbai.bean.UserSigBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.teacher.adapter.UserInfoAdapter
import com.zenbeno.learnbai.teacher.model.TOnlineModel
import com.zenbeno.learnbai.teacher.view.online.LiveDetailActivity
import com.renvalor.news.utils.showToast

class LiveDetailActivityPresenter : BasePresenter<LiveDetailActivity, TOnlineModel>() {

    override fun initModel(): Class<TOnlineModel> {
        return TOnlineModel::class.java
    }

    /**
     * Sends no parameters; classId is only carried through to the view alongside the returned
     * signature.
     */
    fun getUserSig(classId: Int) {
        model
            .getUserSig(mapOf(), view!!.lifeSubject,
                object : NetObserver<UserSigBean>(requestingDialog = true) {
                    override fun onNext(code: Int, message: String?, bean: UserSigBean) {
                        view?.getUserSig(bean, classId)
                    }
                })
    }

    fun create(id: Int, account_id: String) {
        model
            .create(
                mapOf("id" to id.toString(), "account_id" to account_id),
                view!!.lifeSubject,
                object : NetObserver<CreateClassBean>(requestingDialog = true) {
                    override fun onNext(code: Int, message: String?, bean: CreateClassBean) {
                        liveData(bean)
                    }
                })
    }

    //百家云
    fun createBjy(id: Int, account_id: String) {
        model
            .createBjy(
                mapOf("id" to id.toString(), "account_id" to account_id),
                view!!.lifeSubject,
                object : NetObserver<CreateBjyClassBean>(requestingDialog = true) {
                    override fun onNext(code: Int, message: String?, bean: CreateBjyClassBean) {
                        //1对1直播返回入口
                        liveDataBjy(bean)
                    }
                })
    }

    /**
     * Success goes to the view's detail and an error goes to detailError after the base handling
     * runs, so the screen gets a callback either way.
     */
    fun oneToOneDetail(id: Int) {
        model
            .oneToOneDetail(mapOf("id" to id.toString()), view!!.lifeSubject,
                object : NetObserver<OneToOneDetailBean>() {
                    override fun onNext(
                        code: Int,
                        message: String?,
                        bean: OneToOneDetailBean
                    ) {
                        view?.detail(bean)
                    }

                    override fun onError(errType: Int, errMessage: String?) {
                        super.onError(errType, errMessage)
                        view?.detailError()
                    }
                })
    }

    /**
     * One adapter is created lazily and reused by every dialog selectUser builds, with each call
     * replacing its data. orderDialog keeps the latest dialog so its click handlers can dismiss
     * it.
     */
    private val userInfoAdapter by lazy { UserInfoAdapter() }
    private var orderDialog: BaseDialog? = null
    fun selectUser(id: Int, userList: List<OneToOneDetailBean.DataBean.UserListBean>) {
        orderDialog = BaseDialog.Builder(view)
            .setViewId(R.layout.dialog_select_user)
            .setGravity(Gravity.BOTTOM)
            .setWidthdp(360)
            .setAnimation(R.style.Scale_aniamtion)
            .isOnTouchCanceled(true)
            .addViewOnClickListener(R.id.ivClose) {
                orderDialog?.dismiss()
            }
            .addViewOnClickListener(com.sylario.jslibrary.R.id.tvConfirm) {
                //进入1对1直播间
                val userId = userInfoAdapter.getUserId()
                // A value of -1 from getUserId means no student was chosen: a toast is shown and
                // no room is created; the dialog closes in both cases.
                if (userId == -1) {
                    "请选择一对一的学生".showToast()
                } else {
                    // The selected student's id becomes the account_id of the room request, e.g.
                    // id 15 is sent as "15".
                    createBjy(id, userId.toString())
                }
                orderDialog?.dismiss()
            }
            .builder()
        val mRecyclerView = orderDialog!!.getView(R.id.recyclerView) as RecyclerView
        mRecyclerView.layoutManager = LinearLayoutManager(view!!)
        mRecyclerView.adapter = userInfoAdapter
        userInfoAdapter.replaceData(userList)
        orderDialog?.show()
    }

    fun liveDataBjy(bean: CreateBjyClassBean) {
        // A missing data object or code becomes an empty string rather than skipping the enterRoom
        // call.
        view?.enterRoom(bean.data?.code ?: "")
    }

    //进数据dialog
    fun liveData(bean: CreateClassBean) {
        // Touching outside does not close this dialog; only the cancel, confirm and close controls
        // do.
        val dialog = BaseDialog.Builder(view)
            .setViewId(R.layout.dialog_live_data)
            .setGravity(Gravity.CENTER)
            .setAnimation(R.style.Scale_aniamtion)
            .isOnTouchCanceled(false)
            .builder()
        val cvUrl = dialog.getView(R.id.cvUrl) as LinearLayout
        val ivClose = dialog.getView(R.id.ivClose) as ImageView
        val tvUrl = dialog.getView(R.id.tvUrl) as TextView
        val cvAccount = dialog.getView(R.id.cvAccount) as LinearLayout
        val tvAccount = dialog.getView(R.id.tvAccount) as TextView
        val cvPw = dialog.getView(R.id.cvPw) as LinearLayout
        val tvPw = dialog.getView(R.id.tvPw) as TextView
        val tvCancel = dialog.getView(R.id.tvCancel) as TextView
        val tvConfirm = dialog.getView(com.sylario.jslibrary.R.id.tvConfirm) as TextView
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        tvConfirm.setOnClickListener {
            dialog.close()
        }
        ivClose.setOnClickListener {
            dialog.close()
        }
        // Texts and copy handlers are set only when data is present; the dialog is shown either
        // way.
        bean.data?.let { data ->
            tvUrl.text = data.url.formatStr()
            // The account is shown with a user_ prefix, e.g. account_id 42 reads user_42, and that
            // prefixed text is what gets copied.
            tvAccount.text = "user_${data.account_id}"
            // Each handler reads its label's text at click time, so it copies what is displayed
            // rather than the raw field.
            cvUrl.setOnClickListener {
                copy(tvUrl.text.toString(), "地址已复制")
            }
            cvAccount.setOnClickListener {
                copy(tvAccount.text.toString(), "账号已复制")
            }
            cvPw.setOnClickListener {
                copy(tvPw.text.toString(), "密码已复制")
            }
        }
        dialog.show()
    }

    fun copy(content: String, toastContent: String) {
        // Needs an attached view to reach the system service; it replaces the clipboard text with
        // content and then shows toastContent.
        val cmb = view!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.text = content
        toastContent.showToast()
    }
}
