package com.zenbeno.learnbai.bean

import java.io.File

/**
 * A local file offered for upload as courseware; isSel marks the chosen one.
 */
class AddFileBean(var file: File) {
    /**
     * Starts false; set it when this file is chosen.
     */
    var isSel: Boolean = false
}
