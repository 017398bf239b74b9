/*
 * Builds the centred, 48dp-high, black 18sp title line that heads the rename dialog, added
 * directly into the ViewManager it is given.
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

/**重命名对话框标题*/
object RenameTextViewBuilder : (ViewManager) -> Unit {
    override fun invoke(receiver: ViewManager) {
        with(receiver) {
            textView {
                width = matchParent
                // dip converts 48 density-independent pixels into real pixels for the current
                // screen.
                height = dip(48)
                textSize = 18f
                textColor = context.color(R.color.black)
                text = "重命名"
                gravity = Gravity.CENTER
            }
        }
    }
}
