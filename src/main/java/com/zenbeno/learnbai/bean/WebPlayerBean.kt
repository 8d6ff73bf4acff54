package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of /learn/app/baijiayun/getWebPlayer: the player page address.
 */
class WebPlayerBean : BaseEntity() {
    /**
     * The player page address. It starts as an empty string until a reply is parsed into it.
     */
    var data: String = ""
}
