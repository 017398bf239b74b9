/*
 * On a plain click, shows a dialog quoting the book's name and, only once confirmed, asks the
 * adapter to restoreBook with the ERecycle item and EBook.
 */
package com.easy.easyedit.adapter

import android.view.View
import com.easy.easyedit.R
import com.easy.easyedit.model.EBook
import com.easy.easyedit.model.ERecycle
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

class RestoreBookClickListener(val adapter: RecycleRecyclerAdapter, val book: EBook, val item: ERecycle):
    View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.mContext.alert(Appcompat){
            this.message = "确定要还原\"${book.name}\"吗?"
            negativeButton(R.string.cancel){}
            // The adapter call runs inside the confirm callback, so nothing changes until the user
            // accepts.
            positiveButton(R.string.confirm){
                adapter.restoreBook(item, book)
            }
        }.show()
    }
}
