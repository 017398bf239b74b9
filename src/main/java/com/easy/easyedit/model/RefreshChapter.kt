package com.easy.easyedit.model

/**
 * index is the chapter's position in the volume list's flat data; chapterID the row to reload.
 */
class RefreshChapter(val index: Int, val chapterID: Long) : Event()
