package com.welrovan.os14.launcher.gesture;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks what a gesture does. With a key (the settings' gestures) it lists the launchable apps by
 * name and stores the one picked under the key as a flattened component name. Without one (a dock
 * icon's swipe) it lists the launcher's actions first, then the apps, and answers with the action's
 * number ("action") and, for an app, the app as "package;class;label" ("app").
 */
public class AppChooserActivity extends ListActivity {
    private static final String EXTRA_KEY = "extra_key";
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_APP = "app";
    /** The action that opens the app picked. */
    public static final int ACTION_OPEN_APP = 6;
    /**
     * The actions offered before the apps, by their number in swipe_down_action_cupertino_entries:
     * those that Launcher.runGestureAction runs without an app or a shortcut.
     */
    public static final int[] ACTIONS = {0, 1, 2, 3, 4, 5, 8};
    private final List<ResolveInfo> mApps = new ArrayList<>();
    private final List<CharSequence> mLabels = new ArrayList<>();
    private int mActionCount;

    public static void showAppChooserAcivity(Activity activity, String key, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AppChooserActivity.class).putExtra(EXTRA_KEY, key), requestCode);
    }

    /** The labels of ACTIONS, in their order. */
    public static String[] actionLabels(Context context) {
        String[] actions = context.getResources().getStringArray(R.array.swipe_down_action_cupertino_entries);
        String[] labels = new String[ACTIONS.length];
        for (int i = 0; i < ACTIONS.length; i++) {
            labels[i] = actions[ACTIONS[i]];
        }
        return labels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(SettingData.getNightModeEnable(this) ? R.style.SettingThemeDark : R.style.SettingTheme);
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        mApps.addAll(pm.queryIntentActivities(main, 0));
        Collections.sort(mApps, new ResolveInfo.DisplayNameComparator(pm));
        if (getIntent().getStringExtra(EXTRA_KEY) == null) {
            Collections.addAll(mLabels, actionLabels(this));
            mActionCount = ACTIONS.length;
        }
        for (ResolveInfo info : mApps) {
            mLabels.add(info.loadLabel(pm));
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mLabels));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        String key = getIntent().getStringExtra(EXTRA_KEY);
        Intent result = new Intent();
        if (position < mActionCount) {
            result.putExtra(EXTRA_ACTION, ACTIONS[position]);
        } else {
            ResolveInfo info = mApps.get(position - mActionCount);
            ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            if (key != null) {
                SettingData.setGuestureAction(this, key, component.flattenToString());
            }
            result.putExtra(EXTRA_ACTION, ACTION_OPEN_APP).putExtra(EXTRA_APP,
                    component.getPackageName() + ";" + component.getClassName() + ";" + mLabels.get(position));
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
