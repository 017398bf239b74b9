package com.easy.easyedit

// SCRATCH (stubs helper): exercises the stand-ins by hand; deleted before hand-off.
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.easy.easyedit.adapter.VolumeRecyclerAdapter
import com.easy.easyedit.model.ChapterItem
import com.easy.easyedit.model.EChapter
import com.easy.easyedit.model.EVolume
import com.easy.easyedit.model.Settings
import com.easy.easyedit.model.VolumeItem
import com.easy.easyedit.ui.activity.MainActivity
import com.easy.easyedit.util.list
import com.easy.easyedit.util.showPwdView
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.jungly.gridpasswordview.GridPasswordView
import com.xw.repo.BubbleSeekBar
import org.jetbrains.anko.*
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class StubsScratchTest {
    @Test
    fun stubs() {
        val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        var clicked = ""
        val d = act.alert(Appcompat) { title = "T"; message = "M"; positiveButton("OK") { clicked = "ok" }; negativeButton(R.string.cancel) { clicked = "no" } }.show()
        settle()
        check(d.isShowing)
        println("alert msg=" + d.messageText() + " neg=" + d.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        d.clickButton(DialogInterface.BUTTON_POSITIVE)
        check(clicked == "ok") { clicked }
        check(!d.isShowing)

        var idx = -1
        val l = act.list(arrayOf("a", "b", "c")) { _, i -> idx = i }
        settle()
        l.clickItem(2)
        check(idx == 2) { "idx $idx" }

        var et: EditText? = null
        var titleView: TextView? = null
        val cd = act.alert(Appcompat) {
            customView { verticalLayout { et = editText("x"); textView("y") { textColor = 0xff00ff00.toInt() } } }
            customTitle { titleView = textView { text = "title"; textResource = R.string.tips } }
        }.show()
        settle()
        check(et!!.parent is LinearLayout && et!!.text.toString() == "x")
        check(titleView!!.isAttachedToWindow) { "title not shown" }
        println("title=" + titleView!!.text + " et shown=" + et!!.isAttachedToWindow)
        cd.dismiss()

        var ok = false
        val pd = act.alert { message = "plain"; okButton { ok = true } }.show() as android.app.AlertDialog
        settle()
        pd.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); settle()
        check(ok)

        val ui = act.UI { button { text = "b" }.lparams(width = ctx.dip(37), height = ctx.dip(52)) { leftMargin = 4; marginStart = 4 } }
        val lp = ui.view.layoutParams as LinearLayout.LayoutParams
        println("lp ${lp.width} ${lp.height} ${lp.leftMargin}")
        val seq = ui.view.let { v -> LinearLayout(act).apply { addView(LinearLayout(act).apply { addView(TextView(act).apply { tag = "bg" }) }); addView(TextView(act).apply { tag = "bg" }) } }.childrenRecursiveSequence().filter { it.tag == "bg" }.count()
        check(seq == 2)

        var bg: Boolean? = null
        var got: Any? = null
        act.doAsync { bg = Looper.myLooper() != Looper.getMainLooper(); Thread.sleep(50); uiThread { got = it } }
        check(got == null)
        settle(20)
        check(bg == true && got === act) { "$bg $got" }

        val i = act.intentFor<MainActivity>("a" to 1L, "b" to 2, "c" to "s", "d" to true)
        check(i.getLongExtra("a", 0) == 1L && i.getIntExtra("b", 0) == 2 && i.getStringExtra("c") == "s" && i.getBooleanExtra("d", false))

        val g = GridPasswordView(act)
        var fin: String? = null
        var changes = 0
        g.setOnPasswordChangedListener(object : GridPasswordView.OnPasswordChangedListener {
            override fun onTextChanged(psw: String) { changes++ }
            override fun onInputFinish(psw: String) { fin = psw; g.clearPassword() }
        })
        g.append("12345"); check(fin == null)
        g.append("6"); check(fin == "123456") { "fin $fin" }
        check(g.text.isEmpty())
        g.setText("1234567"); println("gpv after 7 digits: ${g.text} fin=$fin changes=$changes")

        val sb = BubbleSeekBar(act)
        var rep = ""
        sb.setProgress(18f)
        sb.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListenerAdapter() {
            override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) { rep = "$progress $progressFloat $fromUser" }
        })
        sb.setProgress(24f)
        check(rep == "24 24.0 false") { rep }

        var picked = 0
        val cp = ColorPickerDialogBuilder.with(act).setTitle("c").initialColor(0).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12)
            .setOnColorSelectedListener {}.setPositiveButton("ok") { _, c, _ -> picked = c }.setNegativeButton("cancel") { _, _ -> }.build()
        cp.show(); settle()
        shot(cp.window!!.decorView, "picker")
        val pw = act.showPwdView(cancelAble = true) { _, _, _ -> }; settle()
        pw.findViewById<GridPasswordView>(R.id.password)!!.append("123"); settle()
        shot(pw.window!!.decorView, "pwd"); pw.dismiss()
        val picker = cp.findViewById<ColorPickerView>(android.R.id.custom)?.let { it } ?: findPicker(cp.window!!.decorView)!!
        val swatch = (picker.getChildAt(0) as LinearLayout).getChildAt(4)
        swatch.performClick()
        cp.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); settle()
        println("picked=" + Integer.toHexString(picked))
        check(picked == picker.allColors[4])

        Settings.isGrid = true; Settings.editTextSize = 20f; Settings.pwd = "123"; Settings.gridItemCount = 4
        check(Settings.isGrid && Settings.editTextSize == 20f && Settings.pwd == "123" && Settings.gridItemCount == 4)
        val prefs = act.getSharedPreferences(act.packageName + "_preferences", 0)
        check(prefs.getBoolean("isGrid", false))

        val vol = EVolume(Date()).apply { name = "v1" }
        val v1 = VolumeItem(vol).apply { subItems = listOf(ChapterItem(EChapter(Date()).apply { title = "c1" }), ChapterItem(EChapter(Date()).apply { title = "c2" })).toMutableList() }
        val v2 = VolumeItem(EVolume(Date()).apply { name = "v2" })
        val adapter = VolumeRecyclerAdapter(mutableListOf<MultiItemEntity>(v1, v2))
        val rv = RecyclerView(act).apply { layoutManager = LinearLayoutManager(act) }
        val parent = FrameLayout(act).apply { addView(rv, ViewGroup.LayoutParams(-1, -1)) }
        act.setContentView(parent)
        rv.adapter = adapter
        adapter.setEmptyView(R.layout.view_empty, parent)
        settle()
        println("rv children=${rv.childCount} count=${adapter.itemCount}")
        adapter.expand(0, false); settle()
        check(adapter.data.size == 4 && adapter.data[1] is ChapterItem && v1.isExpanded)
        check(adapter.getParentPosition(adapter.data[2]) == 0)
        println("after expand rv children=${rv.childCount} types=" + (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
        adapter.collapse(0); settle()
        check(adapter.data.size == 2 && !v1.isExpanded)
        adapter.setNewData(null); settle()
        println("empty: count=${adapter.itemCount} children=${rv.childCount} type=${adapter.getItemViewType(0)}")
        check(adapter.itemCount == 1)
        adapter.addData(v2); settle(); check(adapter.itemCount == 1 && adapter.getItemViewType(0) == 10)
        adapter.remove(0); settle(); check(adapter.itemCount == 1 && adapter.getItemViewType(0) == 0x555)
    }

    private fun shot(v: View, name: String) {
        val b = android.graphics.Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)
        v.draw(android.graphics.Canvas(b))
        java.io.File("/tmp/stubs-shots").mkdirs()
        java.io.FileOutputStream("/tmp/stubs-shots/$name.png").use { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun findPicker(v: View): ColorPickerView? {
        if (v is ColorPickerView) return v
        if (v is ViewGroup) for (k in 0 until v.childCount) findPicker(v.getChildAt(k))?.let { return it }
        return null
    }
}
