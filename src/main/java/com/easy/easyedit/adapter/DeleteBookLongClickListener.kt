/*
 * On long press, shows a dialog quoting the book's name and calls the adapter's deleteBook with
 * the ERecycle item and EBook only when confirmed; cancel just dismisses it.
 */
package com.easy.easyedit.adapter

import android.view.View
import com.easy.easyedit.R
import com.easy.easyedit.model.EBook
import com.easy.easyedit.model.ERecycle
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

class DeleteBookLongClickListener(val adapter: RecycleRecyclerAdapter, val book: EBook, val item: ERecycle):
    View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        adapter.mContext.alert(Appcompat){
            this.message = "确定要删除\"${book.name}\"吗?"
            negativeButton(R.string.cancel){}
            positiveButton(R.string.confirm){
                adapter.deleteBook(item, book)
            }
        }.show()
        // Returning true marks the long press handled.
        return true
    }
}
