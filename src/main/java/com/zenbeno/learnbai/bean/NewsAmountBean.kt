package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/user/getNewsAmount: the number of unread messages.
 */
class NewsAmountBean : BaseEntity() {
    /**
     * 0 both when nothing is unread and when the reply omits data.
     */
    var data: Int = 0
}
