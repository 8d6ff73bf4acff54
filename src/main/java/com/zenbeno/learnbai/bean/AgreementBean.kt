package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/faq/getRemark and learn/admin/faq/getRemark: the text (or, for type 4, the
 * splash image address) of the requested kind.
 */
class AgreementBean : BaseEntity() {
    /**
     * Empty text when the reply has no data key.
     */
    var data: String = ""
}
