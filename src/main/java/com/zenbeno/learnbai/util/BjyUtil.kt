package com.zenbeno.learnbai.util

import android.app.Activity
import com.baijiayun.live.ui.LiveRoomActivity
import com.sylario.frame.util.ToastUtil

object BjyUtil {

    /** Enters the live room of the invite code under the user's nickname; errors are shown. */
    fun enterRoom(activity: Activity, code: String, nickName: String) {
        // The room's error message goes straight into a short toast.
        LiveRoomActivity.enterRoom(activity, code, nickName) { message ->
            ToastUtil.showShort(message)
        }
    }
}
