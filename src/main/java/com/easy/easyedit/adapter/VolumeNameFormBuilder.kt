/*
 * Builds the body of the volume edit dialog: a padded horizontal row with two edit fields,
 * prefilled from the listener item's volume name and description. As each field is created, it is
 * stored into a shared Ref.ObjectRef. The same refs passed to VolumeSaveAction let the save step
 * read the text later, so invoke must run before that action fires. Both fields are then given one
 * style and equal widths.
 */
package com.easy.easyedit.adapter

import android.text.TextUtils
import android.view.ViewManager
import android.widget.EditText
import android.widget.LinearLayout
import com.easy.easyedit.R
import com.easy.easyedit.util.color
import com.easy.easyedit.util.selectToEnd
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.appcompat.v7.appCompatEditText
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.wrapContent

class VolumeNameFormBuilder(private val outer: VolumeItemClickListener,
    private val etVolumeName: Ref.ObjectRef<EditText?>,
    private val etVolumeDesc: Ref.ObjectRef<EditText?>)
    : Function1<ViewManager, Unit> {
    override fun invoke(receiver: ViewManager) {
        receiver.linearLayout {
            lparams {
                width = matchParent
                height = matchParent
                setPadding(dip(16), 0, dip(16), 0)
            }
            appCompatEditText {
                // Stored as soon as it exists, so the save action reads this exact view; if invoke
                // never ran, the ref stays null.
                etVolumeName.element = this
                id = R.id.volumeTitle
                hint = "卷名"
                // Prefilled with the current name so that confirming without edits writes the same
                // value back.
                setText(outer.item.volume.name)
                selectToEnd()
            }

            appCompatEditText {
                etVolumeDesc.element = this
                id = R.id.volumeDesc
                hint = "简介"
                setText(outer.item.volume.description)
            }
            // Applied after both fields exist so they share one style and, side by side, the row.
            for (index in 0 until childCount) {
                val child = getChildAt(index)
                if (child is EditText) {
                    child.apply {
                        // Zero width with weight 1 on each of the two fields gives each half of
                        // the row's width inside the padding.
                        layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1f)
                        textColor = outer.adapter.mContext.color(R.color.black)
                        textSize = 16f
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                    }
                }
            }
        }
    }
}
