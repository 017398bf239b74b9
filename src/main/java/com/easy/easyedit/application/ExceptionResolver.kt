/*
 * Crash handler for the whole process. Constructing it saves the previous default handler and
 * registers itself in that handler's place. On an uncaught throwable it reports the error to Umeng
 * and writes the stack trace through writeError. It then either hands the crash to the saved
 * handler or opens CrashDialogActivity, and always ends by killing the process.
 */
package com.easy.easyedit.application

import android.content.Context
import android.content.Intent
import android.os.Process
import com.easy.easyedit.ui.activity.CrashDialogActivity
import com.easy.easyedit.util.d
import com.easy.easyedit.util.e
import com.easy.easyedit.util.stackString
import com.easy.easyedit.util.writeError
import com.umeng.analytics.MobclickAgent

class ExceptionResolver(private val mContext: Context) : Thread.UncaughtExceptionHandler {
    /**
     * Initialized before the init block runs, so it captures the handler installed earlier, which
     * may be null.
     */
    private val mDefaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        d("---uncaughtException---")
        // Delegation happens only when recording failed and a previous handler exists. Every other
        // case, including a failed recording with no previous handler, starts the crash dialog.
        if (!handleException(e) && mDefaultHandler != null) {
            d("---mDefaultHandler work---")
            mDefaultHandler.uncaughtException(t, e)
        } else {
            d("---show crash dialog---")
            val intent = Intent(mContext, CrashDialogActivity::class.java)
            // Required when starting an activity from a non-Activity context, such as the
            // Application passed in by App.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mContext.startActivity(intent)
        }
        // Gives Umeng a chance to save its session data before the process is killed below.
        MobclickAgent.onKillProcess(mContext)
        Process.killProcess(Process.myPid())
        System.exit(0)
        throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
    }

    /**
     * Returns true only when the stack trace was written. A null throwable, or anything thrown
     * while writing, yields false, though the Umeng report is sent either way.
     */
    private fun handleException(e: Throwable?): Boolean {

        MobclickAgent.reportError(mContext, e)
        if (e == null) {
            d("---handleException failed Throwable Null---")
            return false
        }
        try {
            getCrashInfo(e)
        } catch (ignored: Throwable) {
            d("---handleException failed another exception happened---")
            e(ignored.localizedMessage)
            e.printStackTrace()
            return false
        }

        d("---handleException success---")
        return true
    }

    private fun getCrashInfo(e: Throwable) {
        d("---collect crash info---")
        writeError(mContext, e.stackString())
    }
}
