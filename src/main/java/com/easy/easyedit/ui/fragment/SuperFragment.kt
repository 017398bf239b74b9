package com.easy.easyedit.ui.fragment

import androidx.fragment.app.Fragment

/**
 * Common base of the app's fragments.
 */
open class SuperFragment : Fragment()
