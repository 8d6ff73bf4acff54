package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/signin/getSignInDetails: the points of each weekday (sign), the sign-ins
 * of this week (list), and the user's name, credit and run of days.
 */
class SignDetailBean : BaseEntity() {
    var data: DataBean = DataBean()

    class DataBean {
        var sign: SignBean = SignBean()
        var list: List<ListBean> = ArrayList()
        var name: String? = null
        var credit: Int = 0
        var continuous: String? = null

        class SignBean {
            /**
             * Points for each weekday under a fixed key, Monday through Sunday; a missing day
             * reads as 0.
             */
            var mon: Int = 0
            var tues: Int = 0
            var wed: Int = 0
            var thurs: Int = 0
            var fri: Int = 0
            var sat: Int = 0
            var sun: Int = 0
        }

        class ListBean {
            var created_time: String = ""
            /**
             * credit here is text, while DataBean.credit above is an Int.
             */
            var credit: String = ""
            var state: Int = 0
        }
    }
}
