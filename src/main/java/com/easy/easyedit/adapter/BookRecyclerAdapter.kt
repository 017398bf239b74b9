/*
 * Binds each stored book to a list row, filling in the title, creation date, author and a fixed
 * cover image, then counting chapter characters on a background thread. When Settings.isShowRecent
 * is on, the background work also fetches the text of the most recently modified chapter. A row
 * tap opens BookActivity, and the more icon opens an export and info menu. A long press offers
 * rename, move up, move down and a delete that flags the book as recycled. The lock icon's tag
 * carries the lock state: convert resets it on every bind and lockBook/unLockBook rewrite it, so
 * the click handler reads the state from the view.
 */
package com.easy.easyedit.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.easy.easyedit.R
import com.easy.easyedit.constants.DataType
import com.easy.easyedit.model.EBook
import com.easy.easyedit.model.EChapter
import com.easy.easyedit.model.EChapter_
import com.easy.easyedit.model.ERecycle
import com.easy.easyedit.model.Settings
import com.easy.easyedit.ui.activity.BookActivity
import com.easy.easyedit.ui.activity.NewBookActivity
import com.easy.easyedit.ui.widget.BottomDialog
import com.easy.easyedit.util.TxtUtil
import com.easy.easyedit.util.boxFor
import com.easy.easyedit.util.boxStore
import com.easy.easyedit.util.color
import com.easy.easyedit.util.drawable
import com.easy.easyedit.util.e
import com.easy.easyedit.util.list
import com.easy.easyedit.util.showPwdView
import com.easy.easyedit.util.string
import com.easy.easyedit.util.swap
import com.bumptech.glide.request.RequestOptions
import io.objectbox.kotlin.query
import java.util.Collections
import java.util.Date
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

class BookRecyclerAdapter(data: MutableList<EBook>?) : BaseQuickAdapter<EBook, BaseViewHolder>(R.layout.item_book,data) {
    companion object {
        /**
         * Long-press menu labels; the chosen index drives the when in the long-click handler: 0
         * rename, 1 move up, 2 move down, 3 delete.
         */
        val longClickItem = arrayOf("重命名", "上移", "下移", "删除")
    }

