package com.easy.easyedit.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Uses this group for layout params, and adds the view to it only when attachToRoot is true.
 * Returns the inflated view, or this group when it was attached.
 */
fun ViewGroup.inflate(resource: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context)
        .inflate(resource, this, attachToRoot)
}
