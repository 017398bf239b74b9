package com.easy.easyedit.model

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.easy.easyedit.adapter.VolumeRecyclerAdapter

/**
 * The expandable volume row; its sub items are the volume's ChapterItems.
 */
class VolumeItem(var volume: EVolume) : AbstractExpandableItem<ChapterItem>(), MultiItemEntity {
    override fun getItemType(): Int =
        VolumeRecyclerAdapter.TYPE_VOLUME

    override fun getLevel(): Int =
        0
}
