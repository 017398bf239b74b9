package com.easy.easyedit.model

/** One day's writing time (ms) and count; created is the day as "yyyy-MM-dd". */
class EAnalytics() {
    var id: Long = 0
    var created: String? = null
    var totalTime: Long? = 0
    var totalCount: Long? = 0

    constructor(created: String) : this() {
        this.created = created
    }

    fun addTime(time: Long) {
        totalTime = (totalTime ?: 0) + time
    }

    fun addCount(count: Int) {
        totalCount = (totalCount ?: 0) + count
    }
}
