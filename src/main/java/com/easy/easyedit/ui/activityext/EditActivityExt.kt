/*
 * Extension functions that run the EditActivity editor screen. They compute text statistics,
 * autosave the chapter together with writing analytics, re-indent paragraphs, export the text area
 * as a PNG, and apply Settings to the screen's look. autoSave reads and updates fields on
 * EditActivity (chapter, analytics, index, isSaved, lastSaveTime), so it depends on loading code
 * having set them first. loadSetting picks one background source; for bitmap backgrounds it goes
 * through paletteBuilder, whose callback colours the toolbar, lan_switch and text views and then
 * calls onCompleted.
 */
package com.easy.easyedit.ui.activityext

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.view.View
import android.view.WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.palette.graphics.Palette
import com.easy.easyedit.R
import com.easy.easyedit.model.EAnalytics
import com.easy.easyedit.model.EChapter
import com.easy.easyedit.model.RefreshBookItem
import com.easy.easyedit.model.RefreshChapter
import com.easy.easyedit.model.Settings
import com.easy.easyedit.ui.activity.EditActivity
import com.easy.easyedit.ui.widget.AutoFitRelativeLayout
import com.easy.easyedit.util.REGEX_CN
import com.easy.easyedit.util.boxFor
import com.easy.easyedit.util.color
import com.easy.easyedit.util.countBy
import com.easy.easyedit.util.e
import com.easy.easyedit.util.list
import com.easy.easyedit.util.selectToEnd
import com.easy.easyedit.util.stackString
import com.easy.easyedit.util.string
import com.easy.easyedit.util.writeError
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.alert
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.withAlpha

/**
 * Top-level map from index to drawable resource id, holding two entries keyed 0 and 1; values are
 * typed Any, so readers must cast.
 */
var bgResources: MutableMap<Int, Any> = mutableMapOf(
    0 to R.drawable.et_bg_1,
    1 to R.drawable.et_bg_3
)

/**
 * Replaces the map with a new one holding the same two entries, dropping anything put into or
 * removed from the old map.
 */
fun initBgResources() {
    bgResources = mutableMapOf(
        0 to R.drawable.et_bg_1,
        1 to R.drawable.et_bg_3
    )

}

/**
 * Runs the block with each element as its receiver, in list order, so loadSetting can call
 * setBackgroundColor or setTextColor on several views in one block; an empty list does nothing.
 */
fun <T> List<T>.execute(execute: T.() -> Unit) {
    for (e in this) {
        e.execute()
    }
}

@Synchronized
fun EditActivity.analytics() {
    // Text is read and counted on a background thread; only the dialog is built on the UI thread.
    doAsync {
        // Raw length, counting every space, ideographic space and newline.
        var allLength = findViewById<AppCompatEditText>(R.id.undoEditText).length()
        // Strips ideographic spaces, ASCII spaces and newlines before counting: "你好 a\n" has 5
        // characters but gives contentLength 3.
        val editText = findViewById<AppCompatEditText>(R.id.undoEditText).text.toString()
            .replace("　", "", true)
            .replace(" ", "", false)
            .replace("\n", "", false)
        var contentLength = editText.length
        // Only ideographic spaces are removed here; the rest of the text is passed to countBy with
        // REGEX_CN.
        var chineseLetterCount =
            findViewById<AppCompatEditText>(R.id.undoEditText).text.toString()
                .replace("　", "", true).countBy(
                    arrayOf(REGEX_CN)
                )

        // Shows word count, character count and Chinese-character count, in that order, as one
        // list.
        runOnUiThread {
            list(
                arrayOf(
                    "字数　　　：$contentLength",
                    "字符数　　：$allLength",
                    "中文字数　：$chineseLetterCount"
                )
            )
        }

    }

}

