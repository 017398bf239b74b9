/*
 * A singleton whose properties are each backed by a SharedPreferences entry through
 * PreferenceHolder's bindToPreferenceField delegates. Reading a property returns the stored value,
 * or the default given here if none has been stored. Assigning a property writes it back. Covered
 * are the book list layout, the lock password, and the editor's colours, background, text size,
 * bars, brightness and transparency.
 */
package com.easy.easyedit.model

import android.view.WindowManager
import com.marcinmoskala.kotlinpreferences.PreferenceHolder

/**
 * The app's preferences, kept in SharedPreferences. Colours, resources and pictures of 0 or "" mean unset.
 */
object Settings : PreferenceHolder() {
    var isGrid: Boolean by bindToPreferenceField(false)
    var gridItemCount: Int by bindToPreferenceField(3)
    var isShowCount: Boolean by bindToPreferenceField(true)
    var isShowRecent: Boolean by bindToPreferenceField(true)
    var pwd: String by bindToPreferenceField("")
    var pwdEnable: Boolean by bindToPreferenceField(false)
    var customBgList: String by bindToPreferenceField("")
    var editIsAutoPrimaryColor: Boolean by bindToPreferenceField(false)
    var editIsAutoTextColor: Boolean by bindToPreferenceField(false)
    var editSelectBackgroundColor: Int by bindToPreferenceField(0)
    var editSelectBackgroundPic: String by bindToPreferenceField("")
    var editSelectBackgroundRes: Int by bindToPreferenceField(0)
    var editSelectPrimaryColor: Int by bindToPreferenceField(0)
    var editSelectTextColor: Int by bindToPreferenceField(0)
    var editTextSize: Float by bindToPreferenceField(18f)
    var isBottomStateShowAble: Boolean by bindToPreferenceField(true)
    var isInputToolBarShowAble: Boolean by bindToPreferenceField(true)
    var isChangeLight: Boolean by bindToPreferenceField(false)
    /**
     * The default is the framework's BRIGHTNESS_OVERRIDE_NONE, which leaves the window at the
     * system brightness until a value is stored.
     */
    var brightness: Float by bindToPreferenceField(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)
    var editBgAlpha: Int by bindToPreferenceField(255)
    var editUiAlpha: Int by bindToPreferenceField(255)
}
