package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of every collect toggle (teacher, video, goods, course, article): the new state, 1 = collected.
 */
class GoodsCollectBean : BaseEntity() {
    /**
     * The state after the toggle; also 0 when the reply omits data.
     */
    var data: Int = 0
}
