/*
 * An Event subclass that carries one EBook as its payload.
 */
package com.easy.easyedit.model

class AddBookEvent(val book: EBook) : Event()
