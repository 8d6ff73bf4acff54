/*
 * Robolectric tests of registration. openForm goes from LoginActivity through
 * SelectIdentityActivity to a form, and sendCode fills the phone, requests a code and returns the
 * code the test server recorded. The student test checks the empty-phone and password-mismatch
 * toasts, the grade picker, and the saved type, phone and grade after success. The teacher test
 * also fills three pickers and the ID and number fields. It then picks a photo for each of three
 * slots through PictureSelector, and each pick must add one file to the server before the form is
 * submitted.
 */
package com.zenbeno.learnbai.com.view.login

import android.Manifest
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.GridView
import android.widget.TextView
import com.luck.picture.lib.PictureSelectorActivity
import com.sylario.frame.util.SPUtils
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.com.view.SelectIdentityActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.host.toast
import com.zenbeno.learnbai.util.UserUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Registering from the login screen: the identity choice, then the student or the teacher form. */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {

    private fun openForm(host: AppHost, card: String) {
        SPUtils.put("show_private", false)
        host.start(LoginActivity::class.java)
        host.tap("tvRegister")
        host.waitForActivity(SelectIdentityActivity::class.java)
        // Passing ivNext as the card, as the student test does, taps next twice with no identity
        // chosen, which must leave the user on the identity screen with a toast.
        host.tap(card)
        host.tap("ivNext")
    }

    private fun sendCode(host: AppHost, phone: String): String {
        host.type("etPhone", phone)
        host.tap("tvSendCode")
        host.waitFor(what = "the SMS code") { host.server.lastSmsCode(phone) != null }
        // The code comes from the server's record for that phone, so the form is filled with
        // exactly what was sent.
        return host.server.lastSmsCode(phone)
    }

    @Test
    fun studentRegistersWithCodeGradeAndPasswordTwice() {
        AppHost().use { host ->
            openForm(host, "ivNext")
            assertEquals("请选择您的身份", toast())
            assertTrue(host.current() is SelectIdentityActivity)
            host.tap("cvStudent")
            host.tap("ivNext")
            host.waitForActivity(RegisterStudentActivity::class.java)

            host.tap("tvSendCode")
            assertEquals("请输入手机号", toast())
            // The button keeps its 发送验证码 label, so no send started without a phone.
            assertEquals("发送验证码", host.text("tvSendCode"))
            host.type("etName", "小明")
            host.type("etCode", sendCode(host, "13700000001"))
            host.tap("tvClass")
            host.tap("tvThree")
            assertEquals("三年级", host.text("tvClass"))
            host.type("etNewPassWord", "abc123")
            host.type("etAgainPassWord", "abc124")
            host.tap("ivSure")
            // The student form's mismatch toast reads 两次密码输入不一样, while the teacher form's below
            // reads 两次密码输入不一致.
            assertEquals("两次密码输入不一样", toast())
            assertTrue(host.current() is RegisterStudentActivity)

            host.type("etAgainPassWord", "abc123")
            host.tap("ivSure")
            host.waitForActivity(MainActivity::class.java)
            assertEquals(0, UserUtil.userType())
            assertEquals("13700000001", UserUtil.userPhone())
            assertEquals("三年级", UserUtil.userClass())
        }
    }

    /**
     * Depth-first list of a view and all its descendants, parent before children. It is used to
     * search PictureSelector's screen by view type instead of by the app's ids.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Picks the first listed image on PictureSelector's screen for the photo slot [slot]. */
    private fun pickPhoto(host: AppHost, slot: String) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // the app refuses the same screen twice in 500 ms
        host.tap(slot)
        host.waitForActivity(PictureSelectorActivity::class.java)
        val all = { views(host.current().window.decorView) }
        // The first GridView on the picker screen holds the image list, whose adapter fills
        // asynchronously, hence the wait on its count.
        val grid = all().filterIsInstance<GridView>().first()
        host.waitFor(what = "the listed images") { grid.adapter.count > 0 }
        // getView builds the item view for position 0, and clicking it is expected to select the
        // first listed image without any scrolling or layout.
        grid.adapter.getView(0, null, grid).performClick()
        // The confirm control is found by its text starting with 完成; after it is clicked, the test
        // waits until the teacher form is current again.
        all().filterIsInstance<TextView>().first { it.text.startsWith("完成") }.performClick()
        host.waitFor(what = "the form") { host.current() is RegisterTeacherActivity }
    }

    @Test
    fun teacherRegistersWithPickersAndThreeUploadedPhotos() {
        AppHost().use { host ->
            shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
            File(pictures, "id.png").writeBytes(ByteArray(64) { it.toByte() })
            shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
            openForm(host, "cvTeacher")
            host.waitForActivity(RegisterTeacherActivity::class.java)

            host.tap("tvSendCode")
            assertEquals("请填写手机号", toast())
            host.type("etName", "王老师")
            host.tap("cvSubject")
            // Each picker's default is accepted with tv_finish, giving a grade-prefixed subject,
            // 1年1个月 of school age and a non-empty type.
            host.tap("tv_finish")
            assertTrue(host.text("tvSubject").startsWith("一年级"))
            host.tap("cvSchoolAge")
            host.tap("tv_finish")
            assertEquals("1年1个月", host.text("tvSchoolAge"))
            host.tap("cvType")
            host.tap("tv_finish")
            assertTrue(host.text("tvType").isNotEmpty())
            host.type("etIdCard", "110101199001011234")
            host.type("etNum", "T001")
            // Counts the files in the server's upload directory; three picks must raise it by
            // exactly three.
            val files = { host.server.fileDir().toFile().list()!!.size }
            val before = files()
            for (slot in listOf("ivOne", "ivTwo", "ivThree")) pickPhoto(host, slot)
            host.waitFor(what = "three uploads") { files() == before + 3 }

            host.type("etCode", sendCode(host, "13700000002"))
            host.type("etNewPassWord", "abc123")
            host.type("etAgainPassWord", "abc12")
            host.tap("ivSure")
            assertEquals("两次密码输入不一致", toast())
            host.type("etAgainPassWord", "abc123")
            host.tap("ivSure")
            host.waitForActivity(MainActivity::class.java)
            // The teacher account is saved as user type 1, against 0 for the student form.
            assertEquals(1, UserUtil.userType())
            assertEquals("13700000002", UserUtil.userPhone())
        }
    }
}
