/*
 * Checks the login state UserUtil stores from a UserBean parsed out of a JSON reply. After
 * setCurrentUser, the token, id and type come from its data; setUserClass changes only the class
 * and leaves the token alone; and logout gives an empty token and type -1. The first assertion
 * expects no user, so the test must start with nothing stored.
 */
package com.zenbeno.learnbai.util

import com.google.gson.Gson
import com.zenbeno.learnbai.bean.UserBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The stored login state, kept through SPUtils: log in, read back, edit in place, log out. */
@RunWith(RobolectricTestRunner::class)
class UserUtilTest {
    @Test
    fun loginIsStoredReadBackAndCleared() {
        assertFalse(UserUtil.isLogin())
        val bean = Gson().fromJson(
            """{"code":2000,"msg":"ok","data":{"id":7,"token":"abc","type":1,"phone":"13900000003","grade":"高一"}}""",
            UserBean::class.java
        )
        UserUtil.setCurrentUser(bean)
        assertTrue(UserUtil.isLogin())
        assertEquals("abc", UserUtil.token())
        assertEquals(7, UserUtil.userId())
        assertEquals(1, UserUtil.userType())

        UserUtil.setUserClass("高二")
        assertEquals("高二", UserUtil.userClass())
        assertEquals("abc", UserUtil.token())

        UserUtil.logout()
        assertFalse(UserUtil.isLogin())
        assertEquals("", UserUtil.token())
        assertEquals(-1, UserUtil.userType())
    }
}
