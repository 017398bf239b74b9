/*
 * Application class that runs when the process starts. It stores itself in the companion's app
 * field, opens the ObjectBox store, gives the preference library its context, installs the crash
 * handler and starts Umeng analytics with a channel read from manifest metadata.
 */
package com.easy.easyedit.application

import android.content.pm.PackageManager
import com.easy.easyedit.model.MyObjectBox
import com.easy.easyedit.util.e
import com.marcinmoskala.kotlinpreferences.PreferenceHolder
import com.umeng.commonsdk.UMConfigure
import io.objectbox.BoxStore

class App : BaseApplication() {

    lateinit var boxStore: BoxStore


    private lateinit var exceptionResolver: ExceptionResolver


    override fun onCreate() {
        super.onCreate()
        app = this
        boxStore = MyObjectBox.builder().androidContext(this).build()
        PreferenceHolder.setContext(this)
        // Constructing ExceptionResolver registers it as the default uncaught-exception handler;
        // this field only keeps the reference.
        exceptionResolver = ExceptionResolver(this)
        UMConfigure.setLogEnabled(false)
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channelName, UMConfigure.DEVICE_TYPE_PHONE, null)
        com.app.common.b.a(this)
    }

    /**
     * Recomputed on every access. Any failure, such as a missing meta-data bundle causing a
     * NullPointerException, is caught and yields null.
     */
    private val channelName: String? get() =
        try {
            val info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            val name = info.metaData.getString("UM_CHANNEL")
            e("Channel:$name")
            name
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }


    companion object {
        lateinit var app: App
    }
}
