/*
 * ChatFragment variant that hides the library's title bar after the base view setup, so only the
 * hosting activity's title shows.
 */
package com.zenbeno.learnbai.com.view.person

import android.view.View

import com.hyphenate.helpdesk.easeui.ui.ChatFragment

class CustomChatFragment : ChatFragment() {
    override fun setUpView() {
        super.setUpView()
        titleBar.visibility = View.GONE
    }
}
