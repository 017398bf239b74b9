package com.easy.easyedit

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.easy.easyedit.application.App
import com.easy.easyedit.model.EBook
import com.easy.easyedit.model.EChapter
import com.easy.easyedit.model.EVolume
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/** Runs the main looper and gives background work (doAsync, BACKGROUND events) time to post back. */
fun settle(rounds: Int = 8) {
    repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Lays the list out at a phone's size and returns the row view at [position]. */
fun RecyclerView.rowAt(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    settle()
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

fun latestAlert(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

fun AlertDialog.messageText(): String = findViewById<TextView>(android.R.id.message)?.text.toString()

/** Taps row [index] of a list dialog (Context.list). */
fun AlertDialog.clickItem(index: Int) {
    shadowOf(listView).performItemClick(index)
    settle()
}

fun AlertDialog.clickButton(which: Int) {
    getButton(which).performClick()
    settle()
}

/** A stored book; with [chapterContents] it gets one volume holding one chapter per content. */
fun seedBook(name: String, vararg chapterContents: String): EBook {
    val store = App.app.boxStore
    val book = EBook(Date()).apply { this.name = name; author = "作者" }
    store.boxFor(EBook::class.java).put(book)
    if (chapterContents.isNotEmpty()) {
        val volume = EVolume(Date()).apply { this.name = "第一卷"; this.book.target = book }
        store.boxFor(EVolume::class.java).put(volume)
        chapterContents.forEachIndexed { i, text ->
            store.boxFor(EChapter::class.java).put(EChapter(Date(System.currentTimeMillis() + i)).apply {
                title = "第${i + 1}章"; content = text; this.volume.target = volume; this.book.target = book
            })
        }
    }
    return book
}
