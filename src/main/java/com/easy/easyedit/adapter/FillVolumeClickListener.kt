/*
 * Handles a tap on a volume row by showing an AppCompat alert for adding a chapter to that volume.
 * The dialog body is a padded row holding one edit field, prefilled with a title numbered one past
 * the volume's current sub-item count. The header shows the new-chapter string followed by the
 * volume's name. On confirm, the whole built layout goes to the adapter's saveChapter together
 * with the captured position and item, so that call receives the view rather than the typed text.
 */
package com.easy.easyedit.adapter

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.easy.easyedit.R
import com.easy.easyedit.model.VolumeItem
import com.easy.easyedit.util.color
import com.easy.easyedit.util.selectToEnd
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.appcompat.v7.appCompatEditText
import org.jetbrains.anko.customTitle
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * Adapter, row view, item and position are fixed when the listener is created, and the click uses
 * those values as captured.
 */
class FillVolumeClickListener(private val adapter: VolumeRecyclerAdapter, private val itemView: View, private val item: VolumeItem, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = itemView.context.alert(Appcompat) {
            // Holds the layout built inside customView so the confirm handler, which runs later,
            // can pass it on; it is null until customView has run.
            var custom: View? = null
            customView {
                custom = linearLayout {
                    lparams {
                        width = matchParent
                        height = matchParent
                        setPadding(dip(16), 0, dip(16), 0)
                    }
                    appCompatEditText {
                        id = R.id.chapterTitle
                        hint = "章节"
                        // A null sub-item list counts as zero, so a volume with 3 chapters
                        // proposes number 4 and an empty volume proposes 1.
                        val size = item.subItems?.size ?: 0
                        setText("第${size + 1}章")
                        selectToEnd()
                    }
                    // Styling runs after the children exist, so it reaches every EditText in the
                    // row; here that is the single field, stretched to full width, one line, and
                    // ellipsized at the end.
                    for (index in 0 until childCount) {
                        val child = getChildAt(index)
                        if (child is EditText) {
                            child.apply {
                                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                                textColor = context.color(R.color.black)
                                textSize = 16f
                                maxLines = 1
                                ellipsize = TextUtils.TruncateAt.END
                            }
                        }
                    }
                }
            }
            // The title is a fixed-height, centered text view instead of a plain string, so its
            // size and color can be set here.
            customTitle {
                textView {
                    setWidth(matchParent)
                    setHeight(dip(48))
                    textSize = 18f
                    textColor = context.color(R.color.black)
                    // Volume names longer than six characters are cut to five plus an ellipsis
                    text = context.getString(R.string.new_chapter) + '(' + (if (item.volume.name!!.length in 0..6) item.volume.name else item.volume.name?.substring(0, 5) + "...") + ')'
                    gravity = Gravity.CENTER
                }
            }
            // saveChapter gets the layout, the position and the item, not a ready-made title
            // string.
            positiveButton(R.string.confirm) {
                adapter.saveChapter(position, custom, item)
            }
            negativeButton(R.string.cancel) {
                it.dismiss()
            }
        }.build()
        // A tap outside the dialog no longer dismisses it, so text typed so far is not lost to a
        // stray touch.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}
