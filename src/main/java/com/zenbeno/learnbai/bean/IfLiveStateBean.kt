package com.zenbeno.learnbai.bean

import com.google.gson.annotations.SerializedName
import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/curriculum/ifLiveState: whether the current user may enter the live room.
 */
class IfLiveStateBean : BaseEntity() {
    /**
     * The reply key is data but the property is isData, so the annotation keeps the mapping.
     */
    @SerializedName("data")
    var isData: Boolean = false
}
