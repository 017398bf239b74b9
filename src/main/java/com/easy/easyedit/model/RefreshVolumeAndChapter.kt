/*
 * An Event subclass whose sole payload is a book id (Long).
 */
package com.easy.easyedit.model

class RefreshVolumeAndChapter(val bookId: Long) : Event()
