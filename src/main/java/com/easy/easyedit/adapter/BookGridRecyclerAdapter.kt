/*
 * Shows each EBook as a grid cell with its name, an optional character count and a cover image,
 * and opens the book on tap. A long press opens a menu; the chosen index in longClickItem picks
 * rename, move up or down, soft delete, one of several exports, or a details list. A move first
 * swaps the two books through the swap helper, then swaps and notifies the adapter's list, so
 * stored order and shown order change together. A delete marks the book recycled and stores an
 * ERecycle record in one transaction, then removes the row.
 */
package com.easy.easyedit.adapter

import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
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
import com.easy.easyedit.ui.widget.SlantedTextView
import com.easy.easyedit.util.TxtUtil
import com.easy.easyedit.util.boxFor
import com.easy.easyedit.util.boxStore
import com.easy.easyedit.util.list
import com.easy.easyedit.util.swap
import io.objectbox.kotlin.query
import java.util.Collections
import java.util.Date
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

class BookGridRecyclerAdapter(data: MutableList<EBook>?)  : BaseQuickAdapter<EBook, BaseViewHolder>(R.layout.item_book_grid_3, data)  {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        (recyclerView.layoutManager as GridLayoutManager).apply {
            // Only a span count of 4 switches the cell layout; any other count keeps the
            // three-column layout passed to the constructor.
            if (spanCount == 4) {
                mLayoutResId = R.layout.item_book_grid_4
            }
        }
    }


    override fun convert(helper: BaseViewHolder, item: EBook) {
        helper.setText(R.id.title, item.name)
        if (Settings.isShowCount) {
            // Reads every chapter of the book on a background thread, then shows the total on the
            // UI thread if the row still shows this book. A book with no chapters, or only null
            // content, shows 0.
            doAsync {
                var totalCount = 0
                mContext.boxFor(EChapter::class.java)
                    .query {
                        equal(EChapter_.bookId, item.id)
                    }
                    .forEach {
                        // count characters without full-width spaces, spaces and line breaks
                        totalCount += it.content?.replace("　", "")?.replace(" ", "")?.replace("\n", "")?.length ?: 0
                    }
                uiThread {
                    // The holder may be reused for another book before the count is ready, so the
                    // identity check keeps a stale count off that row.
                    if (getItem(helper.adapterPosition) === item)
                        helper.getView<SlantedTextView>(R.id.count).text = "$totalCount 字"
                }
            }
        } else {
            helper.getView<SlantedTextView>(R.id.count).visibility = View.GONE
        }
        helper.getView<View>(R.id.bookItem).run {
            // The same drawable is the image, the placeholder and the error image, so every cover
            // looks alike.
            Glide.with(context)
                .load(R.drawable.book)
                .apply(
                    RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.book)
                        .error(R.drawable.book)
                )
                .into(helper.getView<ImageView>(R.id.imageView))
            setOnClickListener {
                context.startActivity<BookActivity>("bookID" to item.id)
            }
        }

        helper.itemView.setOnLongClickListener {
            // The value of which is an index into longClickItem, so reordering that array changes
            // what each choice does.
            mContext.list(longClickItem) { _, which ->
                when (which) {
                    0 -> mContext.startActivity<NewBookActivity>("bookID" to item.id)

                    1 -> {
                        // Without this guard, position 0 would read index -1. At position 3, the
                        // books at 3 and 2 swap in the store, in the list and on screen.
                        if (helper.adapterPosition == 0) {
                            Toast.makeText(mContext, "已经是第一项了", Toast.LENGTH_SHORT).show()
                        } else  {
                            val book1 = data[helper.adapterPosition]
                            val book2 = data[helper.adapterPosition - 1]
                            mContext.swap(book1, book2)
                            Collections.swap(data, helper.adapterPosition, helper.adapterPosition - 1)
                            // Positions are read before the adapter learns of the move, so these
                            // indexes match the two swapped in the line above.
                            notifyItemMoved(helper.adapterPosition, helper.adapterPosition - 1)
                        }
                    }

                    2 -> {
                        // This guard guards the last row, for example position 4 when there are 5
                        // books, so index size is never read.
                        if (helper.adapterPosition == data.size - 1) {
                            Toast.makeText(mContext, "已经是最后一项了", Toast.LENGTH_SHORT).show()
                        } else {
                            val book1 = data[helper.adapterPosition]
                            val book2 = data[helper.adapterPosition + 1]
                            mContext.swap(book1, book2)
                            Collections.swap(data, helper.adapterPosition, helper.adapterPosition + 1)
                            notifyItemMoved(helper.adapterPosition, helper.adapterPosition + 1)
                        }
                    }


                    3 -> {
                        // Locked books can't be deleted until they are unlocked.
                        if (item.locked) {
                            Toast.makeText(mContext, "操作失败,请先解锁!", Toast.LENGTH_SHORT).show()
                        } else {
                            mContext.alert(Appcompat) {
                                titleResource = R.string.tips
                                message = "确定删除么?"
                                positiveButton(R.string.confirm) {
                                    // The transaction writes the recycled flag and the recycle
                                    // record together, or writes neither.
                                    mContext.boxStore.runInTx {
                                        // This is a soft delete: the book stays in its box with
                                        // recycled set, and ERecycle keeps the date, the Book type
                                        // and the id.
                                        item.recycled = true
                                        mContext.boxFor(EBook::class.java).put(item)
                                        mContext.boxFor(ERecycle::class.java).put(ERecycle(Date(), DataType.Book, item.id))
                                    }
                                    // The row is removed only after the transaction has run.
                                    remove(helper.adapterPosition)
                                }
                                negativeButton(R.string.cancel) { it.dismiss() }
                            }.show()
                        }
                    }

                    // Exports 4, 5 and 7 each pass only the book id to TxtUtil, which looks up the
                    // content itself.
                    4 -> TxtUtil.saveBook(mContext, item.id)

                    5 -> TxtUtil.saveBookExt(mContext, item.id)


                    6 -> mContext.list(arrayOf("￣▽￣ 我也不知道要显示啥"))

                    7 -> TxtUtil.saveBookEt(mContext, item.id)

                }
            }
            // Returning true consumes the long press, so no click follows it.
            true
        }

    }

    companion object {
        /**
         * Each label's position is the which value handled in the long-press menu.
         */
        val longClickItem = arrayOf("重命名", "上移", "下移", "删除", "导出TXT", "导出作品相关", "详细信息", "导出ET格式(3.0支持)")
    }
}
