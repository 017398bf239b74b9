package com.easy.easyedit.model

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The expandable volume row (item type 10); its sub items are the volume's ChapterItems.
 */
class VolumeItem(var volume: EVolume) : AbstractExpandableItem<ChapterItem>(), MultiItemEntity {
    override fun getItemType(): Int =
        10

    override fun getLevel(): Int =
        0
}
