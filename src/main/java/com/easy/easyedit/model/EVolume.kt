/*
 * ObjectBox entity for one volume: name and description, a to-one link to its book and a to-many
 * list of its chapters. recycled marks it as in the bin. The dated constructor gives created,
 * sequence and modified one time.
 */
package com.easy.easyedit.model

import io.objectbox.BoxStore
import io.objectbox.relation.ToMany
import io.objectbox.relation.ToOne
import java.util.Date

/** 分卷 */
class EVolume() {
    var id: Long = 0
    var sequence: Date? = null
    var created: Date? = null
    var modified: Date? = null
    var recycled: Boolean? = false
    var name: String? = null
    var description: String? = null
    var book: ToOne<EBook> = ToOne(this, EVolume_.book)
    var chapters: ToMany<EChapter> = ToMany(this, EVolume_.chapters)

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
