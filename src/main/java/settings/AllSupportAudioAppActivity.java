/*
 * Lists each app that can open an audio file and launches the one tapped. onCreate asks the
 * package manager which activities handle a VIEW of an mp3 file URI with an audio type and keeps
 * one entry per package. It fills the list adapter with their labels and puts the package names in
 * mPackages in the same order, so onListItemClick maps a tapped position straight to its package.
 */
package settings;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps that play audio: each app that opens an audio file. A tap starts that app.
 */
public class AllSupportAudioAppActivity extends ListActivity {
    /**
     * Runs parallel to the adapter's labels: index i holds the package of row i.
     */
    private final List<String> mPackages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so the views created afterwards use it;
        // the caller's isDark extra overrides the stored night mode setting.
        boolean dark = getIntent().getBooleanExtra("isDark", SettingData.getNightModeEnable(this));
        setTheme(dark ? R.style.SettingThemeDark : R.style.SettingTheme);
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_audio_apps_title);
        PackageManager pm = getPackageManager();
        Intent audio = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/a.mp3"), "audio/*");
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(audio, 0)) {
            String pkg = info.activityInfo.packageName;
            // An app with several matching activities appears once, under the label of its first
            // match.
            if (!mPackages.contains(pkg)) {
                mPackages.add(pkg);
                labels.add(info.loadLabel(pm));
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // A package without a launcher activity gives null and is not started, but the screen
        // still closes.
        Intent launch = getPackageManager().getLaunchIntentForPackage(mPackages.get(position));
        if (launch != null) {
            startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        finish();
    }
}
