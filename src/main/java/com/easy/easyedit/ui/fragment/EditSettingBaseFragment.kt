/*
 * Builds the editor's settings panel inside an EditActivity, writes each choice to Settings and
 * then calls the activity's loadSetting so the editor shows it. onCreateView inflates the layout
 * and runs initView. initView restores the saved state, adds a button for each stored custom
 * background picture, and wires the action buttons, color pickers, auto-color checkboxes and
 * text-size bar. Backgrounds are tracked in bgResources, whose entries are read as resource ids
 * (Int) or picture paths (String); the paths are also kept in the '&'-joined
 * Settings.customBgList. A newly picked picture arrives through handActivityResult, which initView
 * registers with the activity and onDestroy unregisters.
 */
package com.easy.easyedit.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import com.easy.easyedit.R
import com.easy.easyedit.model.Settings
import com.easy.easyedit.ui.activity.EditActivity
import com.easy.easyedit.ui.activityext.bgResources
import com.easy.easyedit.ui.activityext.initBgResources
import com.easy.easyedit.ui.activityext.loadSetting
import com.easy.easyedit.util.d
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.xw.repo.BubbleSeekBar
import java.io.File
import org.jetbrains.anko.UI
import org.jetbrains.anko.alert
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.cancelButton
import org.jetbrains.anko.childrenRecursiveSequence
import org.jetbrains.anko.dip
import org.jetbrains.anko.okButton
import org.jetbrains.anko.toast

/**
 * Android uses the no-argument constructor when it recreates a fragment, and then dialog stays
 * null.
 */
class EditSettingBaseFragment() : SuperFragment() {

    constructor(dialog: DialogFragment) : this() {
        this.dialog = dialog
    }

    /**
     * Only the search-and-swap button reads this, to close the owning dialog; when it is null that
     * button just opens search.
     */
    var dialog: DialogFragment? = null

