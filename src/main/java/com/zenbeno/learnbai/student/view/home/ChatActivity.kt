/*
 * Hosts a chat screen inside a single MyChatFragment, which gets all of the intent's extras as its
 * arguments. The "extra_service_im_number" extra is read into toChatUsername. The toolbar is
 * turned off.
 */
package com.zenbeno.learnbai.student.view.home

import android.os.Bundle
import android.support.v4.app.Fragment
import com.sylario.frame.base.activity.BaseActivity
import com.zenbeno.learnbai.R

/** 聊天界面 */
class ChatActivity : BaseActivity() {

    private var chatFragment: MyChatFragment? = null
    private var toChatUsername: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        toChatUsername = intent.extras?.getString("extra_service_im_number")

        /** 聊天fragment*/
        chatFragment = supportFragmentManager.findFragmentByTag("chatFragment") as? MyChatFragment
        // The fragment is looked up by its tag first, so when the manager has restored it after
        // the activity is recreated, a second copy is not added to the container.
        if (chatFragment == null) {
            chatFragment = MyChatFragment().apply {
                arguments = intent.extras
            }
            supportFragmentManager.beginTransaction().add(R.id.container, chatFragment as Fragment, "chatFragment").commit()
        }
    }

    override fun initData() {
    }

    override fun initEvent() {
    }

    override fun isToolbar() = false

    override fun initLayoutRes(): Int = R.layout.activity_chat
}
