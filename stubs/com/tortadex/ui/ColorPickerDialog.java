/*
 * Stand-in for the colour picker dialog of the tortadex UI library (not served by any registry):
 * a grid of colour swatches; a tap hands the colour to the listener and closes the dialog.
 */
package com.tortadex.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

public class ColorPickerDialog extends DialogFragment {
    public static final int[] COLORS = {
            0xFFFFFFFF, 0xFF000000, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047,
            0xFF00ACC1, 0xFF1E88E5, 0xFF3949AB, 0xFF8E24AA, 0xFFD81B60, 0xFF6D4C41};

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private int[] mColors = COLORS;
    private int mSelected;
    private OnColorSelectedListener mListener;

    public void setColors(int selected, int[] colors) {
        mSelected = selected;
        mColors = colors;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        GridLayout grid = new GridLayout(getActivity());
        grid.setColumnCount(Math.max(1, args.getInt("columns", 4)));
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (int color : mColors) {
            View swatch = new View(getActivity());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            shape.setStroke(color == mSelected ? size / 8 : 2, 0xFF888888);
            swatch.setBackground(shape);
            swatch.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onColorSelected(color);
                }
                dismiss();
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = lp.height = size;
            lp.setMargins(size / 6, size / 6, size / 6, size / 6);
            grid.addView(swatch, lp);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getTheme()).setView(grid);
        if (args.getInt("title_id") != 0) {
            builder.setTitle(args.getInt("title_id"));
        }
        return builder.create();
    }
}
