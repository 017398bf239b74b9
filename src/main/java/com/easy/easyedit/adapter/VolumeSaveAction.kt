/*
 * Writes the dialog's two fields back into the listener's volume, marks it modified, and puts it
 * into the box obtained for EVolume. It then redraws that one row of the list.
 */
package com.easy.easyedit.adapter

import android.content.DialogInterface
import android.widget.EditText
import com.easy.easyedit.model.EVolume
import com.easy.easyedit.util.boxFor
import kotlin.jvm.internal.Ref

class VolumeSaveAction(private val outer: VolumeItemClickListener,
                       private val etVolumeName: Ref.ObjectRef<EditText?>,
                       private val etVolumeDesc: Ref.ObjectRef<EditText?>)
    : Function1<DialogInterface, Unit> {
    override fun invoke(dialog: DialogInterface) {
        val volume = outer.item.volume
        // An empty ref or empty text yields null or an empty string, and that value replaces the
        // stored name.
        volume.name = etVolumeName.element?.text?.toString()
        volume.description = etVolumeDesc.element?.text?.toString()
        volume.modify()

        outer.adapter.mContext.boxFor(EVolume::class.java)
                .put(volume)
        // Only the row at the captured position is refreshed, so the list shows the new name
        // without rebinding every row.
        outer.adapter.notifyItemChanged(outer.position)
    }
}
