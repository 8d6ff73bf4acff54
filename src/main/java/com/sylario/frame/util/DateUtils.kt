package com.sylario.frame.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 时间工具类
 */
object DateUtils {

    private const val DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /**
     * 视频时长, seconds to "mm:ss", or "HH:mm:ss" from one hour on: 75 gives "01:15"
     */
    fun getVideoTime(t: Long): String {
        // Example: 3725 gives 1 hour, 2 minutes, 5 seconds, shown as "01:02:05".
        val hours = t / 3600
        val minutes = t % 3600 / 60
        // Hours are not wrapped at 24, so 90000 gives "25:00:00".
        val seconds = t % 60
        return if (hours > 0) String.format("%02d:%02d:%02d", hours, minutes, seconds)
        else String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * 时间字符串转毫秒, -1 when the text does not match the format
     */
    fun string2Milliseconds(time: String, format: SimpleDateFormat): Long {
        return try {
            // parse reads from the start of the text and may ignore trailing characters. A real
            // time 1 ms before the epoch also gives -1.
            format.parse(time).time
        } catch (e: ParseException) {
            -1
        }
    }

    /**
     * 时间字符串("yyyy-MM-dd HH:mm:ss")转毫秒
     */
    fun string2Milliseconds(time: String): Long = string2Milliseconds(time, SimpleDateFormat(DEFAULT_PATTERN))

    fun milliseconds2Date(ms: Long): Date = Date(ms)

    /**
     * 时间字符串("yyyy-MM-dd HH:mm:ss")转Date
     */
    fun string2Date(s: String): Date = Date(string2Milliseconds(s))

    /**
     * 毫秒按格式转字符串
     */
    fun getDate(time: Long, pattern: String): String = SimpleDateFormat(pattern).format(Date(time))

    /**
     * 所在周的周一和周日, as "yyyy-MM-dd,yyyy-MM-dd"; the week runs Monday to Sunday
     */
    fun getTimeInterval(date: Date): String {
        // Uses the default time zone.
        val format = SimpleDateFormat("yyyy-MM-dd")
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Sunday belongs to the week that began the Monday before.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            // Stepping back to Saturday keeps the arithmetic below inside the Monday-started week.
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        }
        calendar.firstDayOfWeek = Calendar.MONDAY
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. For a Wednesday (4), 2 - 4 = -2 days
        // lands on Monday; a Sunday, moved to Saturday (7), goes back 5.
        calendar.add(Calendar.DATE, calendar.firstDayOfWeek - calendar.get(Calendar.DAY_OF_WEEK))
        val monday = format.format(calendar.time)
        // Monday plus 6 days is Sunday.
        calendar.add(Calendar.DATE, 6)
        val sunday = format.format(calendar.time)
        return "$monday,$sunday"
    }

    /**
     * 两个日期之间的每一天, both ends included
     */
    fun findDates(start: Date, end: Date): List<Date> {
        val dates = ArrayList<Date>()
        val calendar = Calendar.getInstance()
        calendar.time = start
        // Gives an empty list when start is after end. If start's time of day is later than end's,
        // the last day is left out.
        while (!calendar.time.after(end)) {
            // getTime returns a new Date on each call, so every entry is its own object.
            dates.add(calendar.time)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return dates
    }

    /**
     * 日期("yyyy-MM-dd")转星期, "星期一" to "星期日"
     */
    fun dateToWeek(date: String): String {
        val weeks = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        val calendar = Calendar.getInstance()
        // Text that is not "yyyy-MM-dd" throws ParseException.
        calendar.time = SimpleDateFormat("yyyy-MM-dd").parse(date)
        // DAY_OF_WEEK 1 to 7 maps onto indices 0 to 6, Sunday first.
        return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }
}
