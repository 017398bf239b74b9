/*
 * Handles the app-lock row on the settings screen. A click flips the switch at once, then opens a
 * password dialog. When a lock is on, the user must enter the stored password to turn it off. When
 * it is off, the user must enter a new password twice to turn it on. Closing the dialog calls
 * refreshUI, which resets the switch from Settings.pwdEnable, so the switch ends up showing the
 * saved state whether the dialog succeeded or was cancelled.
 */
package com.easy.easyedit.ui.activityext

import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import com.easy.easyedit.R
import com.easy.easyedit.model.Settings
import com.easy.easyedit.ui.activity.SettingActivity
import com.easy.easyedit.util.showPwdView
import org.jetbrains.anko.textResource

fun SettingActivity.appLockClick() {
    findViewById<RelativeLayout>(R.id.rl_appLock).setOnClickListener {
        // This flip is only for show; refreshUI on dismiss overwrites it with the saved state.
        findViewById<SwitchCompat>(R.id.switch_lock).isChecked =
            !findViewById<SwitchCompat>(R.id.switch_lock).isChecked
        if (Settings.pwdEnable) {
            dialog = showPwdView(cancelAble = true)
            { pwd, inputView, titleView ->
                if (Settings.pwd == pwd) {
                    Settings.pwdEnable = false
                    Settings.pwd = ""
                    dialog?.dismiss()
                } else {
                    inputView.clearPassword()
                    Toast.makeText(this, getString(R.string.pwd_incorrect), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        } else {
            // Holds the first entry; null means the dialog is waiting for the first of the two
            // entries.
            var pwd: String? = null
            dialog = showPwdView(cancelAble = true)
            { str, inputView, titleView ->
                if (pwd == null) {
                    pwd = str
                    titleView.textResource = R.string.pls_input_pwd_again
                    inputView.clearPassword()
                } else if (str == pwd) {
                    Settings.pwd = str
                    Settings.pwdEnable = true
                    Toast.makeText(this, getString(R.string.pwd_setting_suc), Toast.LENGTH_SHORT)
                        .show()
                    dialog?.dismiss()
                } else {
                    titleView.textResource = R.string.pls_input_pwd
                    inputView.clearPassword()
                    // Clearing the first entry makes the next input count as a new first entry.
                    pwd = null
                    Toast.makeText(this, getString(R.string.pwd_disaffinity), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
        // The listener is set after the dialog is made, so it covers dismissal after success and
        // cancellation alike.
        dialog?.setOnDismissListener {
            refreshUI()
        }
    }
}

fun SettingActivity.refreshUI() {
    findViewById<SwitchCompat>(R.id.switch_lock).isChecked =
        Settings.pwdEnable
}
