package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/video/getMemberList: the membership offers and the days left.
 */
class VipListBean : BaseEntity() {
    var data: DataBean = DataBean()

    class DataBean {
        var member_list: List<MemberListBean> = ArrayList()
        // member_time is text, empty when absent; price below is an Int.
        var member_time: String = ""

        class MemberListBean {
            var id: Int = 0
            var name: String? = null
            var price: Int = 0
        }
    }
}
