package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/common/uploadOne: the address of the uploaded file.
 */
class ImgEntity : BaseEntity() {
    var data: DataBean = DataBean()

    class DataBean {
        // Empty text, not null, when the reply carries no address.
        var url: String = ""
    }
}
