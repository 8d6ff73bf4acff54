package com.zenbeno.learnbai.bean.event

/**
 * A course collect toggle finished: the course id and the new state (1 = collected).
 */
class ToOneCollectEvent(val id: Int, val collect: Int)
