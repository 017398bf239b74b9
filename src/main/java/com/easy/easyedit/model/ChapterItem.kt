package com.easy.easyedit.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A multi-type adapter must register a layout for item type 11.
 */
class ChapterItem(var chapter: EChapter) : MultiItemEntity {
    override fun getItemType(): Int =
        11
}
