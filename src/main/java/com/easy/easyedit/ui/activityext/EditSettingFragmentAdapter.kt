/*
 * Pages the editor settings: the pages are whatever fragments the caller puts in fragmentList, and
 * the tab titles come from a fixed two-entry array.
 */
package com.easy.easyedit.ui.activityext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The editor settings' two tabs: base settings, then the other settings. */
class EditSettingFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    var fragmentList: List<Fragment> = listOf()

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    /**
     * Titles exist only for positions 0 and 1, so fragmentList must hold at most two fragments or
     * this throws.
     */
    override fun getPageTitle(position: Int): CharSequence = arrayOf("基础设置", "其他设置")[position]
}
