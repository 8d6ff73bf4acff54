package com.zenbeno.learnbai.bean

/**
 * One day of the sign-in week strip: the weekday name, the "MM-dd" day, the points it gives and
 * its state (0 open, 1 and 2 after a sign-in record).
 */
class SignDayBean(var week: String, var day: String, var state: Int) {
    var integral: String = ""
    var today: Boolean = false
    /**
     * A read-only view of today; set today to change it.
     */
    val isToday: Boolean
        get() = today
}
