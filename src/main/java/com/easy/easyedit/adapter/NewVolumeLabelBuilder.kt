/*
 * Builds the dialog header for creating a volume: a centered, 48dp-high, black label that shows
 * the new-volume string. It is a function object over ViewManager, so it can stand where an Anko
 * builder lambda is expected, and it reaches a context through the enclosing listener's adapter.
 */
package com.easy.easyedit.adapter

import android.view.Gravity
import android.view.ViewManager
import com.easy.easyedit.R
import com.easy.easyedit.util.color
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class NewVolumeLabelBuilder(private val outer: VolumeItemClickListener) : Function1<ViewManager, Unit> {
    override fun invoke(receiver: ViewManager) {
        receiver.textView {
            setWidth(matchParent)
            setHeight(dip(48))
            textSize = 18f
            textColor = outer.adapter.mContext.color(R.color.black)
            setText(R.string.new_volume)
            gravity = Gravity.CENTER
        }
    }
}
