/*
 * From the online tab's + menu, opens the teacher's published items and waits for the hot works
 * list. It opens one work and returns, then asks to delete a pending item through its ivDel button
 * and the confirm dialog. The request toast must appear, and the item's name must then be absent
 * from the server's videos rows.
 */
package com.zenbeno.learnbai.teacher.view.online

import android.view.ViewGroup
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.host.toast
import com.zenbeno.learnbai.student.view.home.HotProductionDetailActivity
import com.zenbeno.learnbai.teacher.tapInRow
import com.zenbeno.learnbai.teacher.tapTab
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My published items: the review list, opening one, asking to delete one. */
@RunWith(RobolectricTestRunner::class)
class MyIssueTest {
    @Test
    fun openAndAskToDelete() {
        AppHost().use { host ->
            host.storeLogin("13900000003")
            host.start(MainActivity::class.java)
            host.tapTab("在线课程")
            host.tap("ivAdd")
            host.tap("cvIssueCourses")
            host.waitForActivity(MyIssueActivity::class.java)
            host.waitFor(what = "the hot works") { (host.find("recyclerHot") as? ViewGroup)?.childCount ?: 0 > 0 }
            host.tapInRow("recyclerHot", "三分钟学会因式分解")
            host.waitForActivity(HotProductionDetailActivity::class.java)
            host.back()
            // tapInRow finds the row by its text, so the ivDel tapped belongs to that item and not
            // to the first row.
            host.tapInRow("recyclerWait", "几何证明技巧", "ivDel")
            host.tap("tvOk")
            host.waitFor(what = "the request") { toast() == "申请删除成功,等待审核" }
            assertFalse(host.server.rows("videos").contains("几何证明技巧"))
        }
    }
}
