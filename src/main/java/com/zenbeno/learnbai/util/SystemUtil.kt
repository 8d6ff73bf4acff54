package com.zenbeno.learnbai.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object SystemUtil {

    /**
     * Puts text on the clipboard under label. False when the clipboard cannot be reached or
     * refuses it.
     */
    fun copyToClipboard(context: Context, label: String, text: String?): Boolean {
        // The as? cast turns a missing service into false rather than a crash.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                ?: return false
        return try {
            // text may be null and goes into the clip as given.
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
            true
        } catch (e: SecurityException) {
            false
        }
    }
}
