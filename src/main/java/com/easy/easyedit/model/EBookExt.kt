/*
 * ObjectBox entity for one of a book's notes: title, description and text, linked to its book by a
 * to-one relation. recycled marks it as in the bin. The dated constructor gives created, sequence
 * and modified one time.
 */
package com.easy.easyedit.model

import io.objectbox.BoxStore
import io.objectbox.relation.ToOne
import java.util.Date

/** 作品相关 */
class EBookExt() {
    var id: Long = 0
    var sequence: Date? = null
    var created: Date? = null
    var modified: Date? = null
    var recycled: Boolean? = false
    var description: String? = null
    var title: String? = null
    var content: String? = null
    var book: ToOne<EBook> = ToOne(this, EBookExt_.book)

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
