// Stand-in for the colour picker's ColorPickerView (com.flask.colorpicker; not served on Maven
// Central): rows of colour swatches (density hues at three shades, plus a grey row); tapping a
// swatch selects its colour, outlines it and tells the listener.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub shows a fixed grid of swatches, so only those colours can be picked, unlike the
 * library, which draws a colour wheel.
 */
public class ColorPickerView extends LinearLayout {
    /**
     * The library's enum also has CIRCLE; this stub has only FLOWER.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private final List<View> swatches = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    private int selectedColor;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context, int density, int initialColor) {
        super(context);
        setOrientation(VERTICAL);
        selectedColor = initialColor;
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        float[][] shades = {{1f, 1f}, {0.5f, 1f}, {1f, 0.6f}};
        for (int row = 0; row <= shades.length; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int i = 0; i < density; i++) {
                int color = row < shades.length
                        ? Color.HSVToColor(new float[]{360f * i / density, shades[row][0], shades[row][1]})
                        : Color.HSVToColor(new float[]{0f, 0f, 1f - (float) i / Math.max(1, density - 1)});
                View swatch = new View(context);
                swatch.setOnClickListener(v -> select(color));
                line.addView(swatch, new LayoutParams(0, size, 1f));
                swatches.add(swatch);
                colors.add(color);
            }
            addView(line);
        }
        refresh();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return colors.toArray(new Integer[0]);
    }

    private void select(int color) {
        selectedColor = color;
        refresh();
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }

    private void refresh() {
        for (int i = 0; i < swatches.size(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(colors.get(i));
            if (colors.get(i) == selectedColor) {
                drawable.setStroke((int) (3 * getResources().getDisplayMetrics().density), Color.BLACK);
            }
            swatches.get(i).setBackground(drawable);
        }
    }
}
