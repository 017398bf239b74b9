/*
 * Drives the chapter editor screen under Robolectric. Each test seeds a book through seedBook,
 * opens EditActivity on a stored chapter, then acts on views, menu items and dialogs. It checks
 * the ObjectBox store, the global Settings object and the views' colours and text. open keeps the
 * ActivityController in a field that close tears down after every test, so each test here calls
 * open once. The first test also registers the class itself on EventBus, so that RefreshChapter
 * posts land in a list it can read back.
 */
package com.easy.easyedit

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.text.style.BackgroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import com.easy.easyedit.application.App
import com.easy.easyedit.model.EAnalytics
import com.easy.easyedit.model.EChapter
import com.easy.easyedit.model.RefreshChapter
import com.easy.easyedit.model.Settings
import com.easy.easyedit.ui.activity.EditActivity
import com.easy.easyedit.ui.fragment.EditSettingBaseFragment
import com.easy.easyedit.ui.fragment.EditSettingOtherFragment
import com.easy.easyedit.ui.widget.BottomFragmentDialog
import com.flask.colorpicker.ColorPickerView
import com.xw.repo.BubbleSeekBar
import kotlinx.android.synthetic.main.activity_edit.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The editor and its settings dialog. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorTest {
    /**
     * Set only by open and used by close; it is lateinit, so a test that never called open would
     * fail in close.
     */
    private lateinit var controller: ActivityController<EditActivity>
    /**
     * Both the writer (onRefresh) and the reader in typingIsAutoSavedAndCounted go through
     * synchronized on this list itself.
     */
    private val refreshed = mutableListOf<RefreshChapter>()

    /**
     * Receives events only while typingIsAutoSavedAndCounted has the test registered, and records
     * each RefreshChapter in arrival order.
     */
    @Subscribe
    fun onRefresh(e: RefreshChapter) = synchronized(refreshed) { refreshed.add(e) }

    /**
     * Runs after every test and walks the activity through pause, stop and destroy; let only
     * chains settle after the lifecycle calls.
     */
    @After
    fun close() = controller.pause().stop().destroy().let { settle() }

    /**
     * Seeds a book named 书 whose chapter holds content, then launches EditActivity with that
     * chapter's id and index 1. The first test expects that index to show as the title 第1章.
     */
    private fun open(content: String): EditActivity {
        seedBook("书", content)
        // The same all.first() entry is read back later to check what the editor saved.
        val chapter = App.app.boxStore.boxFor(EChapter::class.java).all.first()
        val intent = Intent(App.app, EditActivity::class.java).putExtra("chapterID", chapter.id).putExtra("index", 1)
        controller = Robolectric.buildActivity(EditActivity::class.java, intent).setup()
        settle()
        return controller.get()
    }

    /**
     * Clicks an options-menu item through the activity's shadow, then settles before returning.
     */
    private fun EditActivity.menu(id: Int) = shadowOf(this).clickMenuItem(id).also { settle() }
    /**
     * The editor's current content as a plain String, without its spans.
     */
    private fun EditActivity.text() = undoEditText.text.toString()
    private fun EditActivity.color(id: Int) = ContextCompat.getColor(this, id)

    @Test
    fun typingIsAutoSavedAndCounted() {
        EventBus.getDefault().register(this)
        val a = open("　　开头")
        assertEquals("　　开头", a.text())
        assertEquals("第1章", a.supportActionBar!!.title)
        // A freshly opened chapter shows the GREEN status colour. An edit turns it red, and it is
        // GREEN again once the auto-save has run.
        assertEquals(a.color(R.color.GREEN), (a.status.background as ColorDrawable).color)

        a.undoEditText.text!!.append("新写的字")
        assertEquals(a.color(R.color.red), (a.status.background as ColorDrawable).color)
        // Moves the main looper's clock on by five seconds. The stored content, the RefreshChapter
        // post and the word count are all checked only after this wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        settle()
        val stored = App.app.boxStore.boxFor(EChapter::class.java).all.first()
        assertEquals("　　开头新写的字", stored.content)
        // Exactly one RefreshChapter is expected, carrying index 1 from the launch intent and the
        // stored chapter's id.
        assertEquals(listOf(1 to stored.id), synchronized(refreshed) { refreshed.map { it.index to it.chapterID } })
        // The four appended characters 新写的字 give a totalCount of 4 in the single EAnalytics row.
        assertEquals(4L, App.app.boxStore.boxFor(EAnalytics::class.java).all.single().totalCount)
        assertEquals(a.color(R.color.GREEN), (a.status.background as ColorDrawable).color)
        // From here on, further events no longer reach refreshed.
        EventBus.getDefault().unregister(this)

        // a destroy without finish (a configuration change) ends the old screen's auto-save
        controller.recreate()
        settle()
        // a still refers to the old, destroyed instance. Typing into its text box and waiting five
        // seconds must leave the stored content as it was.
        a.undoEditText.setText("　　旧的屏幕")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        settle()
        assertEquals("　　开头新写的字", App.app.boxStore.boxFor(EChapter::class.java).all.first().content)
    }

    @Test
    fun undoRedoFormatCountAndPunctuation() {
        val a = open("　　ab")
        a.undoEditText.text!!.append("c")
        // Undo takes back only the single appended c, and redo puts it back.
        a.menu(R.id.item_undo)
        assertEquals("　　ab", a.text())
        a.menu(R.id.item_redo)
        assertEquals("　　abc", a.text())

        a.undoEditText.setText("a b\n　c")
        a.menu(R.id.item_format)
        assertEquals("　　ab\n　　c", a.text())

        a.undoEditText.setText("　　中文 ab\n")
        a.menu(R.id.item_count)
        // Reads every row of the count dialog's list adapter as a String, in order.
        val items = latestAlert().listView.adapter.let { ad -> (0 until ad.count).map { ad.getItem(it).toString() } }
        assertEquals(listOf("字数　　　：4", "字符数　　：8", "中文字数　：2"), items)

        // the keys start Chinese; a key inserts at the caret, a pair leaves the caret inside
        a.undoEditText.setText("　　好")
        // The caret sits after the two leading spaces. The comma goes in at 2 and moves the caret
        // to 3, and the quote pair then fills 3–4 and leaves the caret at 4, between the two
        // quotes.
        a.undoEditText.setSelection(2)
        a.comma.performClick()
        a.doubleQuotes.performClick()
        assertEquals("　　，“”好", a.text())
        assertEquals(4, a.undoEditText.selectionStart)
        // After the language switch, the comma key shows the ASCII comma.
        a.lan_switch.performClick()
        assertEquals(",", a.comma.text.toString())
    }

    @Test
    fun searchStepsAndReplaces() {
        // "ab" occurs at offsets 2, 5 and 8, after the two leading full-width spaces.
        val a = open("　　ab-ab-ab")
        a.showSearchAndSwap()
        a.et_search_words.setText("ab")
        a.btn_search.performClick()
        // Pairs each BackgroundColorSpan's start with whether it is red, red marking the current
        // hit.
        fun marks() = a.undoEditText.text!!.let { t ->
            t.getSpans(0, t.length, BackgroundColorSpan::class.java).map { t.getSpanStart(it) to (it.backgroundColor == a.color(R.color.red)) }
        }
        // The search highlights all three hits, and only the first one is current.
        assertEquals(listOf(2 to true, 5 to false, 8 to false), marks().sortedBy { it.first })
        a.btn_previous.performClick() // wraps to the last
        // Previous from the first hit wraps round to the hit at 8.
        assertEquals(8, a.undoEditText.selectionStart)
        a.btn_next.performClick() // wraps to the first
        a.btn_next.performClick()
        // Next from 8 wraps to 2, and a second next reaches 5, which becomes the red, current hit.
        assertEquals(5, a.undoEditText.selectionStart)
        assertTrue((5 to true) in marks())

        a.et_swap_target.setText("XY")
        // Replacing the current hit changes only the one at 5.
        a.btn_swap_current.performClick()
        assertEquals("　　ab-XY-ab", a.text())
        // Replace-all turns the two remaining ab into XY, and three highlight spans remain
        // afterwards.
        a.btn_swap_all.performClick()
        assertEquals("　　XY-XY-XY", a.text())
        assertEquals(3, marks().size)
    }

    @Test
    fun settingsDialog() {
        // Starts with an empty custom background list, so that the pick and remove steps below
        // compare against exact path strings.
        Settings.customBgList = ""
        val a = open("　　正文")
        a.menu(R.id.item_setting)
        // The settings sheet is found by its fragment tag, and the base tab's view is taken from
        // its child fragments.
        val dialog = a.supportFragmentManager.findFragmentByTag("settingDialog") as BottomFragmentDialog
        val base = dialog.childFragmentManager.fragments.first { it is EditSettingBaseFragment }.requireView()

        // a built-in background, a text colour, the text size; default resets them
        base.findViewWithTag<View>("bg").performClick()
        settle()
        // The view tagged bg selects the built-in drawable et_bg_1.
        assertEquals(R.drawable.et_bg_1, Settings.editSelectBackgroundRes)
        base.findViewById<View>(R.id.ibt_textColor).performClick()
        val picker = latestAlert()
        // The colour dialog's custom frame holds a ColorPickerView as its first child.
        val wheel = picker.findViewById<ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as ColorPickerView
        (wheel.getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        // After one of the picker's inner children is clicked and the dialog is confirmed, the
        // only expectation is some non-zero colour, which the editor's text then uses.
        picker.clickButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(Settings.editSelectTextColor != 0)
        assertEquals(Settings.editSelectTextColor, a.undoEditText.currentTextColor)
        // the auto text box is kept and makes the text follow the background through Palette
        val auto = base.findViewById<CheckBox>(R.id.cb_textColor)
        auto.performClick()
        settle()
        assertTrue(Settings.editIsAutoTextColor)
        // Rebuilds the Palette from the root background's bitmap and takes the first present
        // swatch, trying vibrant, dark vibrant, light vibrant and then dominant. That swatch's
        // bodyTextColor must be the text colour.
        val palette = Palette.from((a.rootView.background as BitmapDrawable).bitmap).generate()
        val swatch = palette.vibrantSwatch ?: palette.darkVibrantSwatch ?: palette.lightVibrantSwatch ?: palette.dominantSwatch!!
        assertEquals(swatch.bodyTextColor, a.undoEditText.currentTextColor)
        auto.performClick()
        settle()
        // Unticking the box clears the flag and brings back the colour picked earlier.
        assertEquals(false to Settings.editSelectTextColor, Settings.editIsAutoTextColor to a.undoEditText.currentTextColor)
        // Setting the seek bar's progress to 30 is enough to store 30f as the text size.
        base.findViewById<BubbleSeekBar>(R.id.seekBar).progress = 30
        assertEquals(30f, Settings.editTextSize)
        // a picked picture becomes the background and a removable button
        val llBg = base.findViewById<ViewGroup>(R.id.ll_bg)
        fun pick(name: String): View {
            base.findViewById<View>(R.id.btn_add_bg).performClick()
            val pick = shadowOf(a).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT to "image/*", pick.intent.action to pick.intent.type)
            val pic = File(a.filesDir, name).apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pic)))
            settle()
            assertEquals(pic.path, Settings.editSelectBackgroundPic)
            return llBg.getChildAt(llBg.childCount - 1)
        }
        // Long-clicks a custom background button and confirms the framework AlertDialog that this
        // opens.
        fun remove(button: View) {
            button.performLongClick()
            (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            settle()
        }
        val first = pick("bg1.png")
        // After the first pick, the list holds just that one path.
        assertEquals(File(a.filesDir, "bg1.png").path, Settings.customBgList)
        val second = pick("bg2.png")
        remove(first)
        // a picture picked after a removal gets a key of its own, so removing the second one drops only its path
        val third = pick("bg3.png")
        remove(second)
        // Removing bg2 leaves only bg3's path, because bg1 was already removed.
        assertEquals(File(a.filesDir, "bg3.png").path, Settings.customBgList)
        remove(third)
        // With the last custom picture removed, the list is the empty string again.
        assertEquals("", Settings.customBgList)
        // Default sets the background resource and text colour back to 0, and the editor falls
        // back to the black colour resource.
        base.findViewById<View>(R.id.btn_default).performClick()
        assertEquals(0, Settings.editSelectBackgroundRes)
        assertEquals(0, Settings.editSelectTextColor)
        assertEquals(a.color(R.color.black), a.undoEditText.currentTextColor)

        // copy, then the long picture once storage is allowed
        base.findViewById<View>(R.id.btn_copy).performClick()
        // Copy puts the chapter text on the clipboard as the first clip item.
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("　　正文", clip.getItemAt(0).text.toString())
        // Storage write permission is granted on the application shadow before the export is
        // clicked.
        shadowOf(App.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        base.findViewById<View>(R.id.btn_export_long_pic).performClick()
        settle()
        // Export leaves exactly one file in Download/Easy写作 on external storage, and its first
        // four bytes are the start of the PNG signature.
        val png = File(Environment.getExternalStorageDirectory(), "Download/Easy写作").listFiles()!!.single()
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), png.readBytes().copyOf(4))

        base.findViewById<View>(R.id.iv_customer).performClick()
        // The customer icon opens an alert whose message shows the version.
        assertEquals("当前版本：1.0", latestAlert().messageText())

        // the other tab: the bar's alpha
        val other = dialog.childFragmentManager.fragments.first { it is EditSettingOtherFragment }.requireView()
        // On the other tab, UI alpha 100 is stored and applied to the toolbar's ColorDrawable, and
        // background alpha 128 goes to the root background.
        other.findViewById<SeekBar>(R.id.sb_ui_alpha).progress = 100
        assertEquals(100, Settings.editUiAlpha)
        assertEquals(100, (a.toolBarEdit.background as ColorDrawable).alpha)
        other.findViewById<SeekBar>(R.id.sb_bg_alpha).progress = 128
        assertEquals(128, a.rootView.background.alpha)
        // Settings outlives this test, so the background alpha changed above is set back to 255.
        Settings.editBgAlpha = 255
    }
}
