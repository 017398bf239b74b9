package com.easy.easyedit.extension.sticky

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds one head row over the list. The row is filled through the DataCallback each time the
 * position it stands for changes.
 */
class StickyHeadContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface DataCallback {
        fun onDataChange(position: Int)
    }

    private var dataCallback: DataCallback? = null
    private var dataPosition = -1

    fun setDataCallback(callback: DataCallback) {
        dataCallback = callback
    }

    fun notifyDataChange(position: Int) {
        if (position == dataPosition) return
        dataPosition = position
        dataCallback?.onDataChange(position)
    }
}
