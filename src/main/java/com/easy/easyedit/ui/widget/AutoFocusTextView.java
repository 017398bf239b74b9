/*
 * A text view whose isFocused always returns true, so any code that asks it whether it has focus
 * gets yes, whatever its real focus state.
 */
package com.easy.easyedit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class AutoFocusTextView extends AppCompatTextView {

    public AutoFocusTextView(Context context) {
        super(context);
    }

    public AutoFocusTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFocusTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * The real focus state is ignored, so requestFocus and clearFocus do not change what this
     * reports.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