    /**
     * Kept as a field so the password callback can dismiss the dialog after a correct entry; it is
     * shared by all rows and holds the most recently opened one.
     */
    private var pwdDialog: AlertDialog? = null
    override fun convert(helper: BaseViewHolder, item: EBook) {
        // count and less are written on the background thread and read only inside uiThread, after
        // the queries have finished.
        var count = 0
        var less: String? = ""
        // The chapter queries run off the main thread. The views are only touched inside uiThread,
        // and only while the row still shows this book.
        doAsync {
            try {
                mContext.boxFor(EChapter::class.java)
                    .query {
                        equal(EChapter_.bookId, item.id!!)
                    }
                    .forEach {
                        // Counts characters after stripping full-width spaces, ASCII spaces and
                        // newlines, and a chapter with null content adds 0; for example "ab c\n"
                        // adds 3.
                        count += it.content?.replace("　","")?.replace(" ","")?.replace("\n","")?.length ?:0
                    }

                // Sorting by modified descending makes findFirst return the latest-edited chapter;
                // with no chapters, less becomes null and the row shows the fallback text.
                if (Settings.isShowRecent)
                    mContext.boxFor(EChapter::class.java)
                        .query {
                            equal(EChapter_.bookId, item.id!!)
                            orderDesc(EChapter_.modified)
                        }.findFirst()
                        .let {
                            less = it?.content
                        }
            } catch (e: Throwable) {
                e(e.localizedMessage)
            }
            uiThread {
                if (getItem(helper.adapterPosition) !== item) return@uiThread
                helper.setText(R.id.tvLast, "字数：${count}")
                // INVISIBLE hides the preview but keeps its layout space, so row heights stay the
                // same whether or not recent content is shown.
                if (Settings.isShowRecent) {
                    helper.setText(R.id.content, less ?: "暂无内容")
                } else helper.getView<TextView>(R.id.content).visibility = View.INVISIBLE
            }


        }
        helper.setText(R.id.title, item.name)
        helper.setText(R.id.tvTime, item.created?.string("yyyy-MM-dd"))
        helper.setText(R.id.tvAuthor, "作者:${item.author}")
        val book = helper.getView<View>(R.id.bookItem)
        // The same bundled drawable is the image, placeholder and error fallback, so every row
        // shows one cover.
        Glide.with(book.context).load(R.drawable.book)
            .apply(RequestOptions().centerCrop().placeholder(R.drawable.book).error(R.drawable.book))
            .into(helper.getView<ImageView>(R.id.imageView))
        with(helper.getView<View>(R.id.bookItem)) {
            setOnClickListener {
                context.startActivity<BookActivity>("bookID" to item.id)
            }
        }
        helper.getView<ImageView>(R.id.bookMore).setOnClickListener {
            BottomDialog(mContext, arrayOf("导出TXT" to R.drawable.ic_txt, "导出作品相关" to R.drawable.ic_link, "详细信息" to R.drawable.ic_info, "导出ET格式(3.0支持)" to R.drawable.ic_txt
            )) { dialog: BottomDialog, i: Int ->
                dialog.dismiss()
                // Indexes follow the order of the pairs passed to BottomDialog, and the dialog is
                // dismissed before the action runs.
                when (i) {
                    0 -> TxtUtil.saveBook(mContext, item.id!!)
                    1 -> TxtUtil.saveBookExt(mContext, item.id!!)
                    2 -> mContext.list(arrayOf("￣▽￣ 我也不知道要显示啥"))
                    3 -> TxtUtil.saveBookEt(mContext, item.id!!)
                }
            }.show()
        }

        helper.itemView.setOnLongClickListener {
            mContext.list(longClickItem) { _, i ->
                when (i) {
                    0 -> mContext.startActivity<NewBookActivity>("bookID" to item.id)
                    1 -> {
                        // adapterPosition is read when the menu item is picked, so it reflects
                        // moves made since this row was bound.
                        if (helper.adapterPosition == 0) {
                            Toast.makeText(mContext, "已经是第一项了", Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            // mContext.swap gets the two books, then the in-memory list is swapped
                            // and the move is announced. For a row at position 3, data[3] and
                            // data[2] trade places and notifyItemMoved(3, 2) runs.
                            mContext.swap(
                                data[helper.adapterPosition],
                                data[helper.adapterPosition - 1]
                            )
                            Collections.swap(
                                data,
                                helper.adapterPosition,
                                helper.adapterPosition - 1
                            )
                            notifyItemMoved(
                                helper.adapterPosition,
                                helper.adapterPosition - 1
                            )
                        }
                    }
                    2 -> {
                        // The last index is data.size - 1, so in a five-book list the row at
                        // position 4 only gets the toast.
                        if (helper.adapterPosition == data.size - 1) {
                            Toast.makeText(mContext, "已经是最后一项了", Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            //移动到数据库
                            mContext.swap(
                                data[helper.adapterPosition],
                                data[helper.adapterPosition + 1]
                            )
                            Collections.swap(
                                data,
                                helper.adapterPosition,
                                helper.adapterPosition + 1
                            )
                            notifyItemMoved(
                                helper.adapterPosition,
                                helper.adapterPosition + 1
                            )
                        }
                    }
                    3 -> {
                        // Locked books cannot be deleted; item.locked is kept in step with the
                        // icon by lockBook and unLockBook.
                        if (item.locked) Toast.makeText(
                            mContext,
                            "操作失败,请先解锁!",
                            Toast.LENGTH_SHORT
                        ).show()
                        else {
                        mContext.alert(Appcompat) {
                            titleResource = R.string.tips
                            message = "确定删除么?"
                            positiveButton(R.string.confirm) {
                                // Move the book to the recycle bin instead of deleting it
                                mContext.boxStore.runInTx {
                                    // runInTx commits the recycled flag and the ERecycle entry
                                    // together, so if either put throws, neither is kept. The
                                    // entry records the time, DataType.Book and the book's id.
                                    item.recycled=true
                                    mContext.boxFor(EBook::class.java).put(item)
                                    mContext.boxFor(ERecycle::class.java).put(ERecycle(Date(), DataType.Book, item.id!!))
                                }
                                // This runs only after the transaction returns, so a failed
                                // transaction leaves the row in place.
                                remove(helper.adapterPosition)
                            }
                            negativeButton(R.string.cancel) {
                                it.dismiss()
                            }
                        }.show()
                    }
                    }
                }
            }
            // Returning true consumes the long press, so no click fires after it.
            true
        }
        val bookLock = helper.getView<ImageView>(R.id.bookLock)
        // The tag is set together with the icon so the lock click handler sees this book's state,
        // not the state of a book this row showed before.
        if (item.locked) {
            bookLock.tag = "lock"
            bookLock.setImageDrawable(mContext.drawable(R.drawable.ic_lock_outline))
            bookLock.setColorFilter(mContext.color(R.color.colorPrimary))
        } else {
            // A reused row may still show a locked book's icon and tag.
            bookLock.tag = "unLock"
            bookLock.setImageDrawable(mContext.drawable(R.drawable.ic_lock_open))
            bookLock.setColorFilter(Color.parseColor("#BEBEBE"))
        }
        bookLock.setOnClickListener {
            // A tag of "unLock" locks straight away. "lock" goes to the unlock path, which asks
            // for the password first when Settings.pwdEnable is on.
            if (bookLock.tag != null && bookLock.tag == "unLock") {
                bookLock.lockBook(item)
            } else if (Settings.pwdEnable) {
                // On a correct password the book is unlocked and the dialog closed. A wrong one
                // shows a toast and clears the input but leaves the dialog open for another try.
                pwdDialog = mContext.showPwdView(cancelAble = true) { password, pwdView, _ ->
                    if (password == Settings.pwd) {
                        bookLock.unLockBook(item)
                        pwdDialog?.dismiss()
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.pwd_incorrect_pls_input_again), Toast.LENGTH_SHORT).show()
                        pwdView.clearPassword()
                    }
                }
            } else {
                bookLock.unLockBook(item)
            }
        }
    }

    /**
     * Updates the icon, tag and item.locked together, then puts the book through the box for its
     * runtime class, overwriting its stored record.
     */
    private fun ImageView.lockBook(item: EBook) {
        tag = "lock"
        setImageDrawable(mContext.drawable(R.drawable.ic_lock_outline))
        setColorFilter(mContext.color(R.color.colorPrimary))
        item.locked = true
        mContext.boxStore.boxFor(item.javaClass).put(item)
    }

    /**
     * Mirrors lockBook: it restores the grey open-lock icon and the "unLock" tag, clears
     * item.locked and stores the book again.
     */
    private fun ImageView.unLockBook(item: EBook) {
        tag = "unLock"
        setImageDrawable(mContext.drawable(R.drawable.ic_lock_open))
        setColorFilter(Color.parseColor("#BEBEBE"))
        item.locked = false
        mContext.boxStore.boxFor(item.javaClass).put(item)
    }
}
