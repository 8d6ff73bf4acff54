/*
 * Wraps one page of collected videos; each entry carries the video address, name, intro,
 * created_time and teacherName besides id and collect.
 */
package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/user/getCollectList for collected videos.
 */
class VideoCollectListBean : BaseEntity() {
    /**
     * data and its list stay null until a reply fills them.
     */
    var data: DataBean? = null

    class DataBean {
        var list: List<ListBean>? = null
        var pageNumber: Int? = null

        class ListBean {
            var id: Int = 0
            var collect: Int = 0
            var video: String? = null
            var name: String? = null
            var intro: String? = null
            var created_time: String? = null
            var teacherName: String? = null
        }
    }
}
