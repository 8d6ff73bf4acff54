/*
 * Shows a two-entry share panel and runs a share through OnekeyShare. showShareView maps the
 * chosen panel position to the WeChat chat or WeChat Moments platform and calls showShare with
 * fixed promotional text. showShare sets the title, text, link and an image, then reports a
 * completed share to the listener on the UI thread. The object keeps the most recently passed
 * listener in a field, which both showShare and setOnShareActionListener overwrite.
 */
package com.zenbeno.learnbai.util

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.sylario.frame.util.BitmapUtil
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.view.OneKeyShareView
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.net.Api
import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap

object ShareUtil {
    private var onShareActionListener: OnShareActionListener? = null

    fun showShareView(
        context: Activity,
        createView: View,
        onShareActionListener: OnShareActionListener? = null

    ) {

        val title = arrayListOf<String>("微信", "朋友圈")
        val icons = arrayListOf<Int>(R.drawable.share_wechat, R.drawable.moment_icon)
        val oneKeyShareView = OneKeyShareView()
        // Icons and titles are matched by index, so position 0 is WeChat chat and position 1 is
        // Moments; any other position does nothing.
        oneKeyShareView.addViews(icons, title)
            .setPanelColumn(2)
            .setCancel(false)
            .setShareSelectedListener(object : OneKeyShareView.OnShareSelectedListener {
                override fun onShared(position: Int) {
                    if (position == 0) {

                        // The empty cover makes showShare fall back to a local logo image.
                        this@ShareUtil.showShare(
                            context, "【示例学堂】开课啦…我悄悄告诉你：在这里有好多名师辅导哦！",
                            "支持多门课程的多样式辅导，可一对一、一对多真人实时互动，也可观看名师录播视频辅导，是一款您值得依赖学习软件！",
                            "",
                            Api.APP_SHARE,
                            Wechat.NAME, onShareActionListener

                        )
                    } else if (position == 1) {
                        this@ShareUtil.showShare(
                            context,
                            "【示例学堂】开课啦…我悄悄告诉你：在这里有好多名师辅导哦！",
                            "支持多门课程的多样式辅导，可一对一、一对多真人实时互动，也可观看名师录播视频辅导，是一款您值得依赖学习软件！",
                            "",
                            Api.APP_SHARE,
                            WechatMoments.NAME, onShareActionListener
                        )
                    }
                }

            })
            .create(context, createView)

    }


    fun showShare(
        context: Activity, title: String, content: String, cover: String,
        url: String, platform: String, onShareActionListener: OnShareActionListener?
    ) {
        // The callback holds the Activity only weakly, so a pending share does not keep a
        // destroyed screen alive; if the Activity has been collected, completion is silently
        // dropped.
        val weakReference = WeakReference(context)
        this.onShareActionListener = onShareActionListener
        val oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize()
        //分享平台名称
        oks.setPlatform(platform)
        //分享标题(Wechat)
        oks.setTitle(if (CommonUtil.isNoEmpty(title)) title else context.getString(R.string.app_name))
        // The same url serves as the title link, the content url and the site url below.
        oks.setTitleUrl(url)
        //分享文本
        oks.text = content
        //用于分享图片
        if (!cover.isBlank()) {
            oks.setImageUrl(cover)
        } else {
            if (BitmapUtil.isFileExists(
                    File(
                        BitmapUtil.DEAFAULT_FILE_PATH,
                        "learnbaiShareLogo"
                    ).path
                )
            ) {
                oks.setImagePath(
                    File(
                        BitmapUtil.DEAFAULT_FILE_PATH,
                        "learnbaiShareLogo"
                    ).path
                )
            } else {
                // The cast requires the logo resource to load as a BitmapDrawable; any other
                // drawable type would throw ClassCastException here.
                val logoDrawable =
                    context.getDrawable(R.mipmap.logo) as BitmapDrawable
                oks.setImageData(logoDrawable.bitmap)
            }

        }
        oks.url = url
        oks.siteUrl = url
        oks.setCallback(object : PlatformActionListener {
            /**
             * * 当用户分享成功后执行的回调函数
             * */
            override fun onComplete(
                platform: Platform?,
                action: Int,
                res: HashMap<String, Any>?
            ) {
                val activity: Activity? = weakReference.get()
                if (activity != null) {
                    // Posting through runOnUiThread makes the listener run on the UI thread,
                    // whatever thread the SDK calls back on; this uses the listener passed to this
                    // call, not the field.
                    activity.runOnUiThread {
                        if (onShareActionListener != null) onShareActionListener?.onComplete()
                    }
                }
            }

            // Errors are only printed and the listener hears nothing; cancellation is likewise
            // ignored.
            override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
                // Called on java.lang.Throwable: the build's -Xuse-old-class-files-reading rejects
                // printStackTrace on kotlin.Throwable ("module java.base does not export kotlin").
                @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                (throwable as java.lang.Throwable?)?.printStackTrace()
                throwable?.toString()
            }

            override fun onCancel(platform: Platform?, i: Int) {
            }
        })
        oks.show(context)
    }

    fun setOnShareActionListener(onShareActionListener: ShareUtil.OnShareActionListener) {
        this.onShareActionListener = onShareActionListener
    }


    interface OnShareActionListener {
        fun onComplete()
        fun onDelete()
    }
}
