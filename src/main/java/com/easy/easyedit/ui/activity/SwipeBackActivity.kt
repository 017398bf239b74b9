/*
 * Passes isBackExit, false unless given, straight to BaseActivity; adds nothing.
 */
package com.easy.easyedit.ui.activity

abstract class SwipeBackActivity @JvmOverloads constructor(isBackExit: Boolean = false) : BaseActivity(isBackExit)
