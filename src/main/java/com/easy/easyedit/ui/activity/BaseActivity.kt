/*
 * Fixes the startup order for its subclasses and shares back-button handling. onCreate makes the
 * status and navigation bars translucent, then calls the abstract setContentView, then onInitView,
 * so a layout exists before views are initialised. onPause and onResume report to MobclickAgent
 * and log the class name.
 */
package com.easy.easyedit.ui.activity

import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.easy.easyedit.R
import com.easy.easyedit.ui.widget.DragLayout
import com.easy.easyedit.util.currMillis
import com.easy.easyedit.util.e
import com.umeng.analytics.MobclickAgent

abstract class BaseActivity(private val isBackExit: Boolean = false) : AppCompatActivity() {

    /**
     * Records when back was last pressed without exiting; it starts at 0.
     */
    private var exitTime: Long = 0

    /**
     * Reads the platform status_bar_height dimen; subclasses pad toolbars with it because the
     * status bar is translucent.
     */
    fun getStatusBarHeight(): Int {
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"))
    }

    abstract fun setContentView(savedInstanceState: Bundle?)

    /**
     * An open MainActivity drawer closes first. Otherwise the activity finishes at once unless
     * isBackExit is set. With isBackExit set, it finishes only when currMillis(exitTime) is at
     * most 2000, and any other press shows a toast and records the time.
     */
    override fun onBackPressed() {
        if (this is MainActivity && findViewById<DragLayout>(R.id.dl).status == DragLayout.Status.OPEN) {
            findViewById<DragLayout>(R.id.dl).close()
        } else if (!isBackExit ||
            currMillis(exitTime) <= 2000
        ) {
            finish()
        } else {
            Toast.makeText(this, R.string.toast_msg_back_click, Toast.LENGTH_SHORT).show()
            exitTime = System.currentTimeMillis()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        setContentView(savedInstanceState)
        onInitView()
    }

    protected open fun onInitView() {}

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        e("onPause：${this::class.java.simpleName}")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        e("onResume：${this::class.java.simpleName}")
    }
}
