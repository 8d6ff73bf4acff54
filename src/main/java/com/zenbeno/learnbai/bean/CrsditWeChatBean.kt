package com.zenbeno.learnbai.bean

/**
 * Reply of learn/app/credithour/addCreditHourOrders: the WeChat pay request for credits.
 */
typealias CrsditWeChatBean = WechatPayBean
