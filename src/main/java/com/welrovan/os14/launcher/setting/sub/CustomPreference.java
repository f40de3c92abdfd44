/*
 * A preference row that places a view supplied in code into the row's widget frame. On each bind,
 * the listener is called first, and then the stored widget is moved into the freshly bound row.
 */
package com.welrovan.os14.launcher.setting.sub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.preference.Preference;

/**
 * A preference that shows a given view at its right, and tells its listener each time its row is
 * shown, so the listener can renew that view.
 */
public class CustomPreference extends Preference {
    public interface OnPreferenceVisibleListener {
        void onPreferenceVisible();
    }

    private View mWidget;
    private OnPreferenceVisibleListener mListener;

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreferenceVisibleListener(OnPreferenceVisibleListener listener) {
        mListener = listener;
    }

    public void setWidgetLayout(View widget) {
        mWidget = widget;
    }

    public View getWidget() {
        return mWidget;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The listener runs before the widget is attached, so it can update mWidget for this bind.
        if (mListener != null) {
            mListener.onPreferenceVisible();
        }
        ViewGroup frame = view.findViewById(android.R.id.widget_frame);
        if (frame != null && mWidget != null) {
            // A recycled row may still hold an older widget, so the frame is emptied first.
            frame.removeAllViews();
            // A view can have only one parent, and addView throws if mWidget is still attached to
            // the row it was bound to before.
            if (mWidget.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWidget.getParent()).removeView(mWidget);
            }
            frame.addView(mWidget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The widget frame may be hidden when no widget layout resource was set, so it is
            // shown explicitly.
            frame.setVisibility(View.VISIBLE);
        }
    }
}
