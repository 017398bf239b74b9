/*
 * Anko DSL builders that add an AutoFocusTextView or AppCompatEditText to a parent view, and a
 * helper that places the cursor after the last character.
 */
package com.easy.easyedit.util

import android.view.ViewManager
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import com.easy.easyedit.ui.widget.AutoFocusTextView
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.autoFocusTextView(theme: Int = 0, init: AutoFocusTextView.() -> Unit) = ankoView({ AutoFocusTextView(it) }, theme, init)
inline fun ViewManager.compatEditText(theme: Int = 0, init: AppCompatEditText.() -> Unit) = ankoView({ AppCompatEditText(it) }, theme, init)

fun EditText.selectToEnd(){
    setSelection(text.length)
}
