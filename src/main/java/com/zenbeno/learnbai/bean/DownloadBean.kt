package com.zenbeno.learnbai.bean

/**
 * A finished course download, kept with Gson in a JSON list under the user id: the local path,
 * course title and teacher, course id, type (1 open class, 2 hot work) and video length.
 * isSelect is the list's selection state.
 */
class DownloadBean(
    var path: String,
    var title: String,
    var userName: String,
    var id: Int,
    var type: Int,
    var time: Long
) {
    /**
     * Not a constructor parameter, yet Gson still writes it, so a saved selection is read back.
     */
    var isSelect: Boolean = false
}
