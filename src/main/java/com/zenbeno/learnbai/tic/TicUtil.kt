package com.zenbeno.learnbai.tic

import android.app.Activity
import android.content.Intent
import com.tencent.ticsaas.activities.InClassActivity
import com.tencent.ticsaas.classroom.ClassroomManager

/**
 * Starts the interactive classroom.
 */
object TicUtil {
    // The classroom is set up once per process, on the first launch.
    private var classroomReady = false

    /**
     * Opens InClassActivity for the class. The app id goes in as the company id, which the
     * classroom uses to look up its agency.
     */
    fun launchInActivity(activity: Activity, sdkAppId: Int, classId: Int, userId: String, userToken: String, userSig: String) {
        if (!classroomReady) {
            // The application context is given so the classroom keeps no reference to the
            // launching activity.
            ClassroomManager.getInstance().init(activity.applicationContext)
            classroomReady = true
        }
        val intent = Intent(activity, InClassActivity::class.java)
        intent.putExtra("company_id", sdkAppId)
        intent.putExtra("class_id", classId)
        intent.putExtra("user_id", userId)
        // These extra keys must match the names InClassActivity reads.
        intent.putExtra("user_token", userToken)
        intent.putExtra("user_sig", userSig)
        activity.startActivity(intent)
    }
}
