/*
 * Date helpers that shift a date by whole days, format it with a pattern in the China locale, and
 * describe how long ago it was.
 */
package com.easy.easyedit.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun Date.addOrReduce(day: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    // Setting the DATE field past the month's end rolls into the next month when time is read, and
    // a negative day goes back.
    calendar[Calendar.DATE] = calendar[Calendar.DATE] + day
    return calendar.time
}

/**
 * 计算时间差
 */
inline fun currMillis(startMillis: Long = 0) = System.currentTimeMillis() - startMillis

inline fun Date.string(format: String = "yyyy-MM-dd HH:mm:ss"): String = SimpleDateFormat(format, Locale.CHINA).format(this)

inline fun Date.timeDescription(): String = run {
    val between = System.currentTimeMillis() - time
    // Up to 60000 ms gives seconds and up to an hour gives minutes; a future time (negative
    // between) or anything older than an hour gets the plain date.
    if (0 <= between && 1000 * 60 >= between) {
        "${between / 1000}秒前"
    } else if (1000 * 60 <= between && 1000 * 60 * 60 >= between) {
        "${between / 1000 / 60}分钟前"
    } else {
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(this)
    }
}
