package com.sylario.frame.util

import android.content.Context
import android.os.Environment
import android.os.StatFs
import java.io.File
import java.text.DecimalFormat

/**
 * 通用工具类
 */
class CommonUtil {

    companion object {

        /**
         * 获取数据是否为空
         *
         * @return null, "" and the text "null" count as empty and give false, anything else true
         */
        fun isNoEmpty(value: String?): Boolean = value != null && value.isNotEmpty() && value != "null"

        /**
         * Same JVM signature clash as the member isNoEmpty, hence the other name.
         */
        @JvmName("isNoEmptyOf")
        fun String?.isNoEmpty(): Boolean = isNoEmpty(this)

        /**
         * dp 转 px, rounded to the nearest pixel
         */
        fun dp2px(context: Context, dp: Float): Int =
            (dp * context.resources.displayMetrics.density + 0.5f).toInt()

        /**
         * 拼接字符串, leaving out empty parts: ("|", "a", "", "b") gives "a|b"
         */
        fun jointString(separator: String, vararg parts: String): String =
            parts.filter { isNoEmpty(it) }.joinToString(separator)

        /**
         * 删除文件
         */
        fun delFile(context: Context, path: String) {
            val file = File(path)
            // A missing file is ignored, and the result of delete is not reported.
            if (file.exists()) file.delete()
        }

        /**
         * 存储空间, e.g. "已用12.50G,剩余51.30G"
         */
        fun readSdCard(): String {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            // Long products keep large volumes from overflowing. Example: 13107200 blocks of 4096
            // bytes is 53687091200 bytes, or 50.00G.
            val total = stat.blockCountLong * stat.blockSizeLong
            val available = stat.availableBlocksLong * stat.blockSizeLong
            // The decimal mark follows the default locale.
            val format = DecimalFormat("0.00")
            // Binary gigabytes: 1073741824 bytes.
            val gb = 1024.0 * 1024.0 * 1024.0
            return "已用${format.format((total - available) / gb)}G,剩余${format.format(available / gb)}G"
        }
    }
}
