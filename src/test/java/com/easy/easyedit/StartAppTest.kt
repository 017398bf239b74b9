/*
 * Drives the app's start-up path in Robolectric with native graphics. EntryActivity is built and
 * the intent it records is checked to target MainActivity. That same intent is then used to build
 * MainActivity, so the second screen gets whatever extras the entry screen put in it. Its visible
 * texts are collected by the recursive texts helper, and its rendered window is saved as a PNG.
 */
package com.easy.easyedit

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.easy.easyedit.application.App
import com.easy.easyedit.ui.activity.EntryActivity
import com.easy.easyedit.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command: starts the manifest's launcher as a user would (storage allowed), prints the screen it
 * reaches with its texts and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    @Test
    fun launcherReachesBookList() {
        val app = RuntimeEnvironment.getApplication() as App
        // The permissions are granted before EntryActivity is built, so its setup already runs
        // with both storage permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        val entry = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        // Robolectric records the intent the activity tried to start rather than launching it; if
        // nothing was started this is null and the next line throws.
        val next = shadowOf(entry).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(entry.isFinishing)

        val screen = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Draining the main looper lets work posted during setup run before the screen is read.
        shadowOf(Looper.getMainLooper()).idle()
        val decor = screen.window.decorView
        println("Reached: ${screen.javaClass.name}")
        texts(decor).forEach { println("  text: $it") }

        // createBitmap throws if the decor view was never laid out and its width or height is
        // zero.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The target folder is taken relative to the working directory and must already exist, or
        // opening the stream fails; the quality value is ignored for PNG.
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to ${File("target/start-screen.png").absolutePath}")
    }

    /**
     * Walks the tree depth-first in child order, skipping any view that is not shown, together
     * with its children, and dropping blank texts; e.g. a shown layout holding TextViews "A", ""
     * and a gone "B" gives ["A"].
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
