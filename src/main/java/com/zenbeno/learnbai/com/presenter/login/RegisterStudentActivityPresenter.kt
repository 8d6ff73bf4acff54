/*
 * Drives the student sign-up screen: it turns form input into request maps for LoginModel,
 * requests a verification code, and shows a grade picker dialog. Network calls are tied to the
 * view's lifecycle subject and report success back to RegisterStudentActivity. The picker hands
 * the chosen grade label to the view through getClass. The view must be attached when register,
 * getCode or classDiaLog is called, because each of them dereferences it at that moment.
 */
package com.zenbeno.learnbai.com.presenter.login

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.UserBean
import com.zenbeno.learnbai.com.model.LoginModel
import com.zenbeno.learnbai.com.view.login.RegisterStudentActivity
import com.zenbeno.learnbai.net.NetObserver

/**
 * Pairs RegisterStudentActivity as the view with LoginModel as the model that getModel() returns.
 */
class RegisterStudentActivityPresenter:BasePresenter<RegisterStudentActivity,LoginModel>(){

    /**
     * Supplies the LoginModel class to match the base presenter's model type parameter.
     */
    override fun initModel(): Class<LoginModel> {
        return LoginModel::class.java
    }

    //注册
    fun register(phone: String,password: String,code: String,grade: String,name: String) {
       // The type entry is fixed at "0" on every call. The other five values go into the map
       // unchanged, including empty strings, with no checks here.
       getModel().register(mapOf("phone" to phone,"password" to password,"code" to code,"grade" to grade,"type" to "0","name" to name),
               this.view!!.getLifeSubject(),object : NetObserver<UserBean>(isShowLoading = true){
           // view?. drops the result if the activity has been detached by the time the reply
           // arrives, unlike the view!! used when the call starts.
           override fun onNext(code: Int, message: String?, bean: UserBean) {
                view?.registerSucceed(bean)
           }
       })
    }

    //获取验证码
    fun getCode(phone: String){
        // Sends only the phone number, and the returned BaseEntity carries nothing the view uses.
        getModel().getCode(mapOf("phone" to phone),
                this.view!!.getLifeSubject(),object : NetObserver<BaseEntity>(isShowLoading = true){
            // The view is only told that the code request succeeded; the message and bean are
            // ignored.
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                view?.getCodeSucceed()
            }
        })
    }

    //年级弹窗
    fun classDiaLog(){
        // The view is passed to the builder. The layout must contain ivClose and the twelve grade
        // TextViews that are looked up below.
        val dialog = BaseDialog.Builder(view)
                .setViewId(R.layout.dialog_sel_class)
                .setGravity(Gravity.CENTER)
                .setAnimation(R.style.Scale_aniamtion)
                .isOnTouchCanceled(false)
                .builder()
        //关闭
        dialog!!.getView<ImageView>(R.id.ivClose).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        // Each grade option reports its label to the view first and then dismisses the dialog. For
        // example, tapping tvThree sends "三年级" and closes the picker.
        dialog.getView<TextView>(R.id.tvOne).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getClass("一年级")
                dialog.dismiss()
            }
        })
        dialog.getView<TextView>(R.id.tvTwo).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getClass("二年级")
                dialog.dismiss()
            }
        })
        dialog.getView<TextView>(R.id.tvThree).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getClass("三年级")
                dialog.dismiss()
            }
        })
        dialog.getView<TextView>(R.id.tvFour).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getClass("四年级")
                dialog.dismiss()
            }
        })
        dialog.getView<TextView>(R.id.tvFive).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getClass("五年级")
                dialog.dismiss()
            }
        })
        dialog.getView<TextView>(R.id.tvSix).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getClass("六年级")
                dialog.dismiss()
            }
        })
        dialog.getView<TextView>(R.id.tvSeven).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getClass("七年级")
                dialog.dismiss()
            }
        })
        dialog.getView<TextView>(R.id.tvEight).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getClass("八年级")
                dialog.dismiss()
            }
        })
        dialog.getView<TextView>(R.id.tvNine).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getClass("九年级")
                dialog.dismiss()
            }
        })
        // The three senior options send the labels 高一, 高二 and 高三 instead of numbered grades.
        dialog.getView<TextView>(R.id.tvSeniorOne).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getClass("高一")
                dialog.dismiss()
            }
        })
        dialog.getView<TextView>(R.id.tvSeniorTwo).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getClass("高二")
                dialog.dismiss()
            }
        })
        dialog.getView<TextView>(R.id.tvSeniorThree).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getClass("高三")
                dialog.dismiss()
            }
        })
        // Shown only after all listeners are attached, so every option already has its handler
        // when it appears.
        dialog.show()
    }

    /**
     * Forwards the label to the view. If the view is gone, the choice is dropped without notice.
     */
    private fun getClass(clas: String){
        view?.getClass(clas)
    }
}
