/*
 * On long press, shows a dialog quoting the volume's name; only its confirm button calls the
 * adapter's deleteVolume with the ERecycle item and EVolume, while cancel just dismisses it.
 */
package com.easy.easyedit.adapter

import android.view.View
import com.easy.easyedit.R
import com.easy.easyedit.model.ERecycle
import com.easy.easyedit.model.EVolume
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

class DeleteVolumeLongClickListener(val adapter: RecycleRecyclerAdapter, val volume: EVolume, val item: ERecycle):
    View.OnLongClickListener  {
    override fun onLongClick(v: View?): Boolean {
        adapter.mContext.alert(Appcompat){
            this.message = "确定要删除\"${volume.name}\"吗?"
            negativeButton(R.string.cancel){}
            positiveButton(R.string.confirm){
                adapter.deleteVolume(item, volume)
            }
        }.show()
        // Returning true consumes the press so no ordinary click follows.
        return true
    }
}
