/*
 * Holds the account profile under a non-null data object: address, teaching and bank details as
 * nullable strings, plus member_type and credit Ints.
 */
package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/user/getAccountDetails.
 */
class UserInfoBean : BaseEntity() {
    var data: DataBean = DataBean()

    class DataBean {
        var avatar: String? = null
        var name: String? = null
        var grade: String? = null
        var province: String? = null
        var city: String? = null
        var area: String? = null
        var subjectName: String? = null
        var teaching: String? = null
        var id_card: String? = null
        var sdasd: String? = null
        var phone: String? = null
        var teacher_intro: String? = null
        var bank_account: String? = null
        var account_holder: String? = null
        var opening_bank: String? = null
        var pay_password: String? = null
        // member_type and credit default to 0 when omitted.
        var member_type: Int = 0
        var credit: Int = 0
        // remind_time alone among the strings is typed non-null, defaulting to empty.
        var remind_time: String = ""
    }
}
