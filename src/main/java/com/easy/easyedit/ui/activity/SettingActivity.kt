/*
 * Shows the settings screen: inflates its layout, pads the toolbar below the status bar, titles it
 * and makes its navigation button finish the activity, then leaves the lock switch and its
 * displayed state to appLockClick and refreshUI.
 */
package com.easy.easyedit.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.easy.easyedit.R
import com.easy.easyedit.ui.activityext.appLockClick
import com.easy.easyedit.ui.activityext.refreshUI

/**
 * 设置: the app lock switch.
 */
class SettingActivity : SwipeBackActivity() {

    /**
     * The password dialog that is open, if any.
     */
    var dialog: AlertDialog? = null

    override fun setContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_setting)
    }

    override fun onInitView() {
        // Top padding equal to the status bar height keeps the toolbar's content out from under
        // the status bar.
        findViewById<Toolbar>(R.id.toolBar).setPadding(0, getStatusBarHeight(), 0, 0)
        setSupportActionBar(findViewById(R.id.toolBar))
        supportActionBar?.title = "设置"
        findViewById<Toolbar>(R.id.toolBar).setNavigationOnClickListener { finish() }
        appLockClick()
        refreshUI()
    }
}
