/*
 * On click, shows a dialog quoting the volume's name and, only after confirmation, calls the
 * adapter's restoreVolume with the ERecycle item, the EBook and the EVolume.
 */
package com.easy.easyedit.adapter

import android.view.View
import com.easy.easyedit.R
import com.easy.easyedit.model.EBook
import com.easy.easyedit.model.ERecycle
import com.easy.easyedit.model.EVolume
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

class RestoreVolumeClickListener(val adapter: RecycleRecyclerAdapter, val volume: EVolume, val item: ERecycle, val book: EBook):
    View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.mContext.alert(Appcompat){
            this.message = "确定要还原\"${volume.name}\"吗?"
            negativeButton(R.string.cancel){}
            positiveButton(R.string.confirm){
                // Arguments go as item, book, volume, not in the constructor's order of volume,
                // item, book.
                adapter.restoreVolume(item, book, volume)
            }
        }.show()
    }
}
