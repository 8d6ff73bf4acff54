/*
 * Feeds hand-built replies straight into a NetObserver subclass that records which callback fired,
 * so the tests can check how the response code chooses between onNext, the error callback and a
 * forced logout. Each case first stores a user with a token through UserUtil. A logout then shows
 * as isLogin turning false, and the Robolectric application shadow reveals the LoginActivity
 * start.
 */
package com.zenbeno.learnbai.net

import com.sylario.frame.entity.BaseEntity
import com.zenbeno.learnbai.bean.UserBean
import com.zenbeno.learnbai.com.view.login.LoginActivity
import com.zenbeno.learnbai.util.UserUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The response rule every job rests on: 2000 succeeds, token codes log out, other codes take the error path. */
@RunWith(RobolectricTestRunner::class)
class NetObserverTest {

    /**
     * Keeps the bean of the last success, or the code and message pair of the last error. It is
     * built with isToast = false.
     */
    private class Recorder : NetObserver<BaseEntity>(isToast = false) {
        var succeeded: BaseEntity? = null
        var error: Pair<Int, String?>? = null
        override fun onNext(code: Int, message: String?, bean: BaseEntity) { succeeded = bean }
        override fun onError(errType: Int, errMessage: String?) { error = errType to errMessage }
    }

    /**
     * Builds a reply with only code and msg set, which is all the observer's routing reads here.
     */
    private fun reply(code: Int, msg: String) = BaseEntity().apply { this.code = code; this.msg = msg }

    private fun logIn() = UserUtil.setCurrentUser(UserBean().apply { data = UserBean.DataBean().apply { token = "t1" } })

    @Test
    fun successReachesOnNextAndOtherCodesTheErrorPath() {
        logIn()
        val ok = Recorder().apply { onNext(reply(2000, "ok")) }
        assertEquals(2000, ok.succeeded?.code)
        assertEquals(null, ok.error)

        val refused = Recorder().apply { onNext(reply(2009, "密码错误")) }
        assertEquals(null, refused.succeeded)
        assertEquals(2009 to "密码错误", refused.error)
        // A 2009 refusal reaches onError but leaves the stored user logged in, unlike the token
        // codes below.
        assertTrue(UserUtil.isLogin())
    }

    @Test
    fun tokenCodesLogTheUserOut() {
        // Login is stored again on each pass because each of these codes clears it.
        for (code in listOf(2001, 2002, 2003, 2007)) {
            logIn()
            val observer = Recorder().apply { onNext(reply(code, "请重新登录")) }
            assertEquals(code to "请重新登录", observer.error)
            assertFalse(UserUtil.isLogin())
            // nextStartedActivity takes the recorded intent off the queue, so each pass sees only
            // the start its own code caused.
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(LoginActivity::class.java.name, started.component?.className)
        }
    }
}
