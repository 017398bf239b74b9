/*
 * Checks the storage write permission before saveScreen runs. saveScreenWithPermissionCheck either
 * saves at once or asks with REQUEST_SAVESCREEN; onRequestPermissionsResult matches that code and
 * then saves, or calls the never-ask-again or denied handler.
 */
package com.easy.easyedit.ui.activity

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_SAVESCREEN: Int = 2

private val PERMISSION_SAVESCREEN: Array<String> = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

fun EditActivity.saveScreenWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SAVESCREEN)) {
        saveScreen()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_SAVESCREEN, REQUEST_SAVESCREEN)
    }
}

fun EditActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Any other request code is ignored.
    when (requestCode) {
        REQUEST_SAVESCREEN -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                saveScreen()
            } else {
                // After a denial, no rationale to show is read as "never ask again".
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SAVESCREEN)) {
                    onSaveScreenNeverAskAgain()
                } else {
                    onSaveScreenDenied()
                }
            }
        }
    }
}
