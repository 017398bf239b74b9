/*
 * Drives the app's main screens under Robolectric. Each test builds activities with
 * Robolectric.buildActivity, seeds books with seedBook or straight into ObjectBox, clicks views,
 * menu items and dialog buttons, and checks toasts, started intents, the store and Settings.
 * Dialogs are reached through latestAlert, so each step acts on whichever alert the previous click
 * opened. Global Settings flags such as isGrid, pwd and pwdEnable are set for a test and, in most
 * cases, put back at its end. crashIsLoggedAndShown swaps in a SecurityManager for a single call
 * so the crash handler's exit can be caught.
 */
package com.easy.easyedit

import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.easy.easyedit.adapter.BookGridRecyclerAdapter
import com.easy.easyedit.application.App
import com.easy.easyedit.model.EAnalytics
import com.easy.easyedit.model.EBook
import com.easy.easyedit.model.EBook_
import com.easy.easyedit.model.ERecycle
import com.easy.easyedit.model.Settings
import com.easy.easyedit.ui.activity.AnalyticsActivity
import com.easy.easyedit.ui.activity.CrashDialogActivity
import com.easy.easyedit.ui.activity.EntryActivity
import com.easy.easyedit.ui.activity.MainActivity
import com.easy.easyedit.ui.activity.NewBookActivity
import com.easy.easyedit.ui.activity.RecycleActivity
import com.easy.easyedit.ui.activity.SettingActivity
import com.easy.easyedit.ui.widget.DragLayout
import com.easy.easyedit.util.string
import com.jungly.gridpasswordview.GridPasswordView
import kotlinx.android.synthetic.main.activity_analytics.*
import kotlinx.android.synthetic.main.activity_new_book.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.Date

