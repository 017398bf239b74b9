@file:JvmName("FileUtilKt")

package com.easy.easyedit.util

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.FileWriter

/**
 * Locks on this file's class, so concurrent callers append whole entries one at a time.
 */
@Synchronized
fun writeError(context: Context, error: String) {
    error.run {
        val sdStatus = Environment.getExternalStorageState()
        // 检测sd是否可用
        if (Environment.MEDIA_MOUNTED == sdStatus) {
            val path =
                "${Environment.getExternalStorageDirectory().path}/${context.packageName}/logs/error.log"
            val file = File(path)
            if (!file.exists()) {//判断文件是否存在
                if (file.parentFile == null || !file.parentFile.exists()) {//判断目录是否存在
                    file.parentFile?.mkdirs()//创建目录
                }
                file.createNewFile()//创建文件
            }
            // Append mode, so each call adds one line. Write errors propagate to the caller, after
            // use has closed the writer.
            FileWriter(path, true).use { fw ->
                fw.write("$this\n")
            }
        }
    }
}
