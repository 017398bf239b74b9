/*
 * Drives RecycleActivity over one seeded book together with its volume, chapter and a note. The
 * recycle helper flags each entity as recycled and files an ERecycle entry with a type from 1 to 4
 * and a time. The test then reads the rows shown, restores one, deletes one, restores all and
 * clears all, checking the rows and the ObjectBox store after each step.
 */
package com.easy.easyedit

import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.easy.easyedit.application.App
import com.easy.easyedit.model.EBook
import com.easy.easyedit.model.EBookExt
import com.easy.easyedit.model.EChapter
import com.easy.easyedit.model.ERecycle
import com.easy.easyedit.model.EVolume
import com.easy.easyedit.model.LoadRecycleEvent
import com.easy.easyedit.ui.activity.RecycleActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Date

/** The recycle bin lists, restores and deletes recycled books, volumes, chapters and notes. */
@RunWith(RobolectricTestRunner::class)
class RecycleBinTest {
    /**
     * A getter, so App.app's store is read on each use.
     */
    private val store get() = App.app.boxStore

    /** Marks every item recycled and files its entries, one second apart in the given order. */
    private fun recycle(vararg items: Any) = items.forEachIndexed { i, item ->
        val (type, id) = when (item) {
            is EBook -> 1L to item.also { it.recycled = true }.id
            is EVolume -> 2L to item.also { it.recycled = true }.id
            is EChapter -> 3L to item.also { it.recycled = true }.id
            else -> 4L to (item as EBookExt).also { it.recycled = true }.id
        }
        // The box is chosen by the item's runtime class, so one call stores any of the four entity
        // types.
        store.boxFor(item.javaClass).put(item)
        store.boxFor(ERecycle::class.java).put(ERecycle(Date(System.currentTimeMillis() - 10000 + i * 1000), type, id))
    }

    /** The rows the list shows after its own layout pass. */
    private fun RecycleActivity.rows(): List<View> = findViewById<RecyclerView>(R.id.recycleRecyclerView).let { rv ->
        rv.itemAnimator = null
        settle()
        (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun listRestoreDeleteRestoreAllClearAll() {
        val book = seedBook("旧作", "正文")
        val volume = store.boxFor(EVolume::class.java).all[0]
        val chapter = store.boxFor(EChapter::class.java).all[0]
        val note = EBookExt(Date()).apply { title = "设定"; this.book.target = book }
        store.boxFor(EBookExt::class.java).put(note)
        recycle(chapter, volume, note, book)
        val controller = Robolectric.buildActivity(RecycleActivity::class.java).setup()
        val activity = controller.get()
        val rows = activity.rows()
        assertEquals(listOf("旧作", "设定", "第一卷", "第1章"), rows.map { it.text(R.id.recycleName) })
        // Types 1 to 4 show as 作品, 作品相关, 分卷 and 章节.
        assertEquals(listOf("作品", "作品相关", "分卷", "章节"), rows.map { it.text(R.id.recycleType) })

        // restore the note: back among its book's notes, its entry gone
        rows[1].performClick()
        latestAlert().clickButton(BUTTON_POSITIVE)
        assertEquals(false, store.boxFor(EBookExt::class.java)[note.id].recycled)
        assertEquals(listOf("旧作", "第一卷", "第1章"), activity.rows().map { it.text(R.id.recycleName) })

        // delete the book for good; its volume and chapter still list
        activity.rows()[0].performLongClick()
        latestAlert().clickButton(BUTTON_POSITIVE)
        assertNull(store.boxFor(EBook::class.java)[book.id])
        assertEquals(listOf("第一卷", "第1章"), activity.rows().map { it.text(R.id.recycleName) })

        // restore all
        shadowOf(activity).clickMenuItem(R.id.item_replyAll)
        latestAlert().clickButton(BUTTON_POSITIVE)
        assertEquals(0, store.boxFor(ERecycle::class.java).count())
        assertFalse(store.boxFor(EVolume::class.java)[volume.id].recycled!!)
        assertFalse(store.boxFor(EChapter::class.java)[chapter.id].recycled!!)
        assertEquals(0, activity.rows().size)
        shadowOf(activity).clickMenuItem(R.id.item_replyAll)
        assertEquals("暂无内容可还原！", ShadowToast.getTextOfLatestToast())

        // clear all
        recycle(chapter, volume)
        EventBus.getDefault().post(LoadRecycleEvent())
        assertEquals(2, activity.rows().size)
        // Clear-all removes the entries and deletes the volume and chapter from their boxes. A
        // second attempt only shows the nothing-to-clear toast.
        shadowOf(activity).clickMenuItem(R.id.item_deleteAll)
        latestAlert().clickButton(BUTTON_POSITIVE)
        assertEquals(0, store.boxFor(ERecycle::class.java).count())
        assertEquals(0, store.boxFor(EVolume::class.java).count() + store.boxFor(EChapter::class.java).count())
        shadowOf(activity).clickMenuItem(R.id.item_deleteAll)
        assertEquals("暂无内容可清空！", ShadowToast.getTextOfLatestToast())
        // The activity is taken through pause, stop and destroy at the end, since this class has
        // no @After teardown.
        controller.pause().stop().destroy()
    }
}
