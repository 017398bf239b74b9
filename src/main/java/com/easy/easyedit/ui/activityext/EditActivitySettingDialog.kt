/*
 * Shows a bottom sheet dialog of settings with two tab pages. The dialog gets its layout id
 * through its arguments. Its init-view callback fills a tabbed ViewPager with a base-settings page
 * and an other-settings page. Any exception is printed and passed to writeError, so a failure here
 * does not crash the activity.
 */
package com.easy.easyedit.ui.activityext

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.easy.easyedit.R
import com.easy.easyedit.ui.activity.EditActivity
import com.easy.easyedit.ui.fragment.EditSettingBaseFragment
import com.easy.easyedit.ui.fragment.EditSettingOtherFragment
import com.easy.easyedit.ui.widget.BottomFragmentDialog
import com.easy.easyedit.util.stackString
import com.easy.easyedit.util.writeError
import com.google.android.material.tabs.TabLayout

/**显示设置对话*/
fun EditActivity.showSettingDialog() {
    try {
        var dialog: BottomFragmentDialog = BottomFragmentDialog()
        var arg = Bundle()
        arg.putInt("resourceId", R.layout.view_edit_setting)
        dialog.arguments = arg
        dialog.setOnInitView { view: View?, fragment: DialogFragment ->
            var viewPager: ViewPager? = view?.findViewById(R.id.mViewPager)
            var adapter: EditSettingFragmentAdapter =
                EditSettingFragmentAdapter(
                    fragment.childFragmentManager
                )
            var fragmentList: ArrayList<Fragment> = arrayListOf<Fragment>()
            // The base page gets the dialog itself, while the other page gets nothing.
            fragmentList.add(EditSettingBaseFragment(dialog))
            fragmentList.add(EditSettingOtherFragment())
            adapter.fragmentList = fragmentList
            val tabLayout = view?.findViewById<TabLayout>(R.id.tabLayout)
            // Tabs are linked before the adapter is set; TabLayout watches for adapter changes on
            // the pager, so the tabs still fill in once the adapter arrives.
            tabLayout?.setupWithViewPager(viewPager)
            viewPager?.adapter = adapter
        }
        dialog.show(supportFragmentManager, "settingDialog")
    } catch (e: Exception) {
        e.printStackTrace()
        // The stack trace text is passed to writeError with this activity, so the failure is also
        // recorded outside logcat.
        writeError(this,e.stackString())
    }
}
