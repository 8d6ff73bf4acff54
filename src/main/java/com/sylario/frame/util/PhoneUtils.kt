/*
 * Opens the phone dialer for a number and masks mobile numbers for display, using two stateless
 * functions on one object.
 */
package com.sylario.frame.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

/**
 * @Description:        Phone utils
 */
object PhoneUtils {

    /**
     * 打电话
     * @param phone
     */

    fun callPhone(context: Context?, phone: String?) {
        if (!TextUtils.isEmpty(phone) && context != null) {
            val phoneStr: String
            if (phone != null) {
                // A "tel:" prefix is added only when absent, so "12345" and "tel:12345" both
                // become the URI "tel:12345".
                phoneStr = if (!phone.contains("tel:")) {
                    "tel:$phone"
                } else {
                    phone
                }
            } else {
                throw NullPointerException()
            }
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(phoneStr)))
        }
    }

    /**
     * 手机号加****显示
     * @param phone
     */
    fun phoneStar(phone: String): String {
        // Keeps indexes 0–2 and 7–10, so it needs at least 11 characters: "13812345678" becomes
        // "138****5678".
        return if (phone.isNotEmpty() && phone.length > 10) {
            val phoneStar = phone.substring(0, 3)
            val phoneEnd = phone.substring(7, 11)
            (phoneStar + "****" + phoneEnd)
        } else phone
    }
}
