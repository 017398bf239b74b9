/*
 * Robolectric tests of BookActivity: each test seeds a book, opens it with its id in the bookID
 * extra, and drives the volume and chapter list and the notes list through menus, dialogs and
 * clicks. Each step is checked twice, against the ObjectBox rows and against the rows on screen.
 * The activity is torn down after every test.
 */
package com.easy.easyedit

import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.easy.easyedit.application.App
import com.easy.easyedit.model.EBook
import com.easy.easyedit.model.EBookExt
import com.easy.easyedit.model.EBookExt_
import com.easy.easyedit.model.EChapter
import com.easy.easyedit.model.EChapter_
import com.easy.easyedit.model.ERecycle
import com.easy.easyedit.model.EVolume
import com.easy.easyedit.model.EVolume_
import com.easy.easyedit.ui.activity.BookActivity
import com.easy.easyedit.ui.activity.EditActivity
import com.easy.easyedit.ui.fragment.BookExtFragment
import com.easy.easyedit.ui.fragment.VolumeAndChapterFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Date

/** The book screen, its volumes and chapters, its notes. */
@RunWith(RobolectricTestRunner::class)
class BookScreenTest {
    /**
     * Set by open, which every test must call before close runs.
     */
    private lateinit var controller: ActivityController<BookActivity>
    private val store get() = App.app.boxStore

    /**
     * Runs the full pause, stop and destroy path, then calls settle before the next test.
     */
    @After
    fun close() = controller.pause().stop().destroy().let { settle() }

    private fun open(book: EBook): BookActivity {
        val intent = Intent(App.app, BookActivity::class.java).putExtra("bookID", book.id)
        controller = Robolectric.buildActivity(BookActivity::class.java, intent).setup()
        settle()
        return controller.get()
    }

    /**
     * Finds the list inside the first fragment of the given class; item animations are turned off
     * and the list is laid out 1080 by 4000 pixels so every row exists as a child for the lookups
     * below.
     */
    private fun BookActivity.list(fragment: Class<*>): RecyclerView = supportFragmentManager.fragments
        .first { fragment.isInstance(it) }.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        .also { settle(); it.itemAnimator = null; it.layoutTo(4000) }

