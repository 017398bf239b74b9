/*
 * Long-pressing a row opens a confirmation dialog naming the book extension; only the confirm
 * button calls the adapter's deleteBookExt with the row's item and extension, while cancel just
 * closes the dialog.
 */
package com.easy.easyedit.adapter

import android.view.View

import com.easy.easyedit.R
import com.easy.easyedit.model.EBookExt
import com.easy.easyedit.model.ERecycle

import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

internal class DeleteBookExtLongClick(private val adapter: RecycleRecyclerAdapter, private val bookExt: EBookExt,
                                      private val item: ERecycle) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        adapter.mContext.alert(Appcompat) {
            message = "确定要删除\"${bookExt.title}\"吗?"
            negativeButton(R.string.cancel) {}
            positiveButton(R.string.confirm) { adapter.deleteBookExt(item, bookExt) }
        }.show()
        // False leaves the long press unconsumed, so a click listener on the same view can still
        // run when the finger lifts.
        return false
    }
}
