package com.zenbeno.learnbai.bean

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * One bottom tab: its title and its selected and unselected icons.
 */
class TabEntity(var title: String, var selectedIcon: Int, var unSelectedIcon: Int) : CustomTabEntity {
    /**
     * The tab layout reads these three getters through CustomTabEntity; the icons are resource
     * ids.
     */
    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon
}
