/*
 * Gates handleActivity on storage read and write permission. handleActivityWithPermissionCheck
 * runs it at once when both permissions are held and otherwise asks the system for them.
 * onRequestPermissionsResult then routes the answer for that request code.
 */
package com.easy.easyedit.ui.activity

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_HANDLEACTIVITY: Int = 1

private val PERMISSION_HANDLEACTIVITY: Array<String> = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

fun EntryActivity.handleActivityWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_HANDLEACTIVITY)) {
        handleActivity()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_HANDLEACTIVITY, REQUEST_HANDLEACTIVITY)
    }
}

fun EntryActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_HANDLEACTIVITY -> {
            // verifyPermissions needs every entry to be granted, and an empty result array counts
            // as denied.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                handleActivity()
            } else {
                // After a denial, if no rationale is due, the user has chosen not to be asked
                // again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_HANDLEACTIVITY)) {
                    handleActivityNeverAsk()
                } else {
                    handleActivityDenied()
                }
            }
        }
    }
}
