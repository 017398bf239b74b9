package com.easy.easyedit.model

/**
 * Asks the recycle bin to query its entries again.
 */
class LoadRecycleEvent : Event()
