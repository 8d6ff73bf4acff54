package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/curriculum/myTranscribe: recorded lessons (isSelect is set on the client).
 */
class RecordedVideoBean : BaseEntity() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var url: String? = null
        var video_duration: Long = 0L
        var name: String? = null
        var isSelect: Boolean = false
        // video_id is text and empty when absent, unlike the numeric ids elsewhere.
        var video_id: String = ""
    }
}
