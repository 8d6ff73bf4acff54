package com.zenbeno.learnbai.bean.event

/**
 * A push message, parsed with Gson from the push payload {"title": ..., "data": ...}.
 */
class PushEvent {
    /**
     * Each stays null when the payload lacks its key.
     */
    var title: String? = null
    var data: String? = null
}
