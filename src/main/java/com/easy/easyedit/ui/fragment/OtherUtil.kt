/*
 * Shows an Anko alert titled with the app's label and giving its version name, both read from
 * packageInfo, with an OK button that only closes it.
 */
package com.easy.easyedit.ui.fragment

import android.content.Context
import com.easy.easyedit.util.packageInfo
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.okButton

object OtherUtil {
    /** The customer icon's dialog: the app's name and version. */
    fun showSpanDialogWithUpdate(context: Context) {
        val info = context.packageInfo
        context.alert(Appcompat) {
            title = info.applicationInfo.loadLabel(context.packageManager).toString()
            message = "当前版本：${info.versionName}"
            okButton {}
        }.show()
    }
}
