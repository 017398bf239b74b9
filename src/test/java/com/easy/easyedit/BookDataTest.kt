/*
 * Robolectric tests of the book list on MainActivity and the data behind it: reordering books from
 * the long-press menu, exporting a book as text, notes and a gzip JSON file into a backup folder,
 * and how relations, fields and recycled flags persist in the box store. Each test seeds books,
 * starts MainActivity, then checks toasts, files or stored rows.
 */
package com.easy.easyedit

import android.os.Environment
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.easy.easyedit.application.App
import com.easy.easyedit.model.EBook
import com.easy.easyedit.model.EBookExt
import com.easy.easyedit.model.EBook_
import com.easy.easyedit.model.EChapter
import com.easy.easyedit.model.EChapter_
import com.easy.easyedit.model.ERecycle
import com.easy.easyedit.model.EVolume
import com.easy.easyedit.ui.activity.MainActivity
import com.easy.easyedit.ui.widget.BottomDialog
import com.easy.easyedit.util.TxtUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Date
import java.util.zip.GZIPInputStream

/** Moving books up / down, the exports, and the storage rules the lists rest on. */
@RunWith(RobolectricTestRunner::class)
class BookDataTest {
    /**
     * A getter, so every use reads the store of the current App instance.
     */
    private val store get() = App.app.boxStore
    private val backup get() = File(Environment.getExternalStorageDirectory(), "Download/Easy写作/backup")

    @Before
    fun mount() {
        // External storage is marked mounted before each test so the exports have a place to
        // write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }

    private fun MainActivity.row(position: Int) = findViewById<RecyclerView>(R.id.worksRecyclerView).rowAt(position)

    /**
     * Book names in sequence order, which is the order the move actions change.
     */
    private fun orderedNames() = store.boxFor(EBook::class.java).query().order(EBook_.sequence).build().find().map { it.name }

    @Test
    fun moveUpAndDownKeepsOrder() {
        seedBook("甲")
        // Two milliseconds apart keeps the two books' creation times distinct, so the list starts
        // as 甲 then 乙.
        Thread.sleep(2)
        seedBook("乙")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        main.row(0).performLongClick()
        // Item 1 of the long-press menu moves a book up; on the first row it is refused with a
        // toast.
        latestAlert().clickItem(1)
        assertEquals("已经是第一项了", ShadowToast.getTextOfLatestToast())
        main.row(1).performLongClick()
        latestAlert().clickItem(1)
        assertEquals(listOf("乙", "甲"), orderedNames())
        main.row(1).performLongClick()
        // Item 2 moves a book down; on the last row it is refused the same way.
        latestAlert().clickItem(2)
        assertEquals("已经是最后一项了", ShadowToast.getTextOfLatestToast())
        main.row(0).performLongClick()
        latestAlert().clickItem(2)
        assertEquals(listOf("甲", "乙"), orderedNames())
    }

    @Test
    fun exportsTxtNotesAndEt() {
        val book = seedBook("风", "第一段\n第二段")
        store.boxFor(EBookExt::class.java).put(EBookExt(Date()).apply {
            title = "人物"; description = "主角"; content = "小明"; this.book.target = book
        })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // Each pass reopens the book's bottom menu and taps entries 0, 1 and 3; the files checked
        // below are what those taps leave in the backup folder.
        for (row in listOf(0, 1, 3)) {
            main.row(0).findViewById<ImageView>(R.id.bookMore).performClick()
            // The dialog's content view holds the LinearLayout of rows, so its children are the
            // menu items in order.
            val rows = (latestDialog() as BottomDialog).findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
            rows.getChildAt(row).performClick()
            settle()
        }
        val files = backup.listFiles()!!.sortedBy { it.name }
        val txt = files.single { it.name.startsWith("《风》- ") && it.name.endsWith(".txt") }.readText()
        // The text export uses CRLF line ends and tab-indented header lines, and splits the
        // chapter content into lines under volume and chapter markers.
        assertTrue(txt.contains("\t书名:《风》\r\n\t作者:作者\r\n") && txt.contains("<卷:第一卷>\r\n<章:第1章>\r\n第一段\r\n第二段\r\n"))
        val notes = files.single { it.name.startsWith("《风》作品相关") }.readText()
        assertTrue(notes.contains("<人物>\r\n*主角*\r\n小明\r\n"))
        val et = files.single { it.name.endsWith(".et") }
        // The .et file is gzip-compressed JSON holding the book, its volumes with their chapters,
        // and its notes.
        val json = JSONObject(GZIPInputStream(et.inputStream()).reader().readText())
        assertEquals("风", json.getJSONObject("book").getString("bookName"))
        val chapter = json.getJSONArray("volumes").getJSONObject(0).getJSONArray("chapters").getJSONObject(0).getJSONObject("chapter")
        assertEquals("第一段\n第二段", chapter.getString("content"))
        assertEquals("人物", json.getJSONArray("bookExts").getJSONObject(0).getJSONObject("bookExt").getString("extName"))
        assertEquals(1, json.getInt("v"))

        // An unknown book ends in the failure toast and the error log.
        TxtUtil.saveBook(main, 9999)
        assertEquals("保存失败！", ShadowToast.getTextOfLatestToast())
        assertTrue(File(Environment.getExternalStorageDirectory(), "${main.packageName}/logs/error.log").readText().contains("NullPointerException"))
    }

    @Test
    fun relationsAndFieldsSurviveReloadAndRecycledIsFiltered() {
        val book = seedBook("书", "正文")
        val chapter = store.boxFor(EChapter::class.java).query().build().findFirst()!!
        // Reading the chapter again by id checks that its relations, creation time and recycled
        // flag come back from storage.
        val again = store.boxFor(EChapter::class.java).get(chapter.id)
        assertEquals("书", again.book.target.name)
        assertEquals("第一卷", again.volume.target.name)
        assertEquals(chapter.created, again.created)
        assertEquals(false, again.recycled)
        assertEquals(1, store.boxFor(EVolume::class.java).get(again.volume.targetId).chapters.size)
        store.boxFor(ERecycle::class.java).put(ERecycle(Date(), 3, chapter.id))
        // The recycle type is stored as a Long and reads back as 3L.
        assertEquals(3L, store.boxFor(ERecycle::class.java).all.single().type)

        again.recycled = true
        store.boxFor(EChapter::class.java).put(again)
        // Once marked recycled, the book's only chapter drops out of a query that filters on
        // recycled being false.
        val visible = store.boxFor(EChapter::class.java).query().equal(EChapter_.bookId, book.id).equal(EChapter_.recycled, false).build().find()
        assertTrue(visible.isEmpty())
        book.recycled = true
        store.boxFor(EBook::class.java).put(book)
        seedBook("留下")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // With the first book recycled, 留下 is the only book listed: it takes row 0 and the adapter
        // holds one item.
        assertEquals("留下", main.row(0).findViewById<TextView>(R.id.title).text.toString())
        assertEquals(1, main.findViewById<RecyclerView>(R.id.worksRecyclerView).adapter!!.itemCount)
    }
}
