/*
 * Tapping a row opens a confirmation dialog; confirming hands the row's item, book, volume and
 * chapter to the adapter's restoreChapter, and cancel leaves everything unchanged.
 */
package com.easy.easyedit.adapter

import android.view.View

import com.easy.easyedit.R
import com.easy.easyedit.model.EBook
import com.easy.easyedit.model.EChapter
import com.easy.easyedit.model.ERecycle
import com.easy.easyedit.model.EVolume

import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

internal class RestoreChapterClick(private val adapter: RecycleRecyclerAdapter, private val volume: EVolume, private val item: ERecycle,
                               private val book: EBook, private val chapter: EChapter) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.mContext.alert(Appcompat) {
            message = "确定要还原\"${volume.name}\"吗?"
            negativeButton(R.string.cancel) {}
            // All four values come from the constructor, so each row needs its own listener built
            // with that row's data.
            positiveButton(R.string.confirm) { adapter.restoreChapter(item, book, volume, chapter) }
        }.show()
    }
}
