/*
 * Handles long presses on chapter rows of a volume list by showing a four-entry menu that renames,
 * moves up, moves down or deletes the chapter. Each action first writes the EChapter through the
 * box helpers, then updates the adapter's flat data list, the parent VolumeItem's subItems and the
 * RecyclerView notifications, so all three orderings change together. Moves stop at either end of
 * the list and at volume rows. Deletion marks the chapter recycled and stores an ERecycle record
 * in one transaction.
 */
package com.easy.easyedit.adapter

import android.view.View
import android.view.ViewManager
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.easy.easyedit.R
import com.easy.easyedit.constants.DataType
import com.easy.easyedit.model.ChapterItem
import com.easy.easyedit.model.EChapter
import com.easy.easyedit.model.ERecycle
import com.easy.easyedit.model.VolumeItem
import com.easy.easyedit.util.boxFor
import com.easy.easyedit.util.boxStore
import com.easy.easyedit.util.list
import com.easy.easyedit.util.swap
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.customView
import org.jetbrains.anko.toast

class ChapterLongClickListener(
        private val adapter: VolumeRecyclerAdapter,
        private val helper: BaseViewHolder,
        val item: MultiItemEntity?)
    : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        //检查是否为卷
        if (helper.itemViewType == VolumeRecyclerAdapter.TYPE_VOLUME) {
            // Returning false leaves the press unconsumed, so volume rows get no menu.
            return false
        }
        // which is the index of the tapped entry in longClickItem, and the branches assume the
        // order rename, up, down, delete.
        adapter.mContext.list(VolumeRecyclerAdapter.longClickItem) { _, which ->
            when (which) {
                0 -> //编辑标题
                    adapter.mContext.alert(Appcompat) {
                        var etChapterTitle: EditText? = null
                        // The editor is captured here so the confirm action can read its text
                        // later.
                        customView { etChapterTitle = uiChapterTitleEditor() }
                        uiChapterEditCancelListener()
                        positiveButton(R.string.confirm) {
                            val title = etChapterTitle?.text?.toString()
                            val chapter = (item as ChapterItem).chapter
                            chapter.title = title
                            with(chapter) {
                                // modify() runs before put, so whatever it changes on the chapter
                                // is saved in the same write.
                                modify()
                                adapter.mContext.boxFor(EChapter::class.java).put(this)
                            }
                            // Only this row is redrawn, because the list order is unchanged.
                            adapter.notifyItemChanged(helper.adapterPosition)
                        }
                        negativeButton(R.string.cancel) { it.dismiss() }
                    }.build().apply {
                        // Touching outside does not close the dialog; cancelling goes through
                        // uiChapterEditCancelListener instead.
                        setCanceledOnTouchOutside(false)
                        show()
                    }

                1 -> {
                    //向上移动
                    //无法向上移动
                    if (helper.adapterPosition == 0) {
                        adapter.mContext.toast("已经是第一项了")
                        return@list
                    }
                    // A volume directly above means the chapter is already first in its volume.
                    // For example, in [Volume A, Ch1, Ch2], pressing up on Ch1 at position 1 finds
                    // Volume A at 0 and stops.
                    if ((adapter.data[helper.adapterPosition - 1]
                                    is VolumeItem)) {
                        adapter.mContext.toast("已经是第一项了")
                        return@list
                    }
                    val data = ArrayList<EChapter>()
                    // Keeps positions p-1 and p, so data[0] is the chapter above and data[1] is
                    // the pressed one. The casts hold because of the two checks above.
                    adapter.data.filterIndexed { index, _ -> (helper.adapterPosition - 1 .. helper.adapterPosition).contains(index) }.mapTo(data) {
                        val chapterItem: ChapterItem = it as ChapterItem
                        chapterItem.chapter
                    }
                    adapter.mContext.swap(data[0], data[1])

                    // The parent volume's subItems must be swapped too, or the flat list and the
                    // volume's children would disagree after a collapse and expand.
                    val parent = adapter.data[adapter.getParentPosition(item)]
                    if (parent is VolumeItem) {
                        Collections.swap(parent.subItems, parent.subItems.indexOf(item), parent.subItems.indexOf(item) - 1)
                    }

                    // With the pressed row at 3, rows 3 and 2 are swapped and the move 3→2 is
                    // announced. adapterPosition is read before the notify, so both calls use the
                    // same indices.
                    Collections.swap(adapter.data, helper.adapterPosition, helper.adapterPosition - 1)
                    adapter.notifyItemMoved(helper.adapterPosition, helper.adapterPosition - 1)
                }
                2 -> {
                    //无法向下移动
                    if (helper.adapterPosition == adapter.data.size - 1) {
                        adapter.mContext.toast("已经是最后一项了")
                        return@list
                    }
                    if ((adapter.data[helper.adapterPosition + 1]
                                    is VolumeItem)) {
                        adapter.mContext.toast("已经是最后一项了")
                        return@list
                    }
                    val data = ArrayList<EChapter>()
                    // Keeps positions p and p+1, so data[0] is the pressed chapter and data[1] the
                    // one below it.
                    adapter.data.filterIndexed { index, _ -> (helper.adapterPosition .. helper.adapterPosition + 1).contains(index) }.mapTo(data) {
                        (it as ChapterItem).chapter
                    }
                    adapter.mContext.swap(data[0], data[1])

                    val parent = adapter.data[adapter.getParentPosition(item)]
                    if (parent is VolumeItem) {
                        Collections.swap(parent.subItems, parent.subItems.indexOf(item), parent.subItems.indexOf(item) + 1)
                    }

                    Collections.swap(adapter.data, helper.adapterPosition, helper.adapterPosition + 1)
                    adapter.notifyItemMoved(helper.adapterPosition, helper.adapterPosition + 1)
                }
                3 -> //删除
                    adapter.mContext.alert(Appcompat) {
                        val title = (item as ChapterItem).chapter.title
                        titleResource = R.string.tips
                        message = "确定删除 $title 么?"
                        positiveButton(R.string.confirm) {
                            // The recycled flag and its ERecycle record are written inside one
                            // runInTx block.
                            adapter.mContext.boxStore.runInTx {
                                val chapter = item.chapter
                                chapter.recycled = true
                                adapter.mContext.boxFor(EChapter::class.java).put(chapter)
                                // The record stores the time, DataType.Chapter and the chapter's
                                // id.
                                adapter.mContext.boxFor(ERecycle::class.java).put(ERecycle(Date(), DataType.Chapter, chapter.id))
                            }
                            //从父项间移除
                            (adapter.getItem(adapter.getParentPosition(item)) as VolumeItem).removeSubItem(item)
                            //移除
                            adapter.remove(helper.adapterPosition)
                            // A full refresh follows the removal, so positions of the rows after
                            // it are redrawn.
                            adapter.notifyDataSetChanged()
                        }
                        negativeButton(R.string.cancel) { it.dismiss() }
                    }.show()

            }
        }
        // The long press is consumed once the menu is shown, so releasing the finger does not also
        // open the chapter.
        return true
    }

    /**
     * ChapterTitleLayoutBuilder fills the Ref's element while it builds the view, and that element
     * is returned as the editor.
     */
    private fun ViewManager.uiChapterTitleEditor(): EditText = Ref.ObjectRef<AppCompatEditText>()
            .also { ChapterTitleLayoutBuilder(this@ChapterLongClickListener, it).invoke(this) }.element

    /**
     * A cancelled dialog is simply dismissed and nothing is saved.
     */
    private fun AlertBuilder<*>.uiChapterEditCancelListener() = onCancelled { it.dismiss() }
}
