/*
 * Supplies the item views and fixed cell positions for a ShapeView that places app icons at
 * hard-coded points on a coarse raster. ShapeView calls getItem for each index below getItemCount
 * and places the result at getPosition. getPosition looks that index up in one of two cell tables,
 * chosen by the item count. Items are matched by slot position against the list from setApps and
 * looked up in a snapshot of the launcher's all-apps list; empty slots get an add placeholder.
 * setExpanded switches from mode 0, where clicks open app selection, to mode 1, where app items
 * launch their app.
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
import android.widget.Toast;

import com.welrovan.os14.widget.R;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.select.activities.SelectAppsActivity;

import java.util.ArrayList;
import java.util.List;

import parser.JsonListParser;
import widget.WidgetView;

public final class FreeStyleGridAdapter implements ShapeView.ShapeAdapter {
    public Context context;
    public int screenWidth;
    public int itemCount;
    WidgetView widgetView;
    /**
     * Two tables of {column, row} cells. Index 0 holds 14 cells and is used when itemCount is 13
     * or more; index 1 holds 12 cells for fewer items.
     */
    private int[][][] gridPositions = {
            new int[][]{
                    {6, 2}, {8, 1}, {10, 0}, {12, 1}, {12, 4}, {10, 6}, {8, 8}, {6, 10}, {4, 8}, {2, 6}, {0, 4}, {0, 1}, {2, 0}, {4, 1}
            },
            new int[][]{
                    {6, 3}, {8, 1}, {11, 2}, {12, 4}, {11, 6}, {9, 8}, {6, 10}, {3, 8}, {1, 6}, {0, 4}, {1, 2}, {4, 1}
            }
    };
    private boolean showTitles = false;
    private List<FreeStyleAppInfo> apps = new ArrayList<>();
    /**
     * Raw-typed copy of the launcher's all-apps list, taken in the constructor and fetched again
     * in getItem only when it is found empty.
     */
    private ArrayList allApps;
    /**
     * Starts at 0, and setExpanded sets it to 1. It picks the item layout, the item width and what
     * a click does.
     */
    private int mode = 0;
    /**
     * One listener is shared by every item view, so its pressed flag and pending release task are
     * shared across all items.
     */
    private final View.OnTouchListener touchListener = new GridTouchListener(this);
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            view.getId();
            ArrayList<ComponentName> arrayList;
            switch (mode) {
                // In mode 0 any click, on an app item or a placeholder, opens app selection
                // prefilled with the component of every current app.
                case 0:
                    arrayList = new ArrayList();
                    for (int i = 0; i < apps.size(); i++) {
                        arrayList.add(((FreeStyleAppInfo) apps.get(i)).componentName);
                    }
                    break;
                case 1:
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
                            // A launch failure shows a toast and returns, so no selection screen
                            // opens.
                            Toast.makeText(context, "App not found", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    arrayList = new ArrayList();
                    for (int i = 0; i < apps.size(); i++) {
                        arrayList.add(((FreeStyleAppInfo) apps.get(i)).componentName);
                    }
                    ((Launcher) context).freeStyleWidgetView = widgetView;
                    break;
                default:
                    return;
            }
            SelectAppsActivity.start((Activity) context, arrayList, itemCount);
        }
    };

    public FreeStyleGridAdapter(Context context) {
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        allApps = (ArrayList) LauncherAppState.getInstance(this.context).getModel().mBgAllAppsList.clone();
    }

    @Override
    public final void setApps(List<FreeStyleAppInfo> apps) {
        // Keeps the caller's list itself rather than a copy, so changes made to it later show up
        // the next time ShapeView rebuilds its children.
        this.apps = apps;
    }

    @Override
    public final int getSlotCount() {
        return 14;
    }

    @Override
    public final void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public final int getLayoutType() {
        return 102;
    }

    @Override
    public final ShapeView.Position getPosition(int position) {
        // An index past the chosen table leaves both coordinates at 0. ShapeView then centers that
        // item on the top-left corner of its scaled square.
        int x = 0;
        int y = 0;
        // cells lie on a raster of 14 columns and 12 rows of the screen width
        if (itemCount < 13) {
            if (position < 12) {
                // Multiplying before dividing keeps integer precision. With a 1080 px screen and
                // 12 items, position 0 is cell {6, 3}, so x = 7 * 1080 / 14 = 540 and y = 4 * 1080
                // / 12 = 360.
                x = (gridPositions[1][position][0] + 1) * screenWidth / 14;
                y = (gridPositions[1][position][1] + 1) * screenWidth / 12;
            }
        } else {
            // An itemCount of exactly 13 also uses the 14-cell table. ShapeView asks only for
            // indexes 0 to 12, so the last cell stays unused.
            if (position < 14) {
                x = (gridPositions[0][position][0] + 1) * screenWidth / 14;
                y = (gridPositions[0][position][1] + 1) * screenWidth / 12;
            }
        }
        return new ShapeView.Position(x, y);
    }

    @Override
    public final int getPreferredCount() {
        return 12;
    }

    @Override
    public final int getSpacing() {
        return 1;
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
            case 1:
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
                if (!JsonListParser.isEmpty(allApps) || !JsonListParser.isEmpty(allApps = (ArrayList) LauncherAppState.getInstanceNoCreate().getModel().mBgAllAppsList.clone())) {
                    AppInfo appInfo = null;
                    // Linear search by component. The raw list is read as AppInfo objects.
                    for (Object item : allApps) {
                        AppInfo candidate = (AppInfo) item;
                        if (candidate.componentName.equals(componentName)) {
                            appInfo = candidate;
                            break;
                        }
                    }
                    if (appInfo != null) {
                        switch (mode) {
                            case 0:
                                view = View.inflate(context, 2131493117, null);
                                break;
                            case 1:
                                view = View.inflate(context, 2131493118, null);
                                break;
                            default:
                                break;
                        }
                        ImageView iconView = view.findViewById(R.id.icon);
                        TextView titleView = view.findViewById(R.id.title);
                        iconView.setImageBitmap(appInfo.iconBitmap);
                        // Touch plays the press animation; the listener returns false, so the
                        // click listener below still fires.
                        view.setOnTouchListener(touchListener);
                        if (showTitles) {
                            titleView.setText(appInfo.title);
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
                // ShapeView skips null, so the slot shows neither an icon nor a placeholder.
                return null;
            }
        }
        // no app assigned to this slot: show the add placeholder
        View defaultView = View.inflate(context, 2131493114, null);
        // Square, w by w, unlike app items, whose height wraps the icon and title.
        defaultView.setLayoutParams(new ViewGroup.LayoutParams(w, w));
        defaultView.setOnClickListener(clickListener);
        defaultView.setId(position);
        return defaultView;
    }

    @Override
    public final void reset() {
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
}
