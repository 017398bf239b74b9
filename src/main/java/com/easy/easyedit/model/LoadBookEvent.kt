package com.easy.easyedit.model

/**
 * Asks the book list to query its books again.
 */
class LoadBookEvent : Event()
