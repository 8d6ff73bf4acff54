/*
 * Hosts the customer-service chat. It reads the service IM number from the intent extras and
 * attaches a CustomChatFragment under a fixed tag. The fragment receives the same extras as its
 * arguments.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle

import com.sylario.frame.base.activity.BaseActivity
import com.zenbeno.learnbai.R
import com.hyphenate.helpdesk.easeui.ui.ChatFragment

class ChatActivity : BaseActivity() {
    private var chatFragment: ChatFragment? = null
    private var toChatUsername: String? = null

    //region 构造函数
    override fun titleName(): String = "在线咨询"

    override fun initLayoutRes(): Int = R.layout.activity_chat

    override fun initView(savedInstanceState: Bundle?) {
        intent.extras?.run {
            toChatUsername = getString("extra_service_im_number")
        }
        //使用fragmentTransaction控制fragment
        chatFragment = supportFragmentManager.findFragmentByTag("chatFragment") as? ChatFragment
        if (chatFragment == null) {
            chatFragment = CustomChatFragment()
            //手动设置参数
            chatFragment?.arguments = intent.extras
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.container, chatFragment!!, "chatFragment").commit()
        }
    }

    override fun initData() {

    }

    override fun initEvent() {

    }
    //endregion
}
