package com.zenbeno.learnbai.bean.event

/**
 * A goods collect toggle finished: the goods id and the new state (1 = collected).
 */
class GoodsCollectEvent(val id: Int, val collect: Int)
