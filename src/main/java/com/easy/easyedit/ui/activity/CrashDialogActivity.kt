package com.easy.easyedit.ui.activity

import android.os.Bundle
import android.widget.Button
import com.easy.easyedit.R

/**
 * Shown by ExceptionResolver after the error has been written to error.log.
 */
class CrashDialogActivity : BaseActivity() {

    override fun setContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_crash_dialog)
    }

    override fun onInitView() {
        findViewById<Button>(R.id.btn_close).setOnClickListener { finish() }
    }
}
