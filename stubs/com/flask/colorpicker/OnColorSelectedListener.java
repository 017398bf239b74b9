// Stand-in for the colour picker's OnColorSelectedListener (com.flask.colorpicker; not served on
// Maven Central): told each colour the user taps.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
