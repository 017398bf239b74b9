/*
 * Builds a bottom-anchored list dialog in code: each item becomes a full-width row with its icon
 * at the start, and a tap passes the dialog and the row index to the callback, so the caller
 * decides what to do and whether to dismiss.
 */
package com.easy.easyedit.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import org.jetbrains.anko.dip

/**
 * A list at the bottom of the screen: one row per (text, icon) pair; a tap hands the row's index
 * to onItemClick.
 */
class BottomDialog(context: Context, items: Array<Pair<String, Int>>, onItemClick: (dialog: BottomDialog, index: Int) -> Unit) : AppCompatDialog(context) {
    init {
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        items.forEachIndexed { index, (text, icon) ->
            list.addView(TextView(context).apply {
                this.text = text
                // The icon is a drawable resource id placed at the start; the zeros leave the
                // other three sides empty, and an icon of 0 shows none.
                setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
                compoundDrawablePadding = dip(16)
                gravity = Gravity.CENTER_VERTICAL
                minHeight = dip(48)
                setPadding(dip(16), 0, dip(16), 0)
                setOnClickListener { onItemClick(this@BottomDialog, index) }
            })
        }
        setContentView(list)
        // The window sits at the bottom, spans the full width and is only as tall as its rows.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
