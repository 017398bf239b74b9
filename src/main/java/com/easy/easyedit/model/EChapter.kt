/*
 * ObjectBox entity for one chapter: title and text, with to-one links to its volume and its book.
 * recycled marks it as in the bin. The dated constructor gives created, sequence and modified one
 * time.
 */
package com.easy.easyedit.model

import io.objectbox.BoxStore
import io.objectbox.relation.ToOne
import java.util.Date

/** 章节 */
class EChapter() {
    var id: Long = 0
    var sequence: Date? = null
    var created: Date? = null
    var modified: Date? = null
    var recycled: Boolean? = false
    var title: String? = null
    var content: String? = null
    var volume: ToOne<EVolume> = ToOne(this, EChapter_.volume)
    var book: ToOne<EBook> = ToOne(this, EChapter_.book)

    @JvmField
    var __boxStore: BoxStore? = null

    constructor(created: Date) : this() {
        this.created = created
        sequence = created
        modified = created
    }

    fun modify() {
        modified = Date()
    }
}