    private fun RecyclerView.layoutTo(height: Int) {
        // Exact specs force this size whatever the parent would give.
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, height)
    }

    /**
     * Reads only laid-out children and skips rows without the view, so volume and chapter rows in
     * one list can be told apart.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /**
     * Matches a row by its volume, chapter or note title, and throws if no laid-out row has it.
     */
    private fun RecyclerView.row(text: String): View = (0 until childCount).map { getChildAt(it) }
        .first { row -> listOf(R.id.volumeTitle, R.id.chapterTitle, R.id.extTitle).any { row.findViewById<TextView>(it)?.text == text } }

    private fun dialogField(id: Int): EditText = ShadowDialog.getLatestDialog().findViewById(id)

    private fun dialogMessage(): String = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    private fun confirm() = latestAlert().clickButton(BUTTON_POSITIVE)

    /**
     * Live volumes of this book in sequence order, which the volume moves change.
     */
    private fun volumes(book: EBook) = store.boxFor(EVolume::class.java).query().equal(EVolume_.bookId, book.id)
        .equal(EVolume_.recycled, false).order(EVolume_.sequence).build().find().map { it.name }

    /**
     * Live chapters of all books in sequence order.
     */
    private fun chapters() = store.boxFor(EChapter::class.java).query().equal(EChapter_.recycled, false)
        .order(EChapter_.sequence).build().find().map { it.title }

    private fun notes() = store.boxFor(EBookExt::class.java).query().equal(EBookExt_.recycled, false)
        .order(EBookExt_.sequence).build().find()

    /**
     * The given time becomes the note's creation Date; in bookNotes, 1000 then 2000 give the
     * starting order 人物, 地图.
     */
    private fun note(book: EBook, title: String, time: Long) = store.boxFor(EBookExt::class.java)
        .put(EBookExt(Date(time)).apply { this.title = title; this.book.target = book })

    /**
     * Counts recycle entries of one type: the tests count 3 after a chapter delete, 2 after a
     * volume delete and 4 after a note delete.
     */
    private fun recycled(type: Long) = store.boxFor(ERecycle::class.java).all.filter { it.type == type }.size

    @Test
    fun openBookListsItsDataAndAddsVolumeAndNote() {
        val book = seedBook("长篇", "一二三", "四五")
        note(book, "人物设定", 1000)
        val activity = open(book)
        assertEquals("长篇", activity.findViewById<Toolbar>(R.id.toolBar).title)
        assertEquals(listOf("第一卷"), activity.list(VolumeAndChapterFragment::class.java).texts(R.id.volumeTitle))
        // The volume row shows its chapter count, 2章 for the two chapters seeded.
        assertEquals(listOf("2章"), activity.list(VolumeAndChapterFragment::class.java).texts(R.id.chapterCount))
        assertEquals(listOf("人物设定"), activity.list(BookExtFragment::class.java).texts(R.id.extTitle))

        shadowOf(activity).clickMenuItem(R.id.item_addVolume)
        confirm()
        // Confirming with an empty title is refused with the title_is_empty toast and adds
        // nothing.
        assertEquals(activity.getString(R.string.title_is_empty), ShadowToast.getTextOfLatestToast())
        shadowOf(activity).clickMenuItem(R.id.item_addVolume)
        dialogField(R.id.volumeTitle).setText("第二卷")
        dialogField(R.id.volumeDesc).setText("后半")
        confirm()
        assertEquals(listOf("第一卷", "第二卷"), volumes(book))
        assertEquals(listOf("第一卷", "第二卷"), activity.list(VolumeAndChapterFragment::class.java).texts(R.id.volumeTitle))
        assertTrue(activity.list(VolumeAndChapterFragment::class.java).texts(R.id.volumeDesc).contains("后半"))

        shadowOf(activity).clickMenuItem(R.id.item_addExt)
        dialogField(R.id.extTitle).setText("世界观")
        confirm()
        assertEquals(listOf("人物设定", "世界观"), notes().map { it.title })
        // The new note is linked to the open book.
        assertEquals(book.id, notes()[1].book.targetId)
        assertEquals(listOf("人物设定", "世界观"), activity.list(BookExtFragment::class.java).texts(R.id.extTitle))
    }

    @Test
    fun volumesAndChapters() {
        val book = seedBook("长篇", "一二三", "四五")
        // Dated 10 ms later so that it sorts after 第一卷.
        store.boxFor(EVolume::class.java).put(EVolume(Date(System.currentTimeMillis() + 10)).apply { name = "第二卷"; this.book.target = book })
        val activity = open(book)
        var rv = activity.list(VolumeAndChapterFragment::class.java)
        // expand, collapse
        rv.row("第一卷").performClick(); rv = activity.list(VolumeAndChapterFragment::class.java)
        assertEquals(listOf("第1章", "第2章"), rv.texts(R.id.chapterTitle))
        // the sticky head shows the volume whose chapters are at the top, and hides when it is back
        val sticky = activity.findViewById<View>(R.id.stickyContainer)
        val rowHeight = rv.getChildAt(0).height
        // The list is shrunk to two rows, scrolled one pixel past the first, then drawn into a
        // 1-by-1 bitmap so the drawing pass runs before the sticky head is checked.
        rv.layoutTo(rowHeight * 2); rv.scrollBy(0, rowHeight + 1); rv.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        assertEquals(View.VISIBLE, sticky.visibility)
        assertEquals("第一卷", sticky.findViewById<TextView>(R.id.volumeTitle).text.toString())
        // Scrolling back four rows is more than was scrolled down, so the list is at its top and
        // the head is hidden.
        rv.scrollBy(0, -rowHeight * 4); rv.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        assertEquals(View.INVISIBLE, sticky.visibility)
        // The list is fetched again after each change, which lays it out at full height once more.
        rv = activity.list(VolumeAndChapterFragment::class.java)
        rv.row("第一卷").performClick(); rv = activity.list(VolumeAndChapterFragment::class.java)
        assertEquals(emptyList<String>(), rv.texts(R.id.chapterTitle))

        // add a chapter: 第3章 offered, an empty title refused, then the editor opens on the new one
        rv.row("第一卷").findViewById<View>(R.id.addChapter).performClick()
        // The offered title counts on from the two seeded chapters, so it is 第3章.
        assertEquals("第3章", dialogField(R.id.chapterTitle).text.toString())
        dialogField(R.id.chapterTitle).setText("")
        confirm()
        assertEquals(activity.getString(R.string.title_is_empty), ShadowToast.getTextOfLatestToast())
        rv = activity.list(VolumeAndChapterFragment::class.java)
        rv.row("第一卷").findViewById<View>(R.id.addChapter).performClick()
        confirm()
        val added = store.boxFor(EChapter::class.java).query().equal(EChapter_.title, "第3章").build().findFirst()!!
        // Confirming stores the chapter and starts EditActivity with the new chapter's id.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(EditActivity::class.java.name, started.component!!.className)
        assertEquals(added.id, started.getLongExtra("chapterID", 0))
        assertEquals(listOf("第1章", "第2章", "第3章"), activity.list(VolumeAndChapterFragment::class.java).texts(R.id.chapterTitle))

        // chapter menu: rename, refused up at the first row, down, refused down at the last row, delete
        fun chapterMenu(title: String, which: Int) {
            // Items in the long-press menu are used as 0 rename, 1 up, 2 down, 3 delete.
            activity.list(VolumeAndChapterFragment::class.java).row(title).performLongClick()
            latestAlert().clickItem(which)
        }
        chapterMenu("第1章", 0)
        dialogField(R.id.chapterTitle).setText("序章")
        confirm()
        chapterMenu("序章", 1)
        assertEquals("已经是第一项了", ShadowToast.getTextOfLatestToast())
        chapterMenu("序章", 2)
        // Moving 序章 down swaps it with 第2章.
        assertEquals(listOf("第2章", "序章", "第3章"), chapters())
        // the moved chapter opens the editor with the row it has now
        val movedRow = activity.list(VolumeAndChapterFragment::class.java).let { it.getChildAdapterPosition(it.row("序章").also(View::performClick)) }
        // Tapping the moved row must pass its current adapter position as index, not the one it
        // had before the move.
        assertEquals(movedRow, shadowOf(activity).nextStartedActivity.getIntExtra("index", -1))
        chapterMenu("第3章", 2)
        assertEquals("已经是最后一项了", ShadowToast.getTextOfLatestToast())
        chapterMenu("第3章", 1)
        assertEquals(listOf("第2章", "第3章", "序章"), chapters())
        chapterMenu("第2章", 3)
        // Delete asks for confirmation; then the chapter leaves the live list and one type 3
        // recycle entry is written.
        confirm()
        assertEquals(listOf("第3章", "序章"), chapters())
        assertEquals(1, recycled(3))

        // volume menu: rename with description, down, up, refused delete while it has chapters, delete
        fun volumeMenu(name: String, which: Int) {
            // The volume menu opens from the row's editVolume button and uses the same item order
            // as the chapter menu.
            activity.list(VolumeAndChapterFragment::class.java).row(name).findViewById<View>(R.id.editVolume).performClick()
            latestAlert().clickItem(which)
        }
        volumeMenu("第一卷", 0)
        // both fields take their share of the row
        listOf(R.id.volumeTitle, R.id.volumeDesc).map(::dialogField).forEach { assertTrue(it.width * 3 > (it.parent as View).width) }
        dialogField(R.id.volumeTitle).setText("上卷")
        dialogField(R.id.volumeDesc).setText("开端")
        confirm()
        assertEquals("开端", store.boxFor(EVolume::class.java).query().equal(EVolume_.name, "上卷").build().findFirst()!!.description)
        // A volume with a description shows its description view.
        assertEquals(View.VISIBLE, activity.list(VolumeAndChapterFragment::class.java).row("上卷").findViewById<View>(R.id.volumeDesc).visibility)
        volumeMenu("上卷", 1)
        assertEquals("已经是第一项了", ShadowToast.getTextOfLatestToast())
        volumeMenu("上卷", 2)
        assertEquals(listOf("第二卷", "上卷"), volumes(book))
        assertEquals(listOf("第二卷", "上卷"), activity.list(VolumeAndChapterFragment::class.java).texts(R.id.volumeTitle))
        volumeMenu("上卷", 1)
        assertEquals(listOf("上卷", "第二卷"), volumes(book))
        volumeMenu("上卷", 3)
        // A volume that still holds chapters is not deleted; a message says so instead.
        assertEquals("该卷下已有章节，不可删除", dialogMessage())
        volumeMenu("第二卷", 3)
        // 第二卷 has no chapters, so its delete goes through after confirming and writes one type 2
        // entry.
        confirm()
        assertEquals(listOf("上卷"), volumes(book))
        assertEquals(1, recycled(2))
    }

    @Test
    fun bookNotes() {
        val book = seedBook("长篇")
        note(book, "人物", 1000)
        note(book, "地图", 2000)
        val activity = open(book)
        fun row(title: String) = activity.list(BookExtFragment::class.java).row(title)
        // open / close the content, then edit it
        val content = row("人物").findViewById<TextView>(R.id.extContent)
        // The starting visibility is read first, so the check holds whether the content starts
        // shown or hidden.
        val shown = content.visibility
        (row("人物") as ViewGroup).getChildAt(0).performClick()
        assertEquals(if (shown == View.GONE) View.VISIBLE else View.GONE, content.visibility)
        (row("人物") as ViewGroup).getChildAt(0).performClick()
        assertEquals(shown, content.visibility)
        // Tapping the content opens an edit dialog whose field reuses the extTitle id; its text
        // becomes the note's content.
        content.performClick()
        dialogField(R.id.extTitle).setText("主角：林")
        confirm()
        assertEquals("主角：林", notes()[0].content)
        assertEquals("主角：林", content.text.toString())

        fun menu(title: String, which: Int) {
            (row(title) as ViewGroup).getChildAt(0).performLongClick()
            latestAlert().clickItem(which)
        }
        menu("人物", 0)
        dialogField(R.id.extTitle).setText("角色")
        dialogField(R.id.extDesc).setText("主要人物")
        confirm()
        assertEquals("主要人物", notes()[0].description)
        // A note with a description gives its description view a non-zero height.
        assertTrue(row("角色").findViewById<View>(R.id.extDesc).layoutParams.height != 0)
        menu("角色", 1)
        assertEquals("已经是第一项了", ShadowToast.getTextOfLatestToast())
        menu("角色", 2)
        assertEquals(listOf("地图", "角色"), notes().map { it.title })
        assertEquals(listOf("地图", "角色"), activity.list(BookExtFragment::class.java).texts(R.id.extTitle))
        menu("角色", 2)
        assertEquals("已经是最后一项了", ShadowToast.getTextOfLatestToast())
        menu("地图", 3)
        // The deleted note leaves both the store and the list, and one type 4 entry is written.
        confirm()
        assertEquals(listOf("角色"), notes().map { it.title })
        assertEquals(1, recycled(4))
        assertEquals(listOf("角色"), activity.list(BookExtFragment::class.java).texts(R.id.extTitle))
    }
}
