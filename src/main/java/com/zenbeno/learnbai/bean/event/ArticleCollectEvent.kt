package com.zenbeno.learnbai.bean.event

/**
 * A collect toggle finished: the item id, its new collect state (1 = collected) and the kind of
 * item, 1 for an article and 2 for a video.
 */
class ArticleCollectEvent(val id: Int, val collect: Int, val type: Int)
