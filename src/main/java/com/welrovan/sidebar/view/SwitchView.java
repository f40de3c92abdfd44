/*
 * A labelled toggle row. The constructor reads the icon-style flag and the title from XML
 * attributes, inflates a child layout, and shows either the icon or the switch layout. The on flag
 * changes in two ways: from outside through setOn, or by a click on the row container. A click
 * also reports the stored position to the registered callback. Clicks do nothing until
 * setOnSwitchListener supplies a callback, or while setItemEnabled(false) holds.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.sidebar.R;


public class SwitchView extends FrameLayout implements View.OnClickListener {
    private TextView titleView;
    private ImageView iconView;
    private View row;
    private RelativeLayout switchLayout;
    private TextView timeView;
    private String title;
    /**
     * When true, iconView is hidden and switchLayout is shown, and clicks flip the state without
     * redrawing any view.
     */
    private boolean iconStyle = false;
    /**
     * Flipped by onClick and assigned by setOn; only setOn and non-icon-style clicks redraw the
     * icon to match.
     */
    private boolean on = false;
    private SwitchCallback listener;
    /**
     * Handed back to the callback on each toggle; nothing else reads it.
     */
    private int position;
    /**
     * Mirrors the last setItemEnabled call; while false, onClick returns before touching on.
     */
    private boolean clickable = true;

    public interface SwitchCallback {
        void onSwitchToggled(int id);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray arr = context.obtainStyledAttributes(attrs,
                R.styleable.SwitchView);
        // Only attributes actually set in XML are visited, so an unset title stays null and
        // iconStyle keeps its false default.
        int N = arr.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = arr.getIndex(i);
            // switchIconStyle: show the switch layout instead of the icon; switchTitle: title text
            if (attr == R.styleable.SwitchView_switchIconStyle) {
                iconStyle = arr.getBoolean(attr,
                        false);
            } else if (attr == R.styleable.SwitchView_switchTitle) {
                title = arr.getString(attr);
            }
        }
        // The TypedArray must be recycled once read; every value needed was already copied into
        // fields.
        arr.recycle();
        LayoutInflater factory = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false so this view supplies the child's layout params, then
        // attached by addView at the end.
        final View layout = factory.inflate(2131493458, this, false);
        RelativeLayout rl = layout.findViewById(2131296966);
        // Only clicks on this container reach onClick, not clicks elsewhere in the view.
        rl.setOnClickListener(this);
        row = layout.findViewById(2131296970);
        titleView = layout.findViewById(2131296977);
        titleView.setText(title);
        iconView = layout.findViewById(2131296974);
        switchLayout = layout.findViewById(2131296975);
        timeView = layout.findViewById(R.id.time);
        // Exactly one of icon and switch layout stays visible, chosen once here; iconStyle has no
        // setter.
        if (iconStyle) {
            iconView.setVisibility(View.GONE);
        } else {
            switchLayout.setVisibility(View.GONE);
        }
        addView(layout);
    }

    public final boolean isOn() {
        return on;
    }
    
    /**
     * Changes state and icon without calling the callback, and redraws the icon even in icon
     * style, where it is hidden.
     */
    public final void setOn(boolean on) {
        this.on = on;
        Drawable d;
        if (on) {
            d = getResources().getDrawable(2131232849);
        } else {
            d = getResources().getDrawable(2131232845);
        }
        iconView.setBackgroundDrawable(d);
    }

    /**
     * INVISIBLE keeps the row's space in the layout, unlike GONE.
     */
    public final void makeInvisible() {
        if (row == null) {
            return;
        }
        row.setVisibility(View.INVISIBLE);
    }

    /**
     * Picks one of two title colors and keeps clickable in step with the enabled state that
     * onClick checks.
     */
    public final void setItemEnabled(boolean enabled) {
    	int textColor = getResources().getColor(enabled ?
    			2131100157 : 2131100158);
    	titleView.setTextColor(textColor);
        setEnabled(enabled);
        clickable = enabled;
    }

    /**
     * Calling again replaces both the callback and the position.
     */
    public final void setOnSwitchListener(SwitchCallback listener, int pos) {
        this.listener = listener;
        position = pos;
    }

    public final void setTime(String format) {
        timeView.setText(format);
    }

    @Override
    public final void onClick(View v) {
        // With no callback or while disabled, the click is dropped and on keeps its value.
        if (listener == null || !clickable) {
            return;
        }
        on = !on;
        if (!iconStyle) {
            Drawable d;
            if (on) {
                d = getResources().getDrawable(2131232849);
            } else {
                d = getResources().getDrawable(2131232845);
            }
            iconView.setBackgroundDrawable(d);
        }
        // Passes the stored position, for example 3 after setOnSwitchListener(cb, 3), not a view
        // id.
        listener.onSwitchToggled(position);
    }

}
