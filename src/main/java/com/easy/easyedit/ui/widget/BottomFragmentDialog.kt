package com.easy.easyedit.ui.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A dialog at the bottom of the screen showing the layout given as its "resourceId" argument;
 * the inflated view is handed to the setOnInitView block.
 */
class BottomFragmentDialog : BottomSheetDialogFragment() {
    private var onInitView: ((view: View?, fragment: DialogFragment) -> Unit)? = null

    fun setOnInitView(onInitView: (view: View?, fragment: DialogFragment) -> Unit) {
        this.onInitView = onInitView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(requireArguments().getInt("resourceId"), container, false).also { onInitView?.invoke(it, this) }
}
