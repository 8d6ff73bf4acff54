/*
 * Reuses the helpdesk chat screen, but colours its title bar orange after the base setup.
 */
package com.zenbeno.learnbai.student.view.home

import android.graphics.Color
import com.hyphenate.helpdesk.easeui.ui.ChatFragment

class MyChatFragment : ChatFragment() {
    override fun setUpView() {
        super.setUpView()
        titleBar.setBackgroundColor(Color.parseColor("#FD7E18"))
    }

}
