/*
 * Lets the user tick launcher activities and returns the ticked ones as JSON. A caller starts it
 * with startActivityForJsonResult, passing the current selection and a title. onCreate lists the
 * activities that answer MAIN/LAUNCHER, sorted by display name, and pre-ticks those named in the
 * incoming JSON. mApps and the list rows share one index, so the OK button reads row i as
 * mApps.get(i) when it builds the result.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.welrovan.os14.launcher.hideapps.App;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks several apps: the launchable apps by name, those of the given JSON list checked. OK
 * returns the checked ones as a JSON list of hideapps.App under "intent_key_apps".
 */
public class ABCChoseAppsActivity extends Activity {
    /**
     * One key carries the preselected JSON in and the chosen JSON out, so a caller can pass a
     * previous result straight back in.
     */
    public static final String INTENT_KEY_APPS = "intent_key_apps";
    private static final String EXTRA_TITLE = "extra_title";
    /**
     * Index i here is row i of mList; the check loop in onCreate and finishWithChosenApps both
     * depend on that, so mApps must not be reordered once the adapter is set.
     */
    private final List<ResolveInfo> mApps = new ArrayList<>();
    private ListView mList;

    public static void startActivityForJsonResult(Activity activity, String appsJson, String title, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ABCChoseAppsActivity.class)
                .putExtra(INTENT_KEY_APPS, appsJson).putExtra(EXTRA_TITLE, title), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and before any view is built, so every view
        // created below takes it.
        setTheme(SettingData.getNightModeEnable(this) ? R.style.SettingThemeDark : R.style.SettingTheme);
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        PackageManager pm = getPackageManager();
        mApps.addAll(pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0));
        // Sorting before labels are built keeps labels, rows and mApps in the same order.
        Collections.sort(mApps, new ResolveInfo.DisplayNameComparator(pm));
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo info : mApps) {
            labels.add(info.loadLabel(pm));
        }
        mList = new ListView(this);
        mList.setId(android.R.id.list);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        // Preselection matches on ComponentName, which is package plus class, so an earlier pick
        // stays ticked only if that same activity class still answers the launcher query.
        List<ComponentName> chosen = AppUtil.getComponentNameList(getIntent().getStringExtra(INTENT_KEY_APPS));
        for (int i = 0; i < mApps.size(); i++) {
            mList.setItemChecked(i, chosen.contains(componentOf(mApps.get(i))));
        }
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(R.string.ok);
        ok.setOnClickListener(v -> finishWithChosenApps());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * Builds the package-and-class pair used both to match the incoming list and to write the
     * outgoing one.
     */
    private static ComponentName componentOf(ResolveInfo info) {
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    private void finishWithChosenApps() {
        ArrayList<App> chosen = new ArrayList<>();
        for (int i = 0; i < mApps.size(); i++) {
            if (mList.isItemChecked(i)) {
                // The label is loaded again at OK time rather than reused from the adapter's list.
                chosen.add(new App(componentOf(mApps.get(i)), mApps.get(i).loadLabel(getPackageManager())));
            }
        }
        // RESULT_OK is returned even when nothing is ticked; Gson then writes an empty JSON array.
        setResult(RESULT_OK, new Intent().putExtra(INTENT_KEY_APPS, new Gson().toJson(chosen)));
        finish();
    }
}
