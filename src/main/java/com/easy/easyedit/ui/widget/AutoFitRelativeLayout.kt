package com.easy.easyedit.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.RelativeLayout

/**
 * The editor's root layout. Under the translucent status bar it fits itself above the soft keyboard
 * and the navigation bar (the bottom inset) only; the toolbar pads itself for the status bar.
 */
class AutoFitRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {
    init {
        fitsSystemWindows = true
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        setPadding(0, 0, 0, insets.systemWindowInsetBottom)
        return insets.consumeSystemWindowInsets()
    }
}
