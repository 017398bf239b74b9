/*
 * Long-pressing a chapter row opens a confirmation dialog naming the chapter; only the confirm
 * button calls the adapter's deleteChapter with the row's item and chapter, while cancel just
 * closes the dialog.
 */
package com.easy.easyedit.adapter

import android.view.View

import com.easy.easyedit.R
import com.easy.easyedit.model.EChapter
import com.easy.easyedit.model.ERecycle
import com.easy.easyedit.model.EVolume

import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

internal class DeleteChapterLongClick(private val adapter: RecycleRecyclerAdapter, private val volume: EVolume, private val item: ERecycle,
                                      private val chapter: EChapter) : View.OnLongClickListener {


    override fun onLongClick(v: View): Boolean {
        adapter.mContext.alert(Appcompat) {
            message = "确定要删除\"${chapter.title}\"吗?"
            negativeButton(R.string.cancel) {}
            positiveButton(R.string.confirm) { adapter.deleteChapter(item, chapter) }
        }.show()
        // True consumes the long press, so no ordinary click fires for the same touch.
        return true
    }
}
