package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity
import java.io.Serializable

/**
 * Reply of learn/app/user/getTeacherCertificationList. An entry goes to AddCertificateActivity
 * in the intent map, so it is Serializable.
 */
class TeacherCertificationBean : BaseEntity() {
    var data: List<DataBean>? = null

    /**
     * Serializable for the intent map, so every field type must stay Serializable too.
     */
    class DataBean : Serializable {
        var id: Int = 0
        var name: String? = null
        var number: String? = null
        var typeName: String? = null
        var teaching: String? = null
        var type: Int = 0
        /**
         * image is empty text when absent.
         */
        var image: String = ""
    }
}
