/*
 * String and logging helpers: count characters that match any of a set of patterns, log any object
 * with its class's simple name as tag, and render a throwable's stack trace plus its causes as
 * text.
 */
package com.easy.easyedit.util

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Matches one character in the range U+4E00 to U+9FA5.
 */
const val REGEX_CN = "[\u4E00-\u9FA5]"

/**
 * 计算字符串中满足正则表达式的字符数
 */
inline fun String.countBy(regex: Array<String>): Int {
    var count = 0
    // Each character is tested as a one-character string against each pattern and counted once, at
    // its first match; a中 with REGEX_CN counts 1.
    for (i in this.indices) {
        val c = "${this[i]}"
        for (j in regex) {
            if ("$j".toRegex().matches(c)) {
                count += 1
                break
            }
        }
    }
    return count
}

/**
 * Log以非空形式调用
 */
inline fun Any.d(obj: Any?) { Log.d(this::class.java.simpleName, "$obj") }
inline fun Any.e(obj: Any?) { Log.e(this::class.java.simpleName, "$obj") }
inline fun Any.i(obj: Any?) { Log.i(this::class.java.simpleName, "$obj") }
inline fun Any.w(obj: Any?) { Log.w(this::class.java.simpleName, "$obj") }

/**
 * 通过stackWriter获取错误日志
 */
inline fun Throwable.stackString(): String {
    val sw = StringWriter()
    val pw = PrintWriter(sw)
    printStackTrace(pw)
    var cause: Throwable? = cause
    while (cause != null) {
        cause.printStackTrace(pw)
        cause = cause.cause
    }
    // Closing pw flushes it into sw before the text is read.
    pw.close()
    return "$sw"
}