    /**
     * Casts the host to EditActivity on its first line, so it must only run for such a host; every
     * listener here captures views from v, so a new view needs a new call.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun initView(v: View) {
        val activity = activity as EditActivity
        val cbTextColor = v.findViewById<AppCompatCheckBox>(R.id.cb_textColor)
        val cbPrimaryColor = v.findViewById<AppCompatCheckBox>(R.id.cb_primaryColor)
        val seekBar = v.findViewById<BubbleSeekBar>(R.id.seekBar)
        val ibtTextColor = v.findViewById<ImageButton>(R.id.ibt_textColor)
        val ibtPrimaryColor = v.findViewById<ImageButton>(R.id.ibt_primaryColor)
        val ivVip = v.findViewById<ImageButton>(R.id.iv_customer)
        val btnDefault = v.findViewById<Button>(R.id.btn_default)
        val llBg = v.findViewById<LinearLayout>(R.id.ll_bg)
        val btnCopy = v.findViewById<Button>(R.id.btn_copy)
        val btnSearchSwap = v.findViewById<Button>(R.id.btn_search_swap)
        val btnExportPic = v.findViewById<Button>(R.id.btn_export_long_pic)
        val btnPreview = v.findViewById<Button>(R.id.btn_preview)

        activity.d(Settings.customBgList)
        // Stored custom pictures are one '&'-joined string of file paths.
        val list = Settings.customBgList.split("&").toMutableList()
        initBgResources()
        val resList = mutableListOf<String>()

        list.iterator().run {
            while (hasNext()) {
                val s = next()
                val file = File(s)
                if (file.exists()) {
                    activity.UI {
                        button {
                            text = ""
                            background = BitmapDrawable.createFromPath(s)
                            tag = "bg"
                        }.lparams(width = ctx.dip(37), height = ctx.dip(52)) {
                            leftMargin = ctx.dip(4)
                            marginStart = ctx.dip(4)
                        }
                    }.apply { llBg.addView(view) }

                    // The key is the map size before insertion: if initBgResources left keys 0 to
                    // 5, the first surviving path gets 6 and the next gets 7. The tagged-view loop
                    // below pairs the n-th 'bg' view with key n, so these keys must follow the
                    // order in which the buttons appear.
                    bgResources[bgResources.size] = s
                    resList.add(s)
                } else remove()
            }
        }
        // Writing back only the paths whose files still exist drops deleted pictures from the
        // setting, so later starts add no button or key for them.
        Settings.customBgList = resList.joinToString("&")

        btnCopy.setOnClickListener {
            activity.loadOriginal()
            activity.toast("当前界面内容已复制")
        }

        btnExportPic.setOnClickListener {
            activity.getLongPic()
            activity.toast("当前界面内容已导出为长图")
        }

        btnSearchSwap.setOnClickListener {
            activity.showSearchAndSwap()
            // Skipped when the fragment was built without a dialog.
            dialog?.dismiss()
        }

        btnPreview.setOnClickListener {
            activity.loadPreview()
            activity.toast("当前界面内容已加载预览模式")
        }

        // The initial state is set before the listeners below are attached, so restoring a checked
        // box neither writes Settings nor calls loadSetting.
        if (Settings.editIsAutoTextColor) {
            cbTextColor.isChecked = true
            ibtTextColor.isEnabled = false
            ibtTextColor.alpha = 0.5f
        }
        if (Settings.editIsAutoPrimaryColor) {
            cbPrimaryColor.isChecked = true
            ibtPrimaryColor.isEnabled = false
            ibtPrimaryColor.alpha = 0.5f
        }
        // While automatic text color is on, the manual color button is disabled and dimmed to half
        // alpha; each toggle stores the flag and reloads the editor.
        cbTextColor.setOnCheckedChangeListener { _, isChecked ->
            Settings.editIsAutoTextColor = isChecked
            if (isChecked) {
                ibtTextColor.isEnabled = false
                ibtTextColor.alpha = 0.5f
            } else {
                ibtTextColor.isEnabled = true
                ibtTextColor.alpha = 1.0f
            }
            activity.loadSetting()
        }
        // Same rule for the primary color and its button.
        cbPrimaryColor.setOnCheckedChangeListener { _, isChecked ->
            Settings.editIsAutoPrimaryColor = isChecked
            if (isChecked) {
                ibtPrimaryColor.isEnabled = false
                ibtPrimaryColor.alpha = 0.5f
            } else {
                ibtPrimaryColor.isEnabled = true
                ibtPrimaryColor.alpha = 1.0f
            }
            activity.loadSetting()
        }

        // Registers the result handler for this view. A recreated view replaces the handler of the
        // old one, whose views are gone. onDestroy removes it.
        handActivityResult?.let { activity.activityResultHandler.remove(it) }
        // Only resultCode is examined, not requestCode. A missing intent, data or path leaves
        // everything unchanged.
        handActivityResult = { _, resultCode, intent ->
            when (resultCode) {
                RESULT_OK -> {
                    val path = intent?.data?.path
                    if (path != null) {
                        // Clearing the resource background makes the picture path the one in
                        // effect when loadSetting runs.
                        Settings.editSelectTextColor = 0
                        Settings.editSelectBackgroundRes = 0
                        Settings.editSelectBackgroundPic = path

                        activity.loadSetting()
                        // Captures this button's key so the later long-click removes the same
                        // entry from bgResources and customBgList. A key past the largest one
                        // stays free after an earlier entry was removed.
                        val index = bgResources.keys.max() + 1
                        // For example, keys 0 to 7 give 8, even when key 5 was removed earlier.
                        bgResources[index] = path
                        llBg.addView(activity.UI {
                            button {
                                text = ""
                                background = BitmapDrawable.createFromPath(path)
                                tag = "bg"
                            }.lparams(width = ctx.dip(37), height = ctx.dip(52)) {
                                leftMargin = ctx.dip(4)
                                marginStart = ctx.dip(4)
                            }.also { btn ->
                                btn.setOnClickListener {
                                    Settings.editSelectBackgroundRes = 0
                                    Settings.editSelectBackgroundColor = 0
                                    Settings.editSelectBackgroundPic = path

                                    activity.loadSetting()
                                }
                                btn.setOnLongClickListener {
                                    alert {
                                        title = "移除app选项?"
                                        message = "是否要移除此背景选项?"
                                        // The filter reads bgResources[index] and drops every copy
                                        // of that path from customBgList, so it has to run before
                                        // the key is removed below; then the button is removed as
                                        // well.
                                        okButton {
                                            // 移除背景
                                            Settings.customBgList = Settings.customBgList.split("&")
                                                    .filter { it -> it != bgResources[index] }.joinToString("&")

                                            d(bgResources[index])
                                            bgResources.remove(index)
                                            llBg.removeView(btn)
                                            d(Settings.customBgList)
                                        }
                                        cancelButton {}
                                    }.show()
                                    true
                                }
                            }

                            // Appending here saves the new path, and the check keeps a leading '&'
                            // out: a list of 'a' becomes 'a&b', while an empty one becomes just
                            // 'b'.
                            if (Settings.customBgList.isEmpty()) {
                                Settings.customBgList = path
                            } else {
                                Settings.customBgList += "&" + path
                            }
                        }.view)
                        activity.toast("已关闭自动文本颜色")
                        activity.toast("已关闭自动主要颜色")
                        // Unchecking fires the checkbox listeners above, which store false,
                        // re-enable the color buttons and call loadSetting again; a box that is
                        // already unchecked fires nothing.
                        cbTextColor.isChecked = false
                        cbPrimaryColor.isChecked = false
                    }
                }
            }
        }
        activity.activityResultHandler.add(handActivityResult!!)

        // 添加图片背景: the picked picture comes back to handActivityResult
        v.findViewById<View>(R.id.btn_add_bg).setOnClickListener {
            activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1)
        }

        ivVip.setOnClickListener {
            OtherUtil.showSpanDialogWithUpdate(activity)
        }

        // Zero means that no color has been chosen, so the button keeps its layout background.
        if (Settings.editSelectTextColor != 0) {
            ibtTextColor.backgroundColor = Settings.editSelectTextColor
        }
        if (Settings.editSelectPrimaryColor != 0) {
            ibtPrimaryColor.backgroundColor = Settings.editSelectPrimaryColor
        }

        // 设置seekbar
        seekBar.setProgress(Settings.editTextSize)
        // The progress value is used directly as the text size and saved as a Float.
        seekBar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListenerAdapter() {
            override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                // The comparison skips the resize and the Settings write when the size already
                // matches.
                if (activity.findViewById<AppCompatEditText>(R.id.undoEditText).textSize != progress.toFloat()) {
                    activity.findViewById<AppCompatEditText>(R.id.undoEditText).textSize = progress.toFloat()
                    Settings.editTextSize = progress.toFloat()
                }
            }
        })

        /**
         * 自定义样式
         */
        v.childrenRecursiveSequence().filter { it.tag == "bg" }.withIndex().forEach { item ->
            val index = item.index
            // Views tagged 'bg' are numbered in view order, first the layout's own and then the
            // custom buttons added above, and index n reads bgResources[n].
            item.value.setOnClickListener {
                when (bgResources[index]) {
                    null, is Int -> {
                        // A missing key falls back to R.drawable.et_bg_1; an Int selects that
                        // resource and clears the color and picture choices.
                        Settings.editSelectBackgroundRes = bgResources[index] as Int? ?: R.drawable.et_bg_1
                        Settings.editSelectBackgroundColor = 0
                        Settings.editSelectBackgroundPic = ""
                    }
                    is String -> {
                        Settings.editSelectBackgroundRes = 0
                        Settings.editSelectBackgroundColor = 0
                        // A String entry is a picture path and replaces the resource and color
                        // backgrounds.
                        Settings.editSelectBackgroundPic = bgResources[index] as String
                    }
                }
                activity.loadSetting()
            }
            // Only picture entries get a remove action, so built-in resources cannot be removed.
            if (bgResources[index] is String) {
                item.value.setOnLongClickListener {
                    activity.alert {
                        title = "移除背景选项?"
                        message = "是否要移除此背景选项?"
                        okButton {
                            // 移除背景
                            Settings.customBgList = Settings.customBgList.split("&")
                                    .filter { it0 -> it0 != bgResources[index] }.joinToString("&")

                            d(bgResources[index])
                            // As with new buttons, the filter above has to read the path before
                            // the key is removed here.
                            bgResources.remove(index)
                            llBg.removeView(item.value)
                            d(Settings.customBgList)
                        }
                        cancelButton {}
                    }.show()
                    true
                }
            }
        }

