package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/user/slideshow. state 0 is a student banner, 1 a teacher banner; types says what
 * a click opens (v_id is the target id, url the preview video).
 */
class SBannerBean : BaseEntity() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var state: Int = 0
        var image: String = ""
        var types: Int = 0
        var url: String = ""
        // v_id reads as 0 when the banner has no target; url stays empty text.
        var v_id: Int = 0
    }
}
