package com.easy.easyedit

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.view.View
import com.easy.easyedit.application.App
import com.easy.easyedit.model.EChapter
import com.easy.easyedit.ui.activity.EditActivity
import com.easy.easyedit.ui.fragment.EditSettingBaseFragment
import com.easy.easyedit.ui.widget.BottomFragmentDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorScratchTest {
    fun shot(v: View, name: String) {
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b)); File("target/$name.png").outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
    @Test
    fun look() {
        seedBook("书", "　　第一段正文，写点东西。\n　　第二段正文。")
        val chapter = App.app.boxStore.boxFor(EChapter::class.java).all.first()
        val c = Robolectric.buildActivity(EditActivity::class.java, Intent(App.app, EditActivity::class.java).putExtra("chapterID", chapter.id).putExtra("index", 1)).setup()
        settle()
        val a = c.get()
        shot(a.window.decorView, "ed-editor")
        shadowOf(a).clickMenuItem(R.id.item_setting); settle()
        val d = a.supportFragmentManager.findFragmentByTag("settingDialog") as BottomFragmentDialog
        shot(d.dialog!!.window!!.decorView, "ed-dialog")
        val base = d.childFragmentManager.fragments.first { it is EditSettingBaseFragment }.requireView()
        base.findViewWithTag<View>("bg").performClick(); settle()
        shot(a.window.decorView, "ed-editor-bg")
        d.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.mViewPager).currentItem = 1; settle()
        shot(d.dialog!!.window!!.decorView, "ed-dialog-other")
        shadowOf(App.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        base.findViewById<View>(R.id.btn_export_long_pic).performClick(); settle()
        File(Environment.getExternalStorageDirectory(), "Download/Easy写作").listFiles()!!.single().copyTo(File("target/ed-long.png"), true)
        println("DIALOG " + (org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.AlertDialog).findViewById<android.widget.TextView>(android.R.id.message)?.text)
        base.findViewById<View>(R.id.iv_customer).performClick(); settle()
        println("CUSTOMER " + latestAlert().findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)?.text + " / " + latestAlert().messageText())
    }
}
