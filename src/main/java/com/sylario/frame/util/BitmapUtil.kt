package com.sylario.frame.util

import android.graphics.Bitmap
import android.os.Environment
import com.sylario.frame.base.constant.ComConstant
import java.io.File
import java.io.FileOutputStream

/**
 * 图片工具类
 */
object BitmapUtil {

    /**
     * 图片保存的目录, the "image" folder on external storage
     */
    val DEAFAULT_FILE_PATH: String =
        Environment.getExternalStorageDirectory().path + File.separator + ComConstant.Deploy.APP_IMAGE

    fun isFileExists(path: String): Boolean = File(path).exists()

    /**
     * 保存图片, as PNG under DEAFAULT_FILE_PATH with the name as given (no extension added)
     */
    fun saveImgToDisk(name: String, bitmap: Bitmap) {
        val dir = File(DEAFAULT_FILE_PATH)
        // Creates any missing parent folders too.
        if (!dir.exists()) dir.mkdirs()
        // use closes the stream even when compress throws. An existing file of that name is
        // overwritten.
        FileOutputStream(File(dir, name)).use {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            it.flush()
        }
    }
}
