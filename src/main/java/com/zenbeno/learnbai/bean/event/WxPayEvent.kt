package com.zenbeno.learnbai.bean.event

/**
 * A WeChat payment succeeded.
 */
class WxPayEvent
