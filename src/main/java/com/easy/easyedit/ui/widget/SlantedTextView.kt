package com.easy.easyedit.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The corner label of a grid book, turned 45 degrees.
 */
class SlantedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        rotation = 45f
    }
}
