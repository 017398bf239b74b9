/*
 * Builds the body of the chapter rename dialog inside the given ViewManager: a padded row holding
 * one edit field that starts with the long-pressed chapter's title and the cursor after it. The
 * field is stored in the shared Ref holder so code outside this builder can reach it once the tree
 * exists. applyRecursively then walks the finished tree and styles each EditText the same way.
 */
package com.easy.easyedit.adapter

import android.text.TextUtils
import android.view.ViewManager
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import com.easy.easyedit.R
import com.easy.easyedit.model.ChapterItem
import com.easy.easyedit.util.color
import com.easy.easyedit.util.selectToEnd
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.wrapContent

class ChapterTitleLayoutBuilder(private val outer: ChapterLongClickListener, private val etChapterTitle: Ref.ObjectRef<AppCompatEditText>) : (ViewManager) -> Unit {
    override fun invoke(receiver: ViewManager) {
        with(receiver) {
            linearLayout {
                lparams {
                    width = matchParent
                    height = matchParent
                    setPadding(dip(16), 0, dip(16), 0)
                }
                // theme = 0 inflates the field with the surrounding context's theme; the result is
                // handed back through etChapterTitle.element.
                etChapterTitle.element = ankoView({ AppCompatEditText(it) }, theme = 0) {
                    id = R.id.chapterTitle
                    hint = "章节"
                    // The listener's item must be a ChapterItem here, or this cast throws
                    // ClassCastException.
                    setText((outer.item as ChapterItem).chapter.title)
                    selectToEnd()
                }
            }
        }.applyRecursively { view ->
            when (view) {
                is EditText -> view.apply {
                    // This styling runs after the row is built, so it overrides any size or text
                    // settings made inside the builder above.
                    width = matchParent
                    height = wrapContent
                    textColor = context.color(R.color.black)
                    textSize = 16f
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                }
            }
        }
    }
}
