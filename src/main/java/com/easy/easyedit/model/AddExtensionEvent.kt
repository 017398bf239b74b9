/*
 * An Event subclass that carries one EBookExt as its payload.
 */
package com.easy.easyedit.model

class AddExtensionEvent(val bookExt: EBookExt) : Event()
