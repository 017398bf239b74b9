/*
 * Extension helpers on Context that reach the ObjectBox store held by the App application object,
 * read resources and theme attributes, show AppCompat dialogs built with Anko, and open this app's
 * page in system settings. The store helpers cast applicationContext to App, so they work only
 * while the application class is App. Each dialog helper builds its dialog, shows it and returns
 * it, so callers can later dismiss it.
 */
package com.easy.easyedit.util

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.easy.easyedit.R
import com.easy.easyedit.application.App
import com.jungly.gridpasswordview.GridPasswordView
import io.objectbox.Box
import io.objectbox.BoxStore
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.textResource

/**
 * The cast throws ClassCastException if the application object is not an App.
 */
val Context.boxStore: BoxStore
    get() = (applicationContext as App).boxStore

fun <T> Context.boxFor(clazz: Class<T>): Box<T> = (applicationContext as App).boxStore.boxFor(clazz)

val Context.packageInfo: PackageInfo
    get() = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS)


fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/**
 * The !! turns a null drawable into a NullPointerException, so callers always get a non-null
 * Drawable.
 */
fun Context.drawable(@DrawableRes id: Int): Drawable = ContextCompat.getDrawable(this, id)!!
fun Context.array(@ArrayRes resourceId: Int): Array<CharSequence> = resources.getTextArray(resourceId)

val Context.selectItemBackground: Int
    get(){
        val value = TypedValue()
        // Passing true resolves references, so resourceId is the background drawable's id; it
        // stays 0 if the theme lacks the attribute.
        theme.resolveAttribute(android.R.attr.selectableItemBackground,value,true)
        return value.resourceId
    }

fun Context.list(items: Array<out CharSequence>, onItemSelected: ((dialog: DialogInterface, index: Int) -> Unit)? = null): AlertDialog {
    // Items are passed as a list in their given order, so the index given to onItemSelected
    // matches the position in items.
    val dialog = alert(Appcompat) {
        items(items.toList()) { dialog, i ->
            onItemSelected?.invoke(dialog, i)
        }
    }.build()
    dialog.show()
    return dialog
}

/**
 * The callback fires only when every cell of the grid is filled; onTextChanged is empty, so
 * partial input is ignored. The grid and title views are passed along so the caller can clear or
 * retitle them.
 */
fun Context.showPwdView(@StringRes title: Int = R.string.pls_input_pwd
                        , cancelAble: Boolean = false
                        , callBack: (pwd: String, pwdView: GridPasswordView, titleView: TextView) -> Unit
): AlertDialog {
    return alert(Appcompat){
        customView = View.inflate(this@showPwdView, R.layout.view_pwd,null).apply {
            val titleView=findViewById<TextView>(R.id.title)
            titleView.textResource = title
            val pwdView= findViewById<GridPasswordView>(R.id.password)
            pwdView.setOnPasswordChangedListener(object : GridPasswordView.OnPasswordChangedListener{
                override fun onInputFinish(psw: String) {
                    callBack(psw,pwdView,titleView)
                }
                override fun onTextChanged(psw: String) {
                }
            })
        }
    }.show().apply{ setCancelable(cancelAble) }
}

fun Context.getAppDetailSettingIntent() {
	val intent = Intent()
	// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context such as the
	// application.
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
	intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
	// 下面这句话,必须加上这个才能打开对应的设置界面,否则不加,进入的是系统的设置主界面
	intent.data = Uri.fromParts("package", packageName, null)
	startActivity(intent)
}
