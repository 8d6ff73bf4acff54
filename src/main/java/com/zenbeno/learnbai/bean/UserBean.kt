package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/user/login and learn/app/user/register. UserUtil keeps the whole bean
 * (as Gson JSON) under the "user" key and edits grade, nickName and avatar in place.
 */
class UserBean : BaseEntity() {
    var data: DataBean? = null

    class DataBean {
        var id: Int = 0
        var token: String? = null
        var user_token: String? = null
        var type: Int = 0
        var phone: String? = null
        var hx_phone: String? = null
        var hx_password: String? = null
        var grade: String? = null
        var nickName: String? = null
        var avatar: String? = null
    }
}
