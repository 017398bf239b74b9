/*
 * Handles a click on a volume row by showing an options list and acting on the chosen index: 0
 * opens a dialog for the volume's name and description, 1 and 2 swap the volume with its
 * neighbour, and 3 moves the volume to the recycle bin. The adapter supplies the context, the
 * volume items and the collapse and remove calls. After any reorder, a RefreshVolumeAndChapter
 * event is posted on EventBus so that subscribers reload the data instead of the adapter patching
 * its rows.
 */
package com.easy.easyedit.adapter

import android.app.Dialog
import android.content.DialogInterface
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.easy.easyedit.R
import com.easy.easyedit.constants.DataType
import com.easy.easyedit.model.ERecycle
import com.easy.easyedit.model.EVolume
import com.easy.easyedit.model.RefreshVolumeAndChapter
import com.easy.easyedit.model.VolumeItem
import com.easy.easyedit.util.boxFor
import com.easy.easyedit.util.boxStore
import com.easy.easyedit.util.list
import com.easy.easyedit.util.swap
import com.easy.easyedit.util.writeError
import java.util.Date
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.customTitle
import org.jetbrains.anko.customView

/**
 * position is the row index in the adapter, which the delete branch passes to collapse and remove;
 * the move branches look up the item's index in volumeItems instead.
 */
class VolumeItemClickListener(val adapter: VolumeRecyclerAdapter, val item: VolumeItem, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.mContext.list(VolumeRecyclerAdapter.longClickItem){
            _: DialogInterface, which: Int ->
            when(which) {
                0 -> {
                    // Each empty holder is passed both to the form builder, which is expected to
                    // fill it with its EditText, and to the save action, which reads it back when
                    // confirm is pressed.
                    val etVolumeName = Ref.ObjectRef<EditText?>()
                    val etVolumeDesc = Ref.ObjectRef<EditText?>()
                    val dialog: Dialog = adapter.mContext.alert(Appcompat) {
                        customView(VolumeNameFormBuilder(this@VolumeItemClickListener, etVolumeName, etVolumeDesc))
                        customTitle(NewVolumeLabelBuilder(this@VolumeItemClickListener))
                        positiveButton(R.string.confirm, VolumeSaveAction(this@VolumeItemClickListener, etVolumeName, etVolumeDesc))
                        negativeButton(R.string.cancel){
                            dialog -> dialog.dismiss()
                        }
                    }.build()
                    // Touching outside the dialog does not close it, so typed text is lost only
                    // through cancel.
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                }
                1 -> {
                    val list = arrayListOf<EVolume>()
                    adapter.volumeItems.forEach {
                        list.add(it.volume)
                    }
                    // For example, if the item is at index 2, the branch collapses rows 2 and 1,
                    // then the pre-decrement makes the swap use list[2] and list[1].
                    var index = adapter.volumeItems.indexOf(item)
                    if (index != 0){
                        // Both affected rows are collapsed before their volumes are swapped.
                        adapter.collapse(index,false)
                        adapter.collapse(index-1,false)
                        adapter.mContext.swap(list[index],list[--index])
                        // Any other row still expanded is collapsed by its index in mData, so no
                        // expanded row is left after the reorder.
                        adapter.volumeItems.filter {
                            it.isExpanded
                        }.forEach {
                            adapter.collapse(adapter.mData.indexOf(it),false)
                        }
                        // Reads the book from the first volume's book with !!, so this throws if
                        // that volume has no book.
                        EventBus.getDefault().post(RefreshVolumeAndChapter(adapter.volumeItems[0].volume.book!!.targetId))
                    }else{
                        Toast.makeText(adapter.mContext,"已经是第一项了",Toast.LENGTH_SHORT).show()
                    }
                }
                2 -> {
                    val list = arrayListOf<EVolume>()
                    adapter.volumeItems.forEach {
                        list.add(it.volume)
                    }
                    var index = adapter.volumeItems.indexOf(item)
                    // The last index cannot move down, so the branch shows a toast instead of
                    // swapping.
                    if (index != adapter.volumeItems.size - 1){
                        adapter.collapse(index,false)
                        adapter.collapse(index+1,false)
                        // The pre-increment makes the swap use the item and the one after it; for
                        // index 0, that is list[0] and list[1].
                        adapter.mContext.swap(list[index],list[++index])
                        adapter.volumeItems.filter {
                            it.isExpanded
                        }.forEach {
                            adapter.collapse(adapter.mData.indexOf(it),false)
                        }
                        EventBus.getDefault().post(RefreshVolumeAndChapter(adapter.volumeItems[0].volume.book!!.targetId))
                    }else{
                        Toast.makeText(adapter.mContext,"已经是最后一项了",Toast.LENGTH_SHORT).show()
                    }
                }
                3 -> {
                    val name = item.volume.name
                    // A null chapter list counts as zero chapters, so only a volume with at least
                    // one chapter is refused.
                    if ((item.volume.chapters?.size ?: 0) > 0){
                        adapter.mContext.alert {
                            setMessage("该卷下已有章节，不可删除")
                        }.show()
                        // Leaves the list callback, so the delete confirmation is never built.
                        return@list
                    }
                    adapter.mContext.alert(Appcompat) {
                        setTitleResource(R.string.tips)
                        setMessage("确定删除 $name 么?")
                        positiveButton(R.string.confirm){
                            // Setting the recycled flag and adding the ERecycle record, with the
                            // current time, the Volume type and the volume id, run in one
                            // transaction.
                            adapter.mContext.boxStore.runInTx {
                                adapter.collapse(position)
                                item.volume.recycled = true
                                adapter.mContext.boxFor(EVolume::class.java).put(item.volume)
                                adapter.mContext.boxFor(ERecycle::class.java).put(ERecycle(Date(),DataType.Volume,item.volume.id))
                            }
                            adapter.volumeItems.remove(item)
                            // A failing row removal is printed and written through writeError
                            // rather than thrown; the full notifyDataSetChanged that follows still
                            // refreshes the list.
                            try {
                                adapter.remove(position)
                            }catch (e: Exception){
                                e.printStackTrace()
                                writeError(adapter.mContext, Log.getStackTraceString(e))
                            }
                            adapter.notifyDataSetChanged()
                        }
                        negativeButton(R.string.cancel){
                            dialog -> dialog.dismiss()
                        }
                    }.show()
                }
            }
        }
    }
}
