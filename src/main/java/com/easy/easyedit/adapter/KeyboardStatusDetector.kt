/*
 * Detects whether the soft keyboard is shown by comparing the root view's height with the window's
 * visible frame after each global layout pass. Each registered view feeds one shared visibility
 * flag. The listener hears only changes of that flag, so changes that happen before it is set are
 * never reported.
 */
package com.easy.easyedit.adapter

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment

class KeyboardStatusDetector {

    /**
     * Last reported state, so the listener fires once per change rather than on every layout pass.
     */
    private var keyboardVisible = false
    private var mVisibilityListener: ((Boolean) -> Unit)? = null

    companion object {
        //(MIN keyboard height) 100 >　cur keyboard height ，then hide keyboard
        private const val SOFT_KEY_BOARD_MIN_HEIGHT = 100 //100px
    }

    private fun registerView(v: View): KeyboardStatusDetector = apply {
        v.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                v.getWindowVisibleDisplayFrame(r)
                // Example: a 2000px root view with a 1200px visible frame gives 800, which is
                // above 100, so the keyboard counts as shown.
                val heightDiff = v.rootView.height - (r.bottom - r.top) //获取当前界面可视部分

                if (heightDiff > SOFT_KEY_BOARD_MIN_HEIGHT)
                { //如果高度差超过100像素，可以确定看到的是软键盘
                    if (!keyboardVisible) {
                        keyboardVisible = true
                        if (mVisibilityListener != null) {
                            mVisibilityListener?.invoke(true)
                        }
                    }
                } else if (keyboardVisible) {
                    keyboardVisible = false
                    if (mVisibilityListener != null) {
                        mVisibilityListener?.invoke(false)
                    }
                }
            }
        })
    }

    fun registerActivity(a: Activity): KeyboardStatusDetector {
        return registerView(a.window.decorView.findViewById(android.R.id.content))
    }

    fun registerFragment(f: Fragment) {
        // Throws if the fragment has no view yet, for example before onCreateView.
        registerView(f.view!!)
    }

    fun setVisibilityListener(listener: (Boolean) -> Unit): KeyboardStatusDetector = apply {
        mVisibilityListener = listener
    }
}
