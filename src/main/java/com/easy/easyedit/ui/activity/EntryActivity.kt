/*
 * Start screen with no layout of its own. On init it runs PermissionsDispatcher's generated check
 * for read and write storage access. With both granted it opens MainActivity and finishes. A
 * denial or a never-ask-again answer shows a dialog whose only button finishes this screen; in the
 * never-ask-again case it first calls getAppDetailSettingIntent.
 */
package com.easy.easyedit.ui.activity

import android.Manifest
import android.os.Bundle
import com.easy.easyedit.util.getAppDetailSettingIntent
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.yesButton
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * 启动页: asks for the storage permissions, then opens the book list.
 */
@RuntimePermissions
class EntryActivity : BaseActivity() {

    /**
     * Left empty, so no content view is set.
     */
    override fun setContentView(savedInstanceState: Bundle?) {
    }

    override fun onInitView() {
        super.onInitView()
        handleActivityWithPermissionCheck()
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun handleActivity() {
        startActivity<MainActivity>()
        finish()
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun handleActivityDenied() {
        alert(Appcompat) {
            title = "提示"
            message = "作品保存和导出需要使用本地数据读取和存储权限"
            yesButton { finish() }
        }.build().apply {
            // Touches outside the dialog do not close it, so the user has to go through the
            // button.
            setCanceledOnTouchOutside(false)
        }.show()
    }

    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun handleActivityNeverAsk() {
        alert(Appcompat) {
            title = "提示"
            message = "存储权限被拒绝且你选择了不再询问，\n可前往设置开启读取和存储权限"
            positiveButton("前往设置") {
                getAppDetailSettingIntent()
                finish()
            }
        }.build().apply {
            setCanceledOnTouchOutside(false)
        }.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to the dispatcher's generated handler, which calls the matching
        // annotated method above.
        onRequestPermissionsResult(requestCode, grantResults)
    }
}
