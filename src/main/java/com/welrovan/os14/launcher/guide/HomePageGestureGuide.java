/*
 * Inflates the gesture-guide layout into itself and turns any tap into a close request. Taps on
 * the close button, its parent or the view itself all go to onClick, which notifies the
 * OnCloseListener if one has been set. Insets are accepted but ignored.
 */
package com.welrovan.os14.launcher.guide;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovan.os14.launcher.Insettable;
import com.welrovan.os14.launcher.R;

public class HomePageGestureGuide extends FrameLayout implements Insettable, View.OnClickListener {
    private View mClose;
    private OnCloseListener mOnCloseListener;

    public HomePageGestureGuide(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HomePageGestureGuide(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Passing this as the root attaches the inflated children directly to this FrameLayout, so
        // btn_close can be found with findViewById right after.
        LayoutInflater.from(context).inflate(R.layout.gesture_guide, this);
        this.mClose = findViewById(R.id.btn_close);
        this.mClose.setOnClickListener(this);
        ((ViewGroup) this.mClose.getParent()).setOnClickListener(this);
        // Together with the two listeners above, a tap anywhere on the guide closes it.
        setOnClickListener(this);
    }

    @Override
    public final void setInsets(Rect rect) {
    }

    @Override
    public final void onClick(View view) {
        // A tap before setOnCloseListener is called does nothing.
        if (this.mOnCloseListener != null) {
            this.mOnCloseListener.onClose();
        }
    }

    public final void setOnCloseListener(OnCloseListener onCloseListener) {
        this.mOnCloseListener = onCloseListener;
    }

    public interface OnCloseListener {
        void onClose();
    }
}
