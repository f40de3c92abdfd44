/*
 * Stand-in for the colour picker preference of the platform's colorpicker library, which no
 * registry serves. Members keep the names that the app's code calls: h enables the alpha slider,
 * f the hex value, e sets the colour, j shows the picker. The picker offers a palette of swatches
 * (and an alpha slider when enabled); the colour picked goes to the change listener and, when it
 * accepts it, becomes the value.
 */
package com.android.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.view.View;
import android.widget.GridLayout;
import android.widget.SeekBar;
import android.widget.LinearLayout;

public class ColorPickerPreference extends Preference {
    private static final int[] PALETTE = {
            0xFFFFFFFF, 0xFF9E9E9E, 0xFF212121, 0xFFF44336, 0xFFFF9800, 0xFFFFEB3B,
            0xFF4CAF50, 0xFF009688, 0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0, 0xFFE91E63};

    private int mValue = Color.BLACK;
    private boolean mAlphaSliderEnabled;
    private boolean mHexValueEnabled;
    private AlertDialog mDialog;

    public ColorPickerPreference(Context context) {
        super(context);
    }

    public void h(boolean alphaSliderEnabled) {
        mAlphaSliderEnabled = alphaSliderEnabled;
    }

    public void f(boolean hexValueEnabled) {
        mHexValueEnabled = hexValueEnabled;
    }

    public void e(int color) {
        mValue = color;
    }

    public void j() {
        Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        SeekBar alpha = new SeekBar(context);
        alpha.setMax(255);
        alpha.setProgress(Color.alpha(mValue));
        if (mAlphaSliderEnabled) {
            content.addView(alpha);
        }
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(6);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (int color : PALETTE) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setContentDescription(mHexValueEnabled ? String.format("#%08X", color) : null);
            swatch.setOnClickListener(v -> pick((color & 0x00FFFFFF) | (alpha.getProgress() << 24)));
            grid.addView(swatch, new GridLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(size, size)));
        }
        content.addView(grid);
        mDialog = new AlertDialog.Builder(context).setTitle(getTitle()).setView(content).show();
    }

    private void pick(int color) {
        mDialog.dismiss();
        if (callChangeListener(color)) {
            mValue = color;
        }
    }
}
