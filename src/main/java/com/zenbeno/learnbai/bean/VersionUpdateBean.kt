package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/common/appNew; also parsed by the update dialog's parseJson.
 */
class VersionUpdateBean : BaseEntity() {
    var data: DataBean = DataBean()

    class DataBean {
        // v_code is numeric and reads as 0 when absent, as does update_type.
        var v_code: Int = 0
        var v_name: String? = null
        var url: String? = null
        var description: String? = null
        var size: String? = null
        var update_type: Int = 0
    }
}
