/*
 * Tapping a row opens a confirmation dialog naming the book extension; confirming calls the
 * adapter's restoreBookExt with the row's item, the book and the extension, and cancel just closes
 * the dialog.
 */
package com.easy.easyedit.adapter

import android.view.View

import com.easy.easyedit.R
import com.easy.easyedit.model.EBook
import com.easy.easyedit.model.EBookExt
import com.easy.easyedit.model.ERecycle

import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

internal class RestoreBookExtClick(private val adapter: RecycleRecyclerAdapter, private val bookExt: EBookExt, private val item: ERecycle,
                            private val book: EBook) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.mContext.alert(Appcompat) {
            message = "确定要还原\"${bookExt.title}\"吗?"
            negativeButton(R.string.cancel) {}
            // The book is passed along with the extension so the adapter knows which book the
            // restore applies to.
            positiveButton(R.string.confirm) { adapter.restoreBookExt(item, book, bookExt) }
        }.show()
    }
}