@SuppressLint("SetTextI18n")
@Synchronized
fun EditActivity.autoSave() {
    // The two statistics labels are refreshed on every call, even when there is nothing new to
    // save.
    runOnUiThread {
        // The stored total time is divided by 60000 to show minutes; "-" is shown while analytics
        // is null.
        findViewById<TextView>(R.id.tv_today_count).text =
            "今日累计${analytics?.totalTime?.let { t -> t / 60000 } ?: "-"}分钟"
        findViewById<TextView>(R.id.tv_today_time).text =
            "今日已码${analytics?.totalCount ?: "-"}字"
    }
    // isSaved is set once a save completes, so later calls skip the write until something sets it
    // false again.
    if (isSaved) return
    e(
        "autoSave called！"
    )
    doAsync {
        // Computed before content is overwritten below: with 120 characters in the editor and 100
        // stored, the delta is 20.
        var countDelta =
            findViewById<AppCompatEditText>(R.id.undoEditText).text.toString().length - (chapter?.content?.length
                ?: 0)
        // Copies the editor text into the chapter, then modify is called before the chapter is
        // stored.
        chapter?.apply { content = findViewById<AppCompatEditText>(R.id.undoEditText).text.toString() }
        chapter?.modify()
        boxFor(EChapter::class.java).put(chapter!!)

        // Refresh events are posted only when index is set; one carries index and chapter id, the
        // other the book's targetId.
        index?.apply {
            EventBus.getDefault().post(
                RefreshChapter(
                    index!!,
                    chapter!!.id
                )
            )
            EventBus.getDefault().post(RefreshBookItem(chapter!!.book!!.targetId))
        }
        // Time since the previous save is credited, then lastSaveTime is reset so the next save
        // counts from now.
        analytics?.addTime(System.currentTimeMillis() - lastSaveTime)
        lastSaveTime = System.currentTimeMillis()
        // Only growth counts: deleting text gives a negative delta, and nothing is subtracted from
        // the analytics.
        if (countDelta > 0) {
            analytics?.addCount(countDelta)
        }
        boxFor(EAnalytics::class.java).put(analytics!!)

        isSaved = true
    }
    runOnUiThread {
        // Colours the status view green.
        findViewById<TextView>(R.id.status).apply { setBackgroundColor(color(R.color.GREEN)) }
    }
}

@SuppressLint("SetTextI18n")
@Synchronized
fun EditActivity.formatText() {
    findViewById<AppCompatEditText>(R.id.undoEditText).setText(
        ("　　" + findViewById<AppCompatEditText>(R.id.undoEditText).text.toString().replace(
            " ",
            "",
            false
        ).replace("　", "", false)).replace(
            "\n".toRegex(),
            "\n　　"
        )
    )

    // setText replaces the content, so the selection is moved to the end.
    findViewById<AppCompatEditText>(R.id.undoEditText).selectToEnd()
    Toast.makeText(this, getString(R.string.format_complet), Toast.LENGTH_SHORT).show()
}

/**
 * Draws the text area on the editor's background and writes it as a PNG under
 * <external storage>/Download/Easy写作/, then says where.
 */