        // Resets the colors and both background choices to their zero or empty 'none' values and
        // turns both automatic modes off before reloading.
        btnDefault.setOnClickListener {
            activity.toast("默认背景恢复成功")
            Settings.editSelectTextColor = 0
            Settings.editSelectPrimaryColor = 0
            Settings.editSelectBackgroundRes = 0
            Settings.editSelectBackgroundPic = ""

            Settings.editIsAutoTextColor = false
            Settings.editIsAutoPrimaryColor = false
            activity.loadSetting()
        }

        // The picker starts at the stored text color; only the ok button stores the pick and
        // reloads, while cancel and live selection change nothing.
        ibtTextColor.setOnClickListener {
            ColorPickerDialogBuilder
                    .with(activity)
                    .setTitle("选择主要文字颜色")
                    .initialColor(Settings.editSelectTextColor)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener {}
                    .setPositiveButton("ok") { _, selectedColor, _ ->
                        Settings.editSelectTextColor = selectedColor
                        activity.loadSetting()
                    }
                    .setNegativeButton("cancel") { _, _ ->

                    }
                    .build()
                    .show()
        }

        // Same flow for the primary color, stored in editSelectPrimaryColor.
        ibtPrimaryColor.setOnClickListener {
            ColorPickerDialogBuilder
                    .with(activity)
                    .setTitle("选择主要背景颜色")
                    .initialColor(Settings.editSelectPrimaryColor)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener {}
                    .setPositiveButton("ok") { _, selectedColor, _ ->
                        Settings.editSelectPrimaryColor = selectedColor
                        activity.loadSetting()
                    }
                    .setNegativeButton("cancel") { _, _ ->

                    }
                    .build()
                    .show()
        }
    }

    /**
     * Keeps the handler registered with the activity so that it can be removed later; it stays
     * null until initView runs.
     */
    private var handActivityResult: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_edit_setting_base, container, false)

        // initView runs only when the host is an EditActivity; otherwise the inflated layout is
        // returned without any listeners.
        if (activity is EditActivity && v != null) {
            initView(v)
        }

        return v
    }

    /**
     * Unregistering stops the activity from calling a handler whose views no longer exist.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 移除activity返回事件
        if (handActivityResult != null) {
            (activity as EditActivity).activityResultHandler.remove(handActivityResult!!)
        }
    }

}
