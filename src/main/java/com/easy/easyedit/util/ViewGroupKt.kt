package com.easy.easyedit.util

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Uses this group for layout params, and adds the view to it only when attachToRoot is true.
 */
fun ViewGroup.inflate(resource: Int, attachToRoot: Boolean = false) {
    LayoutInflater.from(context)
        .inflate(resource, this, attachToRoot)
}
