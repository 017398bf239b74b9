package com.easy.easyedit.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.easy.easyedit.adapter.VolumeRecyclerAdapter

/**
 * A chapter row under its volume in the volume list.
 */
class ChapterItem(var chapter: EChapter) : MultiItemEntity {
    override fun getItemType(): Int =
        VolumeRecyclerAdapter.TYPE_CHAPTER
}
