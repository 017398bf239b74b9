/*
 * Binds each recycle-bin entry to a row and routes the row's tap and long press to the restore and
 * delete methods here. convert looks up the recycled row by itemID in the box for the entry's
 * type, then fills in its name, kind label and time. Every restore clears that row's recycled flag
 * and stores it again, and every delete removes the row. Both go through dropEntry, which drops
 * the recycle entry in the same transaction and then posts the reload events.
 */
package com.easy.easyedit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.easy.easyedit.R
import com.easy.easyedit.constants.DataType
import com.easy.easyedit.model.EBook
import com.easy.easyedit.model.EBookExt
import com.easy.easyedit.model.EChapter
import com.easy.easyedit.model.ERecycle
import com.easy.easyedit.model.EVolume
import com.easy.easyedit.model.LoadBookEvent
import com.easy.easyedit.model.LoadRecycleEvent
import com.easy.easyedit.model.RefreshVolumeAndChapter
import com.easy.easyedit.util.boxFor
import com.easy.easyedit.util.boxStore
import com.easy.easyedit.util.timeDescription
import org.greenrobot.eventbus.EventBus

/**
 * 回收站: a tap restores the entry's item, a long press deletes it for good. An item whose book was
 * deleted for good can only be deleted.
 */
class RecycleRecyclerAdapter(data: List<ERecycle>) : BaseQuickAdapter<ERecycle, BaseViewHolder>(R.layout.item_recycle, data) {

    override fun convert(helper: BaseViewHolder, item: ERecycle) {
        // An entry without an itemID throws here.
        val id = item.itemID!!
        val row = helper.itemView
        helper.setText(R.id.recycleTime, item.created?.timeDescription())
        when (item.type) {
            DataType.Book -> {
                val book = mContext.boxFor(EBook::class.java)[id]
                helper.setText(R.id.recycleName, book.name).setText(R.id.recycleType, "作品")
                row.setOnClickListener(RestoreBookClickListener(this, book, item))
                row.setOnLongClickListener(DeleteBookLongClickListener(this, book, item))
            }
            DataType.Volume -> {
                val volume = mContext.boxFor(EVolume::class.java)[id]
                helper.setText(R.id.recycleName, volume.name).setText(R.id.recycleType, "分卷")
                // Without a book, the let yields null, so the click listener is cleared. Rows are
                // reused, and a listener left over from an earlier entry would otherwise restore
                // the wrong item.
                row.setOnClickListener(volume.book.target?.let { RestoreVolumeClickListener(this, volume, item, it) })
                row.setOnLongClickListener(DeleteVolumeLongClickListener(this, volume, item))
            }
            DataType.Chapter -> {
                val chapter = mContext.boxFor(EChapter::class.java)[id]
                helper.setText(R.id.recycleName, chapter.title).setText(R.id.recycleType, "章节")
                row.setOnClickListener(chapter.book.target?.let { RestoreChapterClick(this, chapter.volume.target, item, it, chapter) })
                row.setOnLongClickListener(DeleteChapterLongClick(this, chapter.volume.target, item, chapter))
            }
            DataType.BookExt -> {
                val bookExt = mContext.boxFor(EBookExt::class.java)[id]
                helper.setText(R.id.recycleName, bookExt.title).setText(R.id.recycleType, "作品相关")
                row.setOnClickListener(bookExt.book.target?.let { RestoreBookExtClick(this, bookExt, item, it) })
                row.setOnLongClickListener(DeleteBookExtLongClick(this, bookExt, item))
            }
        }
    }

    fun restoreBook(item: ERecycle, book: EBook) = dropEntry(item, book.id) {
        book.recycled = false
        // put on a row whose id is already set stores the cleared flag over the existing record.
        mContext.boxFor(EBook::class.java).put(book)
    }

    fun restoreVolume(item: ERecycle, book: EBook, volume: EVolume) = dropEntry(item, book.id) {
        volume.recycled = false
        mContext.boxFor(EVolume::class.java).put(volume)
    }

    fun restoreChapter(item: ERecycle, book: EBook, volume: EVolume, chapter: EChapter) = dropEntry(item, book.id) {
        chapter.recycled = false
        mContext.boxFor(EChapter::class.java).put(chapter)
    }

    fun restoreBookExt(item: ERecycle, book: EBook, bookExt: EBookExt) = dropEntry(item, book.id) {
        bookExt.recycled = false
        mContext.boxFor(EBookExt::class.java).put(bookExt)
    }

    fun deleteBook(item: ERecycle, book: EBook) = dropEntry(item, book.id) { mContext.boxFor(EBook::class.java).remove(book) }

    /**
     * Volume, chapter and note deletes report the book through the relation's stored targetId, so
     * no EBook has to be loaded; the restores take the book from the caller instead.
     */
    fun deleteVolume(item: ERecycle, volume: EVolume) =
        dropEntry(item, volume.book.targetId) { mContext.boxFor(EVolume::class.java).remove(volume) }

    fun deleteChapter(item: ERecycle, chapter: EChapter) =
        dropEntry(item, chapter.book.targetId) { mContext.boxFor(EChapter::class.java).remove(chapter) }

    fun deleteBookExt(item: ERecycle, bookExt: EBookExt) =
        dropEntry(item, bookExt.book.targetId) { mContext.boxFor(EBookExt::class.java).remove(bookExt) }

    /**
     * Runs the change and drops the recycle entry in one transaction, then has the recycle bin, the
     * book list and the book's volumes reload.
     */
    private fun dropEntry(item: ERecycle, bookId: Long, change: () -> Unit) {
        // runInTx commits both steps together, or neither if change throws. The exception then
        // propagates and no event is posted.
        mContext.boxStore.runInTx {
            change()
            mContext.boxFor(ERecycle::class.java).remove(item)
        }
        // These are posted after the commit, so receivers that query again see the restored or
        // removed row and no recycle entry.
        EventBus.getDefault().post(LoadRecycleEvent())
        EventBus.getDefault().post(LoadBookEvent())
        EventBus.getDefault().post(RefreshVolumeAndChapter(bookId))
    }
}
