/*
 * Supplies the item views and positions for a circle of app icons drawn by ShapeView. ShapeView
 * asks getItem for each index below getItemCount and places each returned view at getPosition.
 * Those positions are in screen-pixel units, which ShapeView scales to its own size. Items are
 * matched by slot position against the list from setApps and looked up in a snapshot of the
 * launcher's all-apps list; slots with no app get an add placeholder. Clicks either open
 * SelectAppsActivity or launch the tagged app, depending on whether setExpanded has switched mode
 * from 0 to 1.
 */
package com.welrovan.os14.widget.freestyle.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.os14.widget.R;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.select.activities.SelectAppsActivity;

import java.util.ArrayList;
import java.util.List;

import parser.JsonListParser;
import widget.WidgetView;

public final class FreeStyleCircleAdapter implements ShapeView.ShapeAdapter {
    /**
     * The touch listener casts this to Activity, and the mode 1 placeholder click casts it to
     * Launcher, so it must be one for those paths.
     */
    Context context;
    WidgetView widgetView;
    private boolean showTitles = false;
    private List<FreeStyleAppInfo> apps = new ArrayList<>();
    /**
     * Raw-typed copy of the launcher's all-apps list, taken in the constructor and fetched again
     * in getItem only when it is found empty.
     */
    private ArrayList allApps;
    private int itemCount;
    /**
     * Starts at 0, and setExpanded sets it to 1. It picks the item layout, the item width and what
     * a click does.
     */
    private int mode = 0;
    private int screenWidth;
    /**
     * One listener is shared by every item view, so its pressed flag and pending release task are
     * shared across all items too.
     */
    private View.OnTouchListener touchListener = new CircleTouchListener(this);
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            view.getId();
            ArrayList<ComponentName> arrayList;
            // In mode 0 any click, on an app item or a placeholder, opens app selection prefilled
            // with the component of every current app.
            switch (mode) {
                case 0:
                    arrayList = new ArrayList();
                    for (int i = 0; i < apps.size(); i++) {
                        arrayList.add(apps.get(i).componentName);
                    }
                    break;
                case 0x1:
                    // Only app item views carry a component tag. A placeholder's tag is null, so
                    // it falls through to opening selection.
                    ComponentName tag = (ComponentName) view.getTag();
                    if (tag != null) {
                        Intent actionIntent = new Intent();
                        actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        actionIntent.setAction("android.intent.action.MAIN");
                        actionIntent.setComponent(tag);
                        try {
                            context.startActivity(actionIntent);
                            return;
                        } catch (Exception localException) {
                            return;
                        }
                    }
                    arrayList = new ArrayList();
                    for (int i = 0; i < apps.size(); i++) {
                        arrayList.add(apps.get(i).componentName);
                    }
                    ((Launcher) context).freeStyleWidgetView = widgetView;
                    break;
                default:
                    return;
            }
            SelectAppsActivity.start((Activity) context, arrayList, itemCount);
        }
    };

    public FreeStyleCircleAdapter(Context context) {
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        allApps = (ArrayList) LauncherAppState.getInstance(context).getModel().mBgAllAppsList.clone();
    }

    @Override
    public final void setApps(List<FreeStyleAppInfo> apps) {
        // Keeps the caller's list itself rather than a copy, so changes made to it later show up
        // the next time ShapeView rebuilds its children.
        this.apps = apps;
    }

    @Override
    public final int getSlotCount() {
        return 20;
    }

    @Override
    public final void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public final int getLayoutType() {
        return 101;
    }

    @Override
    public final ShapeView.Position getPosition(int position) {
        // The result is in screen pixels, not view pixels. ShapeView multiplies it by its smaller
        // side divided by the screen width.
        int halfWidth = screenWidth / 2;
        float density = context.getResources().getDisplayMetrics().density;
        // 360.0 / itemCount is floating-point division, so every item count is evenly spaced.
        // With itemCount 0 the step is infinite and the angle is not a number.
        // Example: a 1080 px screen gives radius 432 around center 540; with 6
        // items, position 1 sits at -30 degrees, at (914, 324).
        int radius = (int) (this.screenWidth / 2.5f);
        // degrees to radians, starting at the top of the circle
        double angle = (position * (360.0 / itemCount) - 90) * 0.017453292519943295;
        return new ShapeView.Position((int) ((radius * Math.cos(angle)) + halfWidth), (int) (halfWidth + (radius * Math.sin(angle))));
    }

    @Override
    public final int getPreferredCount() {
        return 6;
    }

    @Override
    public final int getSpacing() {
        return 14;
    }

    @Override
    public final View getItem(int position) {
        // This width is shared by app items and the placeholder. The placeholder also uses it as
        // its height.
        int w = 0;
        switch (mode) {
            case 0:
                w = context.getResources().getDimensionPixelSize(2131165597);
                break;
            case 0x1:
                w = context.getResources().getDimensionPixelSize(2131165290);
                break;
            default:
                break;
        }
        for (FreeStyleAppInfo app : apps) {
            // The first app whose position equals this index is used. Later entries for the same
            // slot are never reached.
            if (app.position == position) {
                View view = null;
                final ComponentName componentName = app.componentName;
                // an empty cached app list is reloaded once before giving up
                if (!JsonListParser.isEmpty(allApps) || !JsonListParser.isEmpty(allApps = (ArrayList) LauncherAppState.getInstance(context).getModel().mBgAllAppsList.clone())) {
                    AppInfo appInfo1 = null;
                    // Linear search by component. The raw list is read as AppInfo objects.
                    for (Object item : allApps) {
                        AppInfo candidate = (AppInfo) item;
                        if (candidate.componentName.equals(componentName)) {
                            appInfo1 = candidate;
                            break;
                        }
                    }
                    if (appInfo1 != null) {
                        switch (mode) {
                            case 0:
                                view = View.inflate(context, 2131493117, null);
                                break;
                            case 0x1:
                                view = View.inflate(context, 2131493118, null);
                                break;
                            default:
                                break;
                        }
                        ImageView iconView = view.findViewById(R.id.icon);
                        TextView titleView = view.findViewById(R.id.title);
                        iconView.setImageBitmap(appInfo1.iconBitmap);
                        // Touch plays the press animation; the listener returns false, so the
                        // click listener below still fires.
                        view.setOnTouchListener(touchListener);
                        if (showTitles) {
                            titleView.setText(appInfo1.title);
                        } else {
                            titleView.setVisibility(View.GONE);
                        }
                        // The mode 1 click reads this tag to decide which app to launch.
                        view.setTag(componentName);
                        view.setLayoutParams(new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
                        view.setOnClickListener(clickListener);
                        view.setId(position);
                        return view;
                    }
                }
                // An app assigned to this slot but absent from the all-apps list yields null.
                // refreshChildren skips null, so the slot shows neither an icon nor a placeholder.
                return null;
            }
        }
        // no app assigned to this slot: show the add placeholder
        View view2 = View.inflate(context, 2131493114, null);
        // Square, w by w, unlike app items, whose height wraps the icon and title.
        view2.setLayoutParams(new ViewGroup.LayoutParams(w, w));
        view2.setOnClickListener(clickListener);
        view2.setId(position);
        return view2;
    }

    @Override
    public final void setExpanded() {
        // No call returns to mode 0. Views already built keep their old layout and click behavior
        // until ShapeView rebuilds them.
        mode = 1;
    }

    @Override
    public final int getItemCount() {
        return itemCount;
    }

    @Override
    public final void setWidgetView(WidgetView widgetView) {
        this.widgetView = widgetView;
    }

    @Override
    public final void setShowTitles(boolean showTitles) {
        this.showTitles = showTitles;
    }

    @Override
    public final void reset() {
    }
}
