package com.easy.easyedit.model

import java.util.Date

/** 回收站记录: type is a DataType code, itemID the recycled row's id. */
class ERecycle() {
    var id: Long = 0
    var created: Date? = null
    var type: Long? = null
    var itemID: Long? = null

    constructor(created: Date?, type: Long?, itemID: Long?) : this() {
        this.created = created
        this.type = type
        this.itemID = itemID
    }
}
