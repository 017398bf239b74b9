package com.easy.easyedit.extension.sticky

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the head row of the group whose rows are at the top of the list in the container, and
 * pushes it up while the next group's head row arrives under it.
 */
class StickyItemDecoration(private val container: StickyHeadContainer, private val stickyItemType: Int) :
    RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter ?: return
        val first = (parent.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
        var sticky = first
        while (sticky >= 0 && adapter.getItemViewType(sticky) != stickyItemType) sticky--
        val firstView = parent.findViewHolderForAdapterPosition(first)?.itemView
        // No head above the top row, or the head row itself lies fully in view: nothing to pin.
        if (sticky < 0 || firstView == null || (sticky == first && firstView.top >= 0)) {
            if (container.visibility != View.INVISIBLE) container.visibility = View.INVISIBLE
            return
        }
        container.notifyDataChange(sticky)
        if (container.visibility != View.VISIBLE) container.visibility = View.VISIBLE
        var offset = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position > sticky && adapter.getItemViewType(position) == stickyItemType) {
                if (child.top < container.height) offset = child.top - container.height
                break
            }
        }
        container.translationY = offset.toFloat()
    }
}
