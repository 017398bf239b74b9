/*
 * An Event subclass that carries one EVolume as its payload.
 */
package com.easy.easyedit.model

class AddVolumeEvent(val volume: EVolume) : Event()