fun EditActivity.saveScreenToImage() {
    try {
        val view = findViewById<AppCompatEditText>(R.id.undoEditText)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // A copy made from constantState is drawn, so setBounds does not resize the live
        // background; with no background or no constant state, the canvas is filled white.
        findViewById<AutoFitRelativeLayout>(R.id.rootView).background?.constantState?.newDrawable()
            ?.apply { setBounds(0, 0, view.width, view.height) }?.draw(canvas) ?: canvas.drawColor(color(R.color.white))
        // The text view is drawn over the background, so the image shows the text on the editor's
        // backdrop.
        view.draw(canvas)
        // The timestamp is taken to the second, so exports made in different seconds get different
        // file names.
        val name = "${chapter?.title}-${Date().string("yyyyMMddHHmmss")}.png"
        val dir = File(Environment.getExternalStorageDirectory().path + "/Download/Easy写作")
        dir.mkdirs()
        // use closes the stream even when compress throws; PNG is lossless, so the quality of 100
        // has no effect.
        FileOutputStream(File(dir, name)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        alert { message = "导出成功:在SD卡/Download/Easy写作/${name}" }.show()
    } catch (e: Exception) {
        writeError(this, e.stackString())
        toast("导出失败")
    }
}

/**
 * The checks below run in order and the first match wins: solid background colour, then background
 * resource, then picture path, then the white default.
 */
@Synchronized
fun EditActivity.loadSetting(onCompleted: (() -> Unit)? = null) {
    val set = Settings
    val layoutParams = window.attributes
    // Brightness changes only when the user enabled it and saved a real value instead of
    // BRIGHTNESS_OVERRIDE_NONE.
    if (set.isChangeLight && set.brightness != BRIGHTNESS_OVERRIDE_NONE) {
        layoutParams.screenBrightness = set.brightness
        window.attributes = layoutParams
    }

    findViewById<AppCompatEditText>(R.id.undoEditText).textSize = set.editTextSize

    findViewById<LinearLayout>(R.id.bottom_sheet).visibility =
        if (set.isBottomStateShowAble) View.VISIBLE else View.GONE

    when {
        // In this branch and the default one, onCompleted runs before loadSetting returns.
        set.editSelectBackgroundColor != 0 -> {
            findViewById<AutoFitRelativeLayout>(R.id.rootView).setBackgroundColor(set.editSelectBackgroundColor)
            listOf(
                findViewById<Toolbar>(R.id.toolBarEdit),
                findViewById<TextView>(R.id.lan_switch)
            ).execute {
                // The toolbar is told apart from lan_switch by membership in a one-element array;
                // only the toolbar gets editUiAlpha applied.
                setBackgroundColor(
                    when (this) {
                        in arrayOf(
                            this@loadSetting.findViewById<Toolbar>(R.id.toolBarEdit)
                        ) -> {
                            if (set.editSelectPrimaryColor != 0)
                                set.editSelectPrimaryColor
                            else
                                color(R.color.colorPrimary).withAlpha(set.editUiAlpha)
                        }
                        else -> {
                            if (set.editSelectPrimaryColor != 0)
                                set.editSelectPrimaryColor
                            else
                                color(R.color.colorPrimary)
                        }
                    })
            }
            // The two statistics labels and the editor share one text colour, which falls back to
            // black when none is chosen.
            listOf(
                findViewById<TextView>(R.id.tv_today_count),
                findViewById<TextView>(R.id.tv_today_time),
                findViewById<AppCompatEditText>(R.id.undoEditText)
            ).execute {
                setTextColor(
                    if (set.editSelectTextColor != 0)
                        set.editSelectTextColor
                    else
                        color(R.color.black)
                )
            }
            onCompleted?.invoke()
        }
        // For a resource background, colours come from the palette callback, so the views are
        // recoloured and onCompleted runs only after the palette has been generated.
        set.editSelectBackgroundRes != 0 -> {
            findViewById<AutoFitRelativeLayout>(R.id.rootView).setBackgroundResource(set.editSelectBackgroundRes)
            // lan_switch is given an opaque colour, while the toolbar below gets the same colour
            // with editUiAlpha.
            this.paletteBuilder { primaryColor, textColor ->
                findViewById<TextView>(R.id.lan_switch).setBackgroundColor(
                    if (set.editIsAutoPrimaryColor)
                        primaryColor
                    else {
                        if (set.editSelectPrimaryColor != 0)
                            set.editSelectPrimaryColor
                        else
                            color(R.color.colorPrimary)
                    }
                )
                listOf(
                    findViewById<Toolbar>(R.id.toolBarEdit)
                ).execute {
                    setBackgroundColor(
                        (if (set.editIsAutoPrimaryColor)
                            primaryColor
                        else {
                            if (set.editSelectPrimaryColor != 0)
                                set.editSelectPrimaryColor
                            else
                                color(R.color.colorPrimary)
                        }).withAlpha(set.editUiAlpha))
                }
                listOf(
                    findViewById<TextView>(R.id.tv_today_count),
                    findViewById<TextView>(R.id.tv_today_time),
                    findViewById<AppCompatEditText>(R.id.undoEditText)
                ).execute {
                    // The colour extracted from the palette is used only when editIsAutoTextColor
                    // is on; otherwise the chosen colour, or black, is used.
                    setTextColor(
                        if (set.editIsAutoTextColor)
                            textColor
                        else
                            if (set.editSelectTextColor != 0) set.editSelectTextColor
                            else color(R.color.black)
                    )
                }
                onCompleted?.invoke()
            }
        }
        // A non-empty path is loaded from the file system as the background, and colours are again
        // taken from its palette.
        set.editSelectBackgroundPic.isNotEmpty() -> {
            findViewById<AutoFitRelativeLayout>(R.id.rootView).background =
                BitmapDrawable.createFromPath(set.editSelectBackgroundPic)
            this.paletteBuilder { primaryColor, textColor ->
                listOf(
                    findViewById<Toolbar>(R.id.toolBarEdit),
                    findViewById<TextView>(R.id.lan_switch)
                ).execute {
                    // Same toolbar and lan_switch split as the solid-colour branch, but the
                    // palette colour can stand in for the chosen primary colour.
                    setBackgroundColor(
                        when (this) {
                            in arrayOf(
                                this@loadSetting.findViewById<Toolbar>(R.id.toolBarEdit)
                            ) -> {
                                (if (set.editIsAutoPrimaryColor)
                                    primaryColor
                                else {
                                    if (set.editSelectPrimaryColor != 0)
                                        set.editSelectPrimaryColor
                                    else
                                        color(R.color.colorPrimary)
                                }).withAlpha(set.editUiAlpha)
                            }
                            else -> {
                                if (set.editIsAutoPrimaryColor)
                                    primaryColor
                                else {
                                    if (set.editSelectPrimaryColor != 0)
                                        set.editSelectPrimaryColor
                                    else
                                        color(R.color.colorPrimary)
                                }
                            }
                        })
                }
                listOf(
                    findViewById<TextView>(R.id.tv_today_count),
                    findViewById<TextView>(R.id.tv_today_time),
                    findViewById<AppCompatEditText>(R.id.undoEditText)
                ).execute {
                    setTextColor(
                        if (set.editIsAutoTextColor)
                            textColor
                        else
                            if (set.editSelectTextColor != 0) set.editSelectTextColor
                            else color(R.color.black)
                    )
                }
                onCompleted?.invoke()
            }
        }
        else -> {
            // With nothing chosen, the theme's primary colour and black text are used, and any
            // user colours are ignored.
            findViewById<AutoFitRelativeLayout>(R.id.rootView).setBackgroundColor(color(R.color.white))
            listOf(
                findViewById<Toolbar>(R.id.toolBarEdit),
                findViewById<TextView>(R.id.lan_switch)
            ).execute {
                setBackgroundColor(
                    when (this) {
                        in arrayOf(
                            this@loadSetting.findViewById<Toolbar>(R.id.toolBarEdit)
                        ) -> {
                            color(R.color.colorPrimary).withAlpha(set.editUiAlpha)
                        }
                        else -> {
                            color(R.color.colorPrimary)
                        }
                    })
            }
            listOf(
                findViewById<TextView>(R.id.tv_today_count),
                findViewById<TextView>(R.id.tv_today_time),
                findViewById<AppCompatEditText>(R.id.undoEditText)
            ).execute {
                setTextColor(color(R.color.black))
            }
            onCompleted?.invoke()
        }
    }
    // Every branch above sets a new background, so the alpha goes on that one; mutate keeps it
    // off the shared resource drawable.
    findViewById<AutoFitRelativeLayout>(R.id.rootView).background.mutate().alpha = set.editBgAlpha

}

private fun EditActivity.paletteBuilder(callBack: (primaryColor: Int, textColor: Int) -> Unit) {
    try {
        (findViewById<AutoFitRelativeLayout>(R.id.rootView).background as BitmapDrawable).let {
            // Palette.Builder.generate with a listener works asynchronously, so the callback runs
            // later, not inside this call.
            Palette.Builder(it.bitmap).generate {
                val (primaryColor, textColor) = with(it) {
                    // Nested defaults try vibrant, then dark vibrant, then light vibrant, then
                    // dominant, then colorPrimary.
                    val primaryColor = this?.getVibrantColor(
                        this.getDarkVibrantColor(
                            this.getLightVibrantColor(
                                this.getDominantColor(
                                    color(R.color.colorPrimary)
                                )
                            )
                        )
                    )
                    // Uses the body text colour of the first swatch found, in the same order as
                    // above, or white if none exists.
                    val textColor = this?.let {
                        it.vibrantSwatch?.bodyTextColor
                            ?: it.darkVibrantSwatch?.bodyTextColor
                            ?: it.lightVibrantSwatch?.bodyTextColor
                            ?: it.dominantSwatch?.bodyTextColor
                    } ?: this@paletteBuilder.color(R.color.white)
                    primaryColor to textColor
                }

                callBack(primaryColor!!, textColor)
            }

        }
    } catch (e: Exception) {
        // Background is not a usable bitmap: fall back to the default colours
        e.printStackTrace()
        writeError(this, e.stackString())
        callBack(
            color(R.color.colorPrimary),
            color(R.color.black)
        )
    }
}
