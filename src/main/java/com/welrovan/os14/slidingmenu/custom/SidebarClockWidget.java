/*
 * Shows the current time and date in the sidebar. Both update when TimeTickMonitor reports a tick
 * or a time change while the view is attached. Text color comes from getWidgetTextColor and is
 * applied again at construction, on each update and on refresh.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.slidingmenu.lib.BlurConstraintLayoutWidget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timetick.TimeTickMonitor;

public class SidebarClockWidget extends BlurConstraintLayoutWidget implements TimeTickMonitor.Listener {

    private final TextView timeView;
    private final TextView dateView;

    public SidebarClockWidget() {
        // always fails before any view is created
        this(null, null, rejectMissingContext());
    }

    public SidebarClockWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SidebarClockWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.sidebar_clock_widget, this, true);

        timeView = findViewById(R.id.text_clock_time);
        dateView = findViewById(R.id.text_clock_date);

        setBackgroundDrawable(null);

        int color = getWidgetTextColor();
        timeView.setTextColor(color);
        dateView.setTextColor(color);
    }

    private static int rejectMissingContext() {
        throw new NullPointerException();
    }

    public final void updateTime() {
        // A formatting or view error leaves the previous texts as they were.
        try {
            // Both texts come from one Date, so time and date agree. HH:mm is the 24-hour clock,
            // for example 09:05, and both patterns use the default locale.
            long time = System.currentTimeMillis();
            Date date = new Date(time);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String dateString = simpleDateFormat.format(date);
            timeView.setText(dateString);

            simpleDateFormat = new SimpleDateFormat("MMM d  EEE", Locale.getDefault());
            dateString = simpleDateFormat.format(date);
            dateView.setText(dateString);

            // Colors are applied again on every update, so a changed widget color shows at the
            // next tick.
            dateView.setTextColor(getWidgetTextColor());
            timeView.setTextColor(getWidgetTextColor());
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void updateContent() {}

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // onDetachedFromWindow undoes this registration, so ticks arrive only while the view is in
        // a window.
        TimeTickMonitor.register(getContext(), this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        TimeTickMonitor.unregister(this);
    }

    @Override
    public final void onTimeChange() {
        updateTime();
    }

    @Override
    public final void onTimeTick() {
        updateTime();
    }

    @Override
    public final void refresh(boolean colorChanged) {
        super.refresh(colorChanged);

        int color = getWidgetTextColor();
        timeView.setTextColor(color);
        dateView.setTextColor(color);
    }
}
