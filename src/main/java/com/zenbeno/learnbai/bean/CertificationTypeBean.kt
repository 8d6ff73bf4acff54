/*
 * Lists certification types as id and name pairs under data, which starts empty.
 */
package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/user/getCertificationType.
 */
class CertificationTypeBean : BaseEntity() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var id: Int = 0
        var name: String = ""
    }
}