/** The start's denied and never-ask paths, the book list, new / edit / delete / lock book, statistics, app lock, drawer, crash handler. */
@RunWith(RobolectricTestRunner::class)
class MainScreensTest {
    /**
     * A getter, so App.app is read anew on each use.
     */
    private val app get() = App.app
    /**
     * The expected order of the permissions EntryActivity requests, also passed back in the denied
     * result.
     */
    private val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * One DENIED entry for each permission in storage, matching its length of two.
     */
    private val denied = intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED)

    /**
     * Builds MainActivity through its full setup, then settles before handing it out.
     */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }

    /**
     * The list row at an adapter position, taken from worksRecyclerView through rowAt.
     */
    private fun MainActivity.row(position: Int) = findViewById<RecyclerView>(R.id.worksRecyclerView).rowAt(position)

    private fun typePassword(dialog: AlertDialog, password: String) {
        dialog.findViewById<GridPasswordView>(R.id.password)!!.append(password)
        settle()
    }

    @Test
    fun startDeniedAndNeverAsk() {
        val entry = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        assertEquals(storage.toList(), shadowOf(entry).lastRequestedPermission.requestedPermissions.toList())

        // When the system would show a rationale, the denial opens an alert mentioning 权限, and its
        // positive button finishes the entry screen.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true)
        entry.onRequestPermissionsResult(1, storage, denied)
        assertTrue(latestAlert().messageText().contains("权限"))
        latestAlert().clickButton(AlertDialog.BUTTON_POSITIVE)
        assertTrue(entry.isFinishing)

        val again = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        // Without a rationale, the message mentions 不再询问 instead, and the positive button opens
        // the app's details page in system settings.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false)
        again.onRequestPermissionsResult(1, storage, denied)
        assertTrue(latestAlert().messageText().contains("不再询问"))
        latestAlert().clickButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(again).nextStartedActivity.action)
    }

    @Test
    fun bookListShowsCountsAndSwitchesToGrid() {
        // Starts in list mode, so that the menu click below has a grid to switch to.
        Settings.isGrid = false
        // The row is expected to show the book's name, a word count of 8, and the third argument
        // as its newest chapter.
        seedBook("长夜", "ab c\n", "最新的一章")
        val main = main()
        val row = main.row(0)
        assertEquals("长夜", row.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("字数：8", row.findViewById<TextView>(R.id.tvLast).text.toString())
        assertEquals("最新的一章", row.findViewById<TextView>(R.id.content).text.toString())

        // The item with id item_add switches the book list to a grid adapter and a
        // GridLayoutManager and saves isGrid.
        shadowOf(main).clickMenuItem(R.id.item_add)
        settle()
        assertTrue(Settings.isGrid)
        val rv = main.findViewById<RecyclerView>(R.id.worksRecyclerView)
        assertTrue(rv.adapter is BookGridRecyclerAdapter)
        assertTrue(rv.layoutManager is GridLayoutManager)
        // The grid cell shows the same count as "8 字".
        assertEquals("8 字", main.row(0).findViewById<TextView>(R.id.count).text.toString())
        Settings.isGrid = false
    }

    @Test
    fun newBookIsCheckedSavedAndListed() {
        // main is built before the book exists, so an itemCount of 1 at the end shows that the
        // open list took in the new book.
        val main = main()
        val controller = Robolectric.buildActivity(NewBookActivity::class.java).setup()
        val page = controller.get()
        // Save checks the name first and then the author, showing one toast per missing field.
        // Only with both filled does it store the book and finish.
        shadowOf(page).clickMenuItem(R.id.item_save)
        assertEquals(page.getString(R.string.book_name_can_not_be_empty), ShadowToast.getTextOfLatestToast())
        page.etBookName.setText("新书")
        shadowOf(page).clickMenuItem(R.id.item_save)
        assertEquals(page.getString(R.string.author_can_not_be_empty), ShadowToast.getTextOfLatestToast())
        page.etAuthor.setText("我")
        shadowOf(page).clickMenuItem(R.id.item_save)
        settle()
        assertTrue(page.isFinishing)
        val stored = app.boxStore.boxFor(EBook::class.java).all.single()
        assertEquals("新书" to "我", stored.name to stored.author)
        assertEquals(false, stored.recycled)
        assertEquals(1, main.findViewById<RecyclerView>(R.id.worksRecyclerView).adapter!!.itemCount)

        // Leaving with typed text asks first.
        val other = Robolectric.buildActivity(NewBookActivity::class.java).setup().get()
        other.etBookName.setText("未保存")
        // With text typed in, finish is held back until the confirm dialog's positive button is
        // clicked.
        other.finish()
        assertFalse(other.isFinishing)
        latestAlert().clickButton(AlertDialog.BUTTON_POSITIVE)
        assertTrue(other.isFinishing)
    }

    @Test
    fun editBookRenamesIt() {
        val book = seedBook("旧名")
        val main = main()
        main.row(0).performLongClick()
        // Item 0 of the row's long-click menu starts NewBookActivity, and the captured intent then
        // opens that screen with the book's current name.
        latestAlert().clickItem(0)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(NewBookActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(NewBookActivity::class.java, intent).setup().get()
        assertEquals("旧名", page.etBookName.text.toString())
        page.etBookName.setText("新名")
        shadowOf(page).clickMenuItem(R.id.item_save)
        settle()
        // Saving renames the stored book and also the row in the already open main list.
        assertEquals("新名", app.boxStore.boxFor(EBook::class.java).get(book.id).name)
        assertEquals("新名", main.row(0).findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun deleteMovesToRecycleBinButNotWhenLocked() {
        // The locked book is seeded first and is expected at row 0, with 删除 at row 1.
        val locked = seedBook("锁住").apply { this.locked = true }
        app.boxStore.boxFor(EBook::class.java).put(locked)
        seedBook("删除")
        val main = main()
        main.row(0).performLongClick()
        // Item 3 of the long-click menu is delete. For a locked book it only shows the unlock
        // toast.
        latestAlert().clickItem(3)
        assertEquals("操作失败,请先解锁!", ShadowToast.getTextOfLatestToast())

        main.row(1).performLongClick()
        latestAlert().clickItem(3)
        latestAlert().clickButton(AlertDialog.BUTTON_POSITIVE)
        // Only the locked book is left unrecycled, and the deleted one gets an ERecycle entry of
        // type 1, the type RecycleBinTest also uses for books.
        val left = app.boxStore.boxFor(EBook::class.java).query().equal(EBook_.recycled, false).build().find()
        assertEquals(listOf("锁住"), left.map { it.name })
        val recycle = app.boxStore.boxFor(ERecycle::class.java).all.single()
        assertEquals(1L, recycle.type)
        assertEquals(1, main.findViewById<RecyclerView>(R.id.worksRecyclerView).adapter!!.itemCount)
    }

    @Test
    fun lockAndUnlockWithAppPassword() {
        val book = seedBook("秘密")
        val main = main()
        val lock = main.row(0).findViewById<ImageView>(R.id.bookLock)
        lock.performClick() // an unlocked book locks at once
        assertTrue(app.boxStore.boxFor(EBook::class.java).get(book.id).locked)

        // With an app password set, clicking the lock of a locked book asks for it. A wrong entry
        // keeps the book locked and shows a toast. The right entry in the same dialog unlocks the
        // book and closes the dialog.
        Settings.pwd = "123456"
        Settings.pwdEnable = true
        lock.performClick()
        val dialog = latestAlert()
        typePassword(dialog, "000000")
        assertEquals(main.getString(R.string.pwd_incorrect_pls_input_again), ShadowToast.getTextOfLatestToast())
        assertTrue(app.boxStore.boxFor(EBook::class.java).get(book.id).locked)
        typePassword(dialog, "123456")
        assertFalse(app.boxStore.boxFor(EBook::class.java).get(book.id).locked)
        assertFalse(dialog.isShowing)
        // Puts the global password settings back for the other tests.
        Settings.pwdEnable = false
        Settings.pwd = ""
    }

    @Test
    fun statisticsShowTodayLast() {
        // One EAnalytics row for today, keyed by its yyyy-MM-dd string, with 120 words and 30 ×
        // 60000 ms of writing time.
        app.boxStore.boxFor(EAnalytics::class.java).put(EAnalytics(Date().string("yyyy-MM-dd")).apply {
            addCount(120)
            addTime(30 * 60000L)
        })
        val page = Robolectric.buildActivity(AnalyticsActivity::class.java).setup().get()
        // Both charts have seven points with today as the last one. Today shows 120 words and 30
        // minutes, and the first day shows 0.
        val counts = page.lineChartCount.lineChartData.lines[0].values
        val minutes = page.lineChartTime.lineChartData.lines[0].values
        assertEquals(7, counts.size)
        assertEquals(120f, counts.last().y)
        assertEquals(0f, counts.first().y)
        assertEquals(30f, minutes.last().y)
    }

    @Test
    fun appLockOnAndOff() {
        Settings.pwdEnable = false
        val page = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        page.findViewById<View>(R.id.rl_appLock).performClick()
        val on = latestAlert()
        // Enabling takes the password twice. Two different entries give the mismatch toast and
        // leave the lock off; two equal ones store the password, close the dialog and tick the
        // switch.
        typePassword(on, "111111")
        typePassword(on, "222222")
        assertEquals(page.getString(R.string.pwd_disaffinity), ShadowToast.getTextOfLatestToast())
        assertFalse(Settings.pwdEnable)
        typePassword(on, "111111")
        typePassword(on, "111111")
        assertTrue(Settings.pwdEnable)
        assertEquals("111111", Settings.pwd)
        assertFalse(on.isShowing)
        assertTrue(page.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_lock).isChecked)

        page.findViewById<View>(R.id.rl_appLock).performClick()
        val off = latestAlert()
        // Disabling asks once. A wrong entry keeps the lock with a toast, and the right one turns
        // it off and clears the stored password to "".
        typePassword(off, "999999")
        assertEquals(page.getString(R.string.pwd_incorrect), ShadowToast.getTextOfLatestToast())
        assertTrue(Settings.pwdEnable)
        typePassword(off, "111111")
        assertFalse(Settings.pwdEnable)
        assertEquals("", Settings.pwd)
        assertFalse(page.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_lock).isChecked)

        // the toolbar's back button closes the screen
        val bar = page.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolBar)
        (0 until bar.childCount).map(bar::getChildAt).single { it is android.widget.ImageButton }.performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun drawerEntriesAndDoubleBack() {
        val main = main()
        val shadow = shadowOf(main)
        // Each drawer entry starts its own screen, checked by the component's class name.
        mapOf(R.id.ll_setting to SettingActivity::class.java, R.id.ll_recycle to RecycleActivity::class.java,
            R.id.ll_analytics to AnalyticsActivity::class.java).forEach { (id, screen) ->
            main.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadow.nextStartedActivity.component!!.className)
        }
        val drawer = main.findViewById<DragLayout>(R.id.dl)
        // With the false argument, open and close change the status at once, with no frames run.
        drawer.open(false)
        assertEquals(DragLayout.Status.OPEN, drawer.status)
        drawer.close(false)
        assertEquals(DragLayout.Status.CLOSE, drawer.status)
        // The slide runs on animation frames, each of which lets the layout compute its scroll.
        fun frames() = repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); drawer.computeScroll() }
        // The toolbar's navigation button opens the drawer.
        main.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolBar).getChildAt(0).performClick()
        frames()
        assertEquals(DragLayout.Status.OPEN, drawer.status)
        // The first back closes the open drawer. The second shows the press-again toast without
        // finishing, and only the third finishes the screen.
        main.onBackPressed()
        frames()
        assertEquals(DragLayout.Status.CLOSE, drawer.status)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertEquals(main.getString(R.string.toast_msg_back_click), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun crashIsLoggedAndShown() {
        // External storage is marked mounted, because the error log is read back from there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The default uncaught-exception handler installed by the app is called directly with a
        // test exception.
        val resolver = Thread.getDefaultUncaughtExceptionHandler()!!
        val log = File(Environment.getExternalStorageDirectory(), "${app.packageName}/logs/error.log")
        val exitBlocked = SecurityException("exit")
        // Every permission check passes, but checkExit throws exitBlocked, so an exit from the
        // handler comes back here as an exception instead of ending the JVM.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) = throw exitBlocked
        })
        try {
            resolver.uncaughtException(Thread.currentThread(), IllegalStateException("坏了"))
        } catch (e: SecurityException) {
            // The identity check accepts only the exception thrown by the manager above.
            assertTrue(e === exitBlocked)
        } finally {
            // The manager is removed in finally, so the later tests run without it.
            System.setSecurityManager(null)
        }
        // The log under <external storage>/<package>/logs/error.log must name the exception class
        // and its message.
        assertTrue(log.readText().contains("IllegalStateException: 坏了"))
        assertEquals(CrashDialogActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
