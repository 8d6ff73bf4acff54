/*
 * Keeps the logged-in user as one UserBean stored in SPUtils under the key user. Every getter
 * reads and deserializes that entry again. Each setter reads the entry, changes one field of its
 * data and saves the whole bean back. logout removes the entry and sends the app to the login
 * screen.
 */
package com.zenbeno.learnbai.util

import android.content.Intent
import com.sylario.frame.util.SPUtils
import com.sylario.frame.util.ToastUtil
import com.zenbeno.learnbai.MyApp
import com.zenbeno.learnbai.bean.UserBean
import com.zenbeno.learnbai.com.view.login.LoginActivity

object UserUtil {

    fun  setCurrentUser(userBean: UserBean?) {
        saveUserSp(userBean)
    }

    fun getCurrentUser(): UserBean.DataBean? {
        // A stored object that is not a UserBean is treated as no user.
        var userBean = SPUtils.getObject<Any>("user", UserBean::class.java) as? UserBean
        userBean?.let {
            return it.data
        }
        return null
    }

    fun getCurrentUserBean() : UserBean?{
        return   SPUtils.getObject<Any>("user", UserBean::class.java) as? UserBean
    }

    /**
     * A null bean is ignored, so the setters do nothing when no user is stored.
     */
    private fun saveUserSp(userBean: UserBean?) {
        userBean?.let {
            SPUtils.saveObject("user", userBean)
        }
    }

    fun isLogin(): Boolean {
        // This checks only that something is stored under user, without the UserBean type check
        // the getters use.
        return SPUtils.getObject<Any>("user", UserBean::class.java) != null
    }

    /**
     * A missing user or field gives a default value: an empty string here and in the other string
     * getters, and -1 for userId and userType.
     */
    fun  token(): String {
        return getCurrentUser()?.token ?: ""
    }

    fun userId(): Int {
        return getCurrentUser()?.id ?: -1
    }

    fun  userToken(): String {
        return getCurrentUser()?.user_token ?: ""
    }

    fun userType(): Int {
        return getCurrentUser()?.type ?: -1
    }

    fun userPhone(): String {
        return getCurrentUser()?.phone ?: ""
    }

    fun  hxPhone(): String {
        return getCurrentUser()?.hx_phone ?: ""
    }

    fun userClass(): String {
        return getCurrentUser()?.grade ?: ""
    }

    fun setUserClass(className : String){
        val currentUserBean = getCurrentUserBean()
        currentUserBean?.let {
            it.data?.grade = className
        }
        saveUserSp(currentUserBean)
    }

    fun setNickName(nickName : String){
        val currentUserBean = getCurrentUserBean()
        currentUserBean?.let {
            it.data?.nickName = nickName
        }
        saveUserSp(currentUserBean)
    }

    fun setAvatar(avatar: String) {
        val currentUserBean = getCurrentUserBean()
        currentUserBean?.let {
            it.data?.avatar = avatar
        }
        saveUserSp(currentUserBean)
    }

    fun nickName(): String {
        return getCurrentUserBean()?.data?.nickName ?: ""
    }

    fun avatar(): String {
        return getCurrentUser()?.avatar ?: ""
    }

    /**
     * Unlike in the single-field setters, the save sits inside let; with no stored bean, both
     * forms end up writing nothing.
     */
    fun setUserData(avatar: String, nickName : String, className: String) {
        val currentUserBean = getCurrentUserBean()
        currentUserBean?.let {
            it.data?.nickName = nickName
            it.data?.avatar = avatar
            it.data?.grade = className
            saveUserSp(currentUserBean)
        }

    }

    fun logout(hint : String? = "") {

        // The order is IM logout, toast, clearing the stored user, then launching LoginActivity;
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an Activity.
        ImUtil.logout()

        ToastUtil.showShort(hint)

        clearData()
        val intent = Intent(MyApp.instance(), LoginActivity::class.java).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
        )
        MyApp.instance().startActivity(intent)
    }

    private fun clearData() {
        SPUtils.remove("user")
    }

}
