/*
 * Holds the reply's data as a list of DataBean entries, one per signed-up user.
 */
package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/curriculum/userApplyList: the users signed up for a course.
 */
class ApplyUserListBean : BaseEntity() {
    /**
     * Starts as an empty list rather than null, so it can be iterated before a reply fills it.
     */
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var avatar: String? = null
        var name: String? = null
        var user_name: String? = null
        var phone: String? = null
        var province: String? = null
        var city: String? = null
        var area: String? = null
        var particular: String? = null
    }
}
