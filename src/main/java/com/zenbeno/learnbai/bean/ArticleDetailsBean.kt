/*
 * Carries one article's details under a nullable data object.
 */
package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/article/getArticleDetails.
 */
class ArticleDetailsBean : BaseEntity() {
    /**
     * Null until the reply supplies a data object, so callers must check it first.
     */
    var data: DataBean? = null

    class DataBean {
        var id: Int = 0
        var name: String? = null
        var collect: Int = 0
        var created_time: String? = null
        var intro: String? = null
    }
}
