/*
 * Writes text out to device storage. savedToText builds a backup file under the external Download
 * directory, either gzip-compressed into a fresh file or as plain UTF-8 text appended to any
 * existing one. It then reports success in an alert, or logs the stack trace through writeError
 * and shows a toast. insertFileIntoMediaStore creates a text entry in the Downloads collection and
 * returns a stream to it, on Android Q and later only. compress is the gzip step that savedToText
 * uses.
 */
package com.easy.easyedit.util

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import org.jetbrains.anko.alert
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import java.util.zip.GZIPOutputStream

object FileUtil {

    private fun compress(str: String, encoding: String): ByteArray? {
        // An empty string yields null rather than a gzip stream.
        if (str.length == 0) {
            return null
        }
        val out = ByteArrayOutputStream()
        // If gzip writing fails, the error is logged and whatever bytes reached out so far are
        // returned, not null.
        try {
            val gzip = GZIPOutputStream(out)
            gzip.write(str.toByteArray(charset(encoding)))
            // close writes the gzip trailer, so out must be read only after this.
            gzip.close()
        } catch (e: IOException) {
            Log.e("gzip compress error.", e.message ?: "")
        }
        return out.toByteArray()
    }

    fun insertFileIntoMediaStore(
        context: Context,
        fileName: String,
        relativePath: String
    ): OutputStream? {
        // RELATIVE_PATH and MediaStore.Downloads need Android Q (API 29), so older versions get
        // null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null
        }
        context.contentResolver.run {
            val values = ContentValues().apply {
                // Add the metadata for the file.
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "text/plain")
                put(MediaStore.MediaColumns.TITLE, fileName)
                // The entry lands under Download/relativePath of shared storage.
                put(MediaStore.MediaColumns.RELATIVE_PATH, "Download/$relativePath")
            }
            // insert gives null when no row is created, and the method then falls through to
            // return null; the caller owns any returned stream and must close it.
            insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)?.let {
                return openOutputStream(it)
            }
        }
        return null
    }


    /**
     * 保存字符串到TXT文件
     * @param context
     * @param stringToWrite
     * @param name
     * @param compressed
     * @param extension
     */
    fun savedToText(
        context: Context,
        stringToWrite: String,
        name: String,
        compressed: Boolean = false,
        extension: String = "txt"
    ) {
        val sdStatus = Environment.getExternalStorageState()
        // 检测sd是否可用
        if (Environment.MEDIA_MOUNTED == sdStatus) {
            // Backups go to Download/Easy写作/backup under external storage; mkdirs also creates
            // missing parent directories.
            val path =
                Environment.getExternalStorageDirectory().getPath() + "/Download/Easy写作/backup"
            val fileParent = File(path)
            if (!fileParent.exists()) {//判断目录是否存在
                File(path).mkdirs()//创建目录
            }
            // For name a with the default extension this gives /a.txt.
            val fullName = "/" + name + "." + extension
            val file = File(path + fullName)
            if (compressed) {
                try {
                    // Deleting and recreating the file makes the compressed output replace any
                    // earlier export of the same name.
                    file.delete()
                    file.createNewFile()

                    // Opening without append truncates any earlier content under the same name.
                    // use closes the stream even when the write fails.
                    FileOutputStream(file).use { fos ->
                        fos.write(compress(stringToWrite, "UTF-8"))
                        fos.flush()
                    }
                    context.alert {
                        message = "导出成功:在SD卡/Download/Easy写作/backup/...下"
                    }.show()
                } catch (e: Exception) {
                    // The full stack trace, causes included, goes to the error log before the
                    // toast.
                    writeError(context, e.stackString())
                    Toast.makeText(context, "导出失败", Toast.LENGTH_SHORT).show()
                }
            } else {
                // 判断要保存的文件是否存在
                try {
                    // A new file gets the text as is; an existing one gets a newline and then the
                    // text appended, so repeated plain exports under one name pile up in one file.
                    if (!file.exists()) {
                        // 如果文件不存在则新建文件
                        file.createNewFile()
                        // 创建文件输出流
                        OutputStreamWriter(FileOutputStream(file), "utf-8").use { outWrite ->
                            outWrite.write(stringToWrite)
                            outWrite.flush()
                        }
                    } else {
                        // 创建文件输出流
                        OutputStreamWriter(
                            FileOutputStream(file, true),
                            "utf-8"
                        ).use { outWrite ->
                            outWrite.write("\n$stringToWrite")
                            outWrite.flush()
                        }
                    }
                    context.alert {
                        message = "导出成功:在SD卡/Download/Easy写作/backup/...下"
                    }.show()
                } catch (e: Exception) {
                    writeError(context, e.stackString())
                    Toast.makeText(context, "导出失败", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            // External storage not mounted, so nothing is written.
            Toast.makeText(context, "未发现SD卡！", Toast.LENGTH_SHORT).show()
        }
    }
}
