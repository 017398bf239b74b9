package com.easy.easyedit.model

import io.objectbox.BoxStore
import io.objectbox.relation.ToMany
import java.util.Date

/** 书籍 */
class EBook() {
    var id: Long = 0
    var sequence: Date? = null
    var created: Date? = null
    var modified: Date? = null
    var recycled: Boolean? = false
    var name: String? = null
    var author: String? = null
    var cover: String? = null
    var locked: Boolean = false
    var volumes: ToMany<EVolume> = ToMany(this, EBook_.volumes)
    var bookExtensions: ToMany<EBookExt> = ToMany(this, EBook_.bookExtensions)

    @JvmField
    var __boxStore: BoxStore? = null

    /** The creation time is also the sequence, so a new book lists after the older ones. */
    constructor(created: Date) : this() {
        this.created = created
        sequence = created
        modified = created
    }

    fun modify() {
        modified = Date()
    }
}
