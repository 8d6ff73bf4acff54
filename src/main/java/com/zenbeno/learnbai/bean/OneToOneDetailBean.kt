/*
 * Holds one course's details: pricing, schedule and teacher text, several Int state values, an
 * optional live room code, and the signed-up users.
 */
package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/curriculum/getCurriculumDetails.
 */
class OneToOneDetailBean : BaseEntity() {
    var data: DataBean? = null

    class DataBean {
        var id: Int = 0
        /**
         * image, name and show_date default to empty strings rather than null.
         */
        var image: String = ""
        var name: String = ""
        var show_date: String = ""
        var type: Int = 0
        var price: Int = 0
        var duration: Int = 0
        var intro: String? = null
        var avatar: String? = null
        var teacherName: String? = null
        var teacher_intro: String? = null
        var collect: Int = 0
        var audit: Int = 0
        var pay_state: Int = 0
        var live_state: Int = 0
        var pay_count: Int = 0
        var apply_date_state: Int = 0
        var mail_state: Int = 0
        /**
         * Nullable, so the room code is reachable only when the reply includes live_details.
         */
        var live_details: LiveDetailsBean? = null
        /**
         * Starts as an empty list, so iterating it needs no null check.
         */
        var user_list: List<UserListBean> = ArrayList()
        var webUrl: String? = null

        class LiveDetailsBean {
            var code: String = ""
        }

        class UserListBean {
            var account_id: Int = 0
            var name: String? = null
            var avatar: String? = null
            var isSelect: Boolean = false
        }
    }
}
