package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity
import java.io.Serializable

/**
 * Reply of learn/app/article/getArticleList and of learn/app/user/getCollectList for articles.
 * An article may also be handed over in the intent map, so ListBean is Serializable.
 */
class EduCounseBean : BaseEntity() {
    var data: DataBean? = null

    class DataBean {
        var list: List<ListBean>? = null
        var pageNumber: Int? = null

        /**
         * Serializable because an article goes through the intent map; every field type must stay
         * Serializable.
         */
        class ListBean : Serializable {
            var id: Int = 0
            var collect: Int = 0
            var name: String? = null
            var intro: String? = null
            var main_image: String? = null
            /**
             * Defaults to empty text, unlike the nullable fields above.
             */
            var created_time: String = ""
        }
    }
}
