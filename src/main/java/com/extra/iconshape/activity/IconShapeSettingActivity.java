/*
 * Reads the stored shape once in onCreate, sets the switch and radio grid from it, and only then
 * attaches listeners. The switch and every radio button both funnel into store, which writes or
 * removes the preference key, and showShapes, which syncs the grid's visibility and checked radio.
 * An absent key is the only "off" state.
 */
package com.extra.iconshape.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import binding.ActivityAdaptiveIconBinding;

import com.welrovan.os14.launcher.R;

/**
 * Adaptive icon settings: the switch turns icon shapes on, and the picked shape is stored under
 * "pref_icon_shape", the key the icon-shape engine reads. With the switch off no shape is stored
 * and icons keep their own outline.
 */
public class IconShapeSettingActivity extends AppCompatActivity {
    static final String PREF_ICON_SHAPE = "pref_icon_shape";
    /**
     * Turning the switch on always stores this shape, whatever was picked before it was turned
     * off.
     */
    static final String DEFAULT_SHAPE = "squircle";

    ActivityAdaptiveIconBinding binding;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_adaptiveicon);
        // Id 1 is the variable the module's mapper names "activity", so the layout can reach this
        // activity.
        binding.setVariable(1, this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        binding.adaptiveBack.setOnClickListener(v -> finish());

        String shape = prefs.getString(PREF_ICON_SHAPE, null);
        // The switch and the grid are set before any listener is attached, so restoring the saved
        // state writes nothing back to preferences.
        binding.adaptiveSwitch.setChecked(shape != null);
        showShapes(shape);
        binding.adaptiveSwitch.setOnCheckedChangeListener((button, checked) -> {
            String picked = checked ? DEFAULT_SHAPE : null;
            store(picked);
            showShapes(picked);
        });
        GridLayout grid = binding.adaptiveShapeGrid;
        // Every grid child must be a RadioButton tagged with its shape string; showShapes and
        // onShapeChecked cast and read tags on that basis.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ((RadioButton) grid.getChildAt(i)).setOnCheckedChangeListener(this::onShapeChecked);
        }
    }

    private void onShapeChecked(CompoundButton button, boolean checked) {
        // showShapes unchecks the other radios, which calls this with false; only the newly
        // checked radio stores its shape.
        if (checked) {
            String shape = (String) button.getTag();
            store(shape);
            showShapes(shape);
        }
    }

    private void store(String shape) {
        // Removing the key, rather than storing an empty value, keeps onCreate's null default
        // meaning "off".
        if (shape == null) {
            prefs.edit().remove(PREF_ICON_SHAPE).apply();
        } else {
            prefs.edit().putString(PREF_ICON_SHAPE, shape).apply();
        }
    }

    /** Checks the radio of the shape alone; with no shape the grid is hidden. */
    private void showShapes(String shape) {
        GridLayout grid = binding.adaptiveShapeGrid;
        grid.setVisibility(shape == null ? View.GONE : View.VISIBLE);
        for (int i = 0; i < grid.getChildCount(); i++) {
            RadioButton radio = (RadioButton) grid.getChildAt(i);
            // With a null shape, equals is false for every radio, so all are unchecked as the grid
            // hides.
            boolean picked = radio.getTag().equals(shape);
            // Only radios whose state differs are touched, so the radio just checked by the user
            // is not set again.
            if (radio.isChecked() != picked) {
                radio.setChecked(picked);
            }
        }
    }
}
