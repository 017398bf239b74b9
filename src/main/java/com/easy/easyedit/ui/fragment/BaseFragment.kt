package com.easy.easyedit.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates getLayoutId() and hands the view to initView. T is the activity that hosts the fragment.
 */
abstract class BaseFragment<T> : SuperFragment() {

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View?, savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false).also { initView(it, savedInstanceState) }
}
