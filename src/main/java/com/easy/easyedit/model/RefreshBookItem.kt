/*
 * An Event subclass carrying only a book id as a Long.
 */
package com.easy.easyedit.model

class RefreshBookItem(val bookId: Long) : Event()
