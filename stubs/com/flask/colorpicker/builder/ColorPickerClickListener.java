// Stand-in for the colour picker's ColorPickerClickListener (com.flask.colorpicker.builder; not
// served on Maven Central): the OK button's callback with the chosen colour.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
