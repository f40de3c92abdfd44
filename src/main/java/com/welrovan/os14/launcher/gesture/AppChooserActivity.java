package com.welrovan.os14.launcher.gesture;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ComponentName;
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
 * Picks the app that a gesture opens: the launchable apps by name; the picked one is stored under
 * the gesture's key as a flattened component name.
 */
public class AppChooserActivity extends ListActivity {
    private static final String EXTRA_KEY = "extra_key";
    private final List<ResolveInfo> mApps = new ArrayList<>();

    public static void showAppChooserAcivity(Activity activity, String key, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AppChooserActivity.class).putExtra(EXTRA_KEY, key), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(SettingData.getNightModeEnable(this) ? R.style.SettingThemeDark : R.style.SettingTheme);
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        mApps.addAll(pm.queryIntentActivities(main, 0));
        Collections.sort(mApps, new ResolveInfo.DisplayNameComparator(pm));
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo info : mApps) {
            labels.add(info.loadLabel(pm));
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        ResolveInfo info = mApps.get(position);
        ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        SettingData.setGuestureAction(this, getIntent().getStringExtra(EXTRA_KEY), component.flattenToString());
        setResult(RESULT_OK);
        finish();
    }
}
