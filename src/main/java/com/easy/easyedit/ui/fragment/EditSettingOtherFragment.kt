/*
 * Binds the other editor settings page: each switch and seek bar starts from its current Settings
 * value, and every change writes Settings and then calls loadSetting on the hosting EditActivity
 * so it takes effect at once. The local helpers check and seek hold that shared pattern, and each
 * binding supplies only the write. Outside an EditActivity the view is returned with nothing
 * bound.
 */
package com.easy.easyedit.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
import android.widget.CompoundButton
import android.widget.SeekBar
import com.easy.easyedit.R
import com.easy.easyedit.model.Settings
import com.easy.easyedit.ui.activity.EditActivity
import com.easy.easyedit.ui.activityext.loadSetting

/**
 * The other editor settings: brightness, background and bar alpha, the bottom state bar and the
 * input toolbar. Each change is stored in Settings and applied by loadSetting.
 */
class EditSettingOtherFragment : SuperFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_edit_setting_other, container, false)
        val activity = activity as? EditActivity ?: return v

        // The value is set before the listener is attached, so the initial state causes no write
        // and no reload.
        fun check(id: Int, value: Boolean, set: (Boolean) -> Unit) = v.findViewById<CompoundButton>(id).run {
            isChecked = value
            setOnCheckedChangeListener { _, isChecked ->
                set(isChecked)
                activity.loadSetting()
            }
        }

        fun seek(id: Int, value: Int, set: (Int) -> Unit) = v.findViewById<SeekBar>(id).run {
            progress = value
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Runs on every step of a drag and not only on release, and fromUser is not
                // checked, so settings are written and reapplied continuously while the bar moves.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    set(progress)
                    activity.loadSetting()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
        }

        check(R.id.cb_change_light, Settings.isChangeLight) {
            Settings.isChangeLight = it
            // loadSetting only sets an override, so turning it off hands the brightness back here.
            if (!it) activity.window.attributes = activity.window.attributes.apply { screenBrightness = BRIGHTNESS_OVERRIDE_NONE }
        }
        // Brightness in percent, 1..100; unset reads as full.
        seek(R.id.sb_brightness, if (Settings.brightness < 0) 100 else (Settings.brightness * 100).toInt()) {
            // The floor of 1 keeps a bar at 0 from storing 0: progress 0 stores 0.01, progress 50
            // stores 0.5, progress 100 stores 1.0.
            Settings.brightness = it.coerceAtLeast(1) / 100f
        }
        // Both alpha values are stored as the raw bar progress, with no scaling.
        seek(R.id.sb_bg_alpha, Settings.editBgAlpha) { Settings.editBgAlpha = it }
        seek(R.id.sb_ui_alpha, Settings.editUiAlpha) { Settings.editUiAlpha = it }
        check(R.id.cb_bottom_state, Settings.isBottomStateShowAble) { Settings.isBottomStateShowAble = it }
        check(R.id.cb_input_toolbar, Settings.isInputToolBarShowAble) { Settings.isInputToolBarShowAble = it }
        return v
    }
}
