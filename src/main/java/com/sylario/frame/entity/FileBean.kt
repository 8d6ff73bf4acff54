package com.sylario.frame.entity

import java.io.File

/**
 * 上传的文件和它的文件名
 */
data class FileBean(var file: File, var name: String)
