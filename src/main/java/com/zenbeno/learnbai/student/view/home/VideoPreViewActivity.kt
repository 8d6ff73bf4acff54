/*
 * Plays one video from the "videoUrl" intent extra with GSYVideoPlayer on a black screen. Its
 * fullscreen button switches between portrait and a fullscreen window. An OrientationUtils is
 * created on the first fullscreen tap and kept in a field that onPause also uses. Back first tries
 * to leave window fullscreen and finishes the activity only when there was none to leave.
 */
package com.zenbeno.learnbai.student.view.home

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import com.sylario.frame.base.activity.BaseActivity
import com.zenbeno.learnbai.R
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import kotlinx.android.synthetic.main.activity_video_perview.*

class VideoPreViewActivity:BaseActivity(){

    private val videoUrl by lazy {
        // Stays null when the extra is missing, and is passed to play as it is.
        getIntentData("videoUrl") as String?
    }

    override fun initData() {

    }

    // Stays null until the fullscreen button is first pressed, so every use goes through a safe
    // call.
    private var orientationUtils: OrientationUtils? = null


    override fun initLayoutRes(): Int {
        return R.layout.activity_video_perview
    }

    override fun initView(savedInstanceState: Bundle?) {
        stateView.setBackgroundColor(Color.parseColor("#000000"))
        toolbar.setBackgroundColor(Color.parseColor("#000000"))
        backView.setImageResource(R.drawable.back_icon)
    }

    override fun initEvent() {

        videoPlay.setLockLand(true)
        videoPlay.setNeedLockFull(true)

        // The value returned by play exposes the fullscreen button, so the click handler is
        // attached in the same chain.
        videoPlay.play(videoUrl,"","").fullscreenButton.setOnClickListener {
            resolveFullBtn()
        }

        setOnKeyListener(object :OnKeyClickListener{
            override fun clickBack() {
                // A true result means a fullscreen window was closed, which uses up the back
                // press.
                if (GSYVideoManager.backFromWindowFull(this@VideoPreViewActivity)) {
                    return
                }
                finish()
            }

        })
    }


    private fun resolveFullBtn() {
        if (orientationUtils == null) {
            orientationUtils = OrientationUtils(this, videoPlay)
        }

        if (resources.configuration.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            orientationUtils?.resolveByClick()
            videoPlay.startWindowFullscreen(this, false, true)
        } else {
            orientationUtils?.backToProtVideo()
            GSYVideoManager.backFromWindowFull(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Releases the orientation listener and every playing video whenever the activity is
        // paused.
        orientationUtils?.releaseListener()
        GSYVideoManager.releaseAllVideos()
    }

}
