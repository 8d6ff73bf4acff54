/*
 * Shows a success screen after booking or enrollment, picking its title and cover image from the
 * "type" intent extra. One button opens the detail screen for the "id" extra, and the other posts
 * MainIndexEvent(1), closes ToOneListActivity and finishes this screen.
 */
package com.zenbeno.learnbai.student.view.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.sylario.frame.base.activity.BaseActivity
import com.sylario.frame.util.ActivityStackManager
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.event.MainIndexEvent
import com.renvalor.news.utils.startIntent
import org.greenrobot.eventbus.EventBus

/**
 *订阅1v1课程/报名大课成功
 * type=1 约课成功
 * type=2 报名成功
 */
class SubscribeCourseOKActivity:BaseActivity() {

    /**
     * The id is unwrapped with !! only inside the detail-button click, so a missing extra fails
     * only when that button is tapped.
     */
    private val id:Int? by lazy { getIntentData("id") as Int? }
    private val type:Int? by lazy { getIntentData("type") as Int? }

    override fun titleName(): String {
        // Any other type, including a missing one, gives an empty title.
        return when(type){
            1 -> "约课成功"
            2 -> "报名成功"
            else -> ""
        }
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_subscribe_course_ok
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivCover).setImageResource(
            when(type){
                // Only type 1 gets this image; type 2 and unknown types fall back to
                // R.drawable.img.
                1 -> R.drawable.yuekechengg_img
                else -> R.drawable.img
            }
        )
    }


    override fun initEvent() {
        findViewById<TextView>(R.id.tvSeeCourse).setOnClickListener{
             when(type){
                 // Type 1 opens ToOneDetailActivity, and every other type opens
                 // OpenClassDetailActivity.
                 1-> startIntent(ToOneDetailActivity::class.java, mapOf("id" to id!!),true)
                 else  ->startIntent(OpenClassDetailActivity::class.java, mapOf("id" to id!!),true)
             }
        }
        findViewById<TextView>(R.id.tvAll).setOnClickListener{
            EventBus.getDefault().post(MainIndexEvent(1))
            ActivityStackManager.getInstance().exitActivity(ToOneListActivity::class.java)
            finish()
        }
    }

    override fun initData() {

    }
}
