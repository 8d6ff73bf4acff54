package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity
import java.io.Serializable

/**
 * Reply of learn/app/site/getSiteList. An address is passed back in a Bundle and in the intent
 * map, so ListBean is Serializable; state 1 is the default address.
 */
class AddressListBean : BaseEntity() {
    /**
     * Starts as an empty DataBean with an empty list, so a reply without a data key reads as no
     * addresses.
     */
    var data: DataBean = DataBean()

    class DataBean {
        var list: List<ListBean> = ArrayList()
        var pageNumber: Int? = null

        class ListBean : Serializable {
            var id: Int = 0
            var state: Int = 0
            var name: String? = null
            var phone: String? = null
            var particular: String? = null
            /**
             * Unlike name and phone, these three default to empty text when the reply leaves them
             * out.
             */
            var province: String = ""
            var city: String = ""
            var area: String = ""
        }
    }
}
