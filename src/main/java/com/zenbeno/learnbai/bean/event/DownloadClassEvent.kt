package com.zenbeno.learnbai.bean.event

/**
 * Asks MainActivity to download a course video: its address, title, teacher, course id, type
 * (1 open class, 2 hot work; -2 is ignored) and video length.
 */
class DownloadClassEvent(
    val path: String,
    val title: String,
    val userName: String,
    val id: Int,
    val type: Int,
    val time: Long
)
