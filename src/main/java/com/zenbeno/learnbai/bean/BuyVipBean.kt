package com.zenbeno.learnbai.bean

/**
 * Reply of learn/app/orders/addMemberOrders: the WeChat pay request for a membership.
 */
typealias BuyVipBean = WechatPayBean
