package com.zenbeno.learnbai.service

import com.igexin.sdk.PushService

/**
 * 个推service服务
 */
class PushVectorService : PushService() {

}
