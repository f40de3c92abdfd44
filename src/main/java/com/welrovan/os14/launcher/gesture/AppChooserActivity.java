package com.welrovan.os14.launcher.gesture;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks what a gesture does: one of the launcher's actions, or an app. The answer carries the
 * action index ("action"), the app as "package;class;label" ("app") when the action opens one, and
 * the key that asked ("key").
 */
public class AppChooserActivity extends Activity {
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_APP = "app";
    /** The action that opens the app picked. */
    public static final int ACTION_OPEN_APP = 6;

    public static void showAppChooserAcivity(Activity activity, String key, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AppChooserActivity.class).putExtra(EXTRA_KEY, key),
                requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] actions = getResources().getStringArray(R.array.swipe_down_action_cupertino_entries);
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < ACTION_OPEN_APP; i++) {
            labels.add(actions[i]);
        }
        PackageManager pm = getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        for (ResolveInfo app : apps) {
            labels.add(app.loadLabel(pm).toString());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent result = new Intent().putExtra(EXTRA_KEY, getIntent().getStringExtra(EXTRA_KEY));
            if (position < ACTION_OPEN_APP) {
                result.putExtra(EXTRA_ACTION, position);
            } else {
                ResolveInfo app = apps.get(position - ACTION_OPEN_APP);
                result.putExtra(EXTRA_ACTION, ACTION_OPEN_APP).putExtra(EXTRA_APP, app.activityInfo.packageName
                        + ";" + app.activityInfo.name + ";" + labels.get(position));
            }
            setResult(RESULT_OK, result);
            finish();
        });
        setContentView(list);
    }
}
