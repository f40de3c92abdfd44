package com.welrovan.theme.store;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toolbar;

import com.welrovan.os14.launcher.PrimeSubsectionActivity;
import com.welrovan.theme.R;

/**
 * The store: a tab host whose tabs (THEME, WALLPAPER, MINE, LIVE_WALLPAPER) are the store's screens,
 * switched by the radio buttons at the bottom. It opens on the tab that it is asked for, else on
 * the tab shown last (store_pref_file/pref_last_display_tab).
 */
public class KKStoreTabHostActivity extends ActivityGroup {
    static final String EXTRA_TAB = "extra_tab";
    static final String EXTRA_SUB_TAB = "extra_sub_tab";

    Toolbar toolbar;
    TabHost tabHost;

    /** Holds the activity for the tab buttons' listener. */
    static final class StoreTabHostHolder {
        final KKStoreTabHostActivity activity;

        StoreTabHostHolder(KKStoreTabHostActivity activity) {
            this.activity = activity;
        }
    }

    /** Opens the store on the given tab (null: the last one shown) and its given page. */
    public static void launch(Context context, String tab, int subTab, boolean newTask) {
        Intent intent = new Intent(context, KKStoreTabHostActivity.class)
                .putExtra(EXTRA_TAB, tab).putExtra(EXTRA_SUB_TAB, subTab);
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Whether Prime was bought, as the app store's billing reports it. */
    public static boolean isPrimeUser(Context context) {
        return billing.PrimeBilling.isPurchased();
    }

    /** A Prime theme asks to be unlocked: the Prime screen offers Prime. */
    public static void handlePrimeUnlock(Context context) {
        if (!isPrimeUser(context)) {
            PrimeSubsectionActivity.start(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_tab_host);
        toolbar = findViewById(R.id.toolbar);
        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup(getLocalActivityManager());
        int subTab = getIntent().getIntExtra(EXTRA_SUB_TAB, 0);
        addTab("THEME", new Intent().setClassName(this, "com.welrovan.theme.store.ThemeTabActivity").putExtra(EXTRA_SUB_TAB, subTab));
        addTab("WALLPAPER", new Intent().setClassName(this, "com.welrovan.theme.store.WallpaperTabActivity"));
        addTab("MINE", new Intent().setClassName(this, "com.welrovan.theme.store.MineTabActivity"));
        addTab("LIVE_WALLPAPER", new Intent().setClassName(this, "com.welrovan.theme.store.LiveWallpaperActivity"));

        String tab = getIntent().getStringExtra(EXTRA_TAB);
        if (TextUtils.isEmpty(tab)) {
            tab = getSharedPreferences("store_pref_file", MODE_PRIVATE).getString("pref_last_display_tab", "THEME");
        }
        RadioGroup tabs = findViewById(R.id.tab_group);
        tabs.setOnCheckedChangeListener(new StoreTabCheckListener(new StoreTabHostHolder(this)));
        if ("WALLPAPER".equals(tab)) {
            tabs.check(R.id.tab_wallpaper);
        } else if ("MINE".equals(tab)) {
            tabs.check(R.id.tab_mine);
        } else if ("LIVE_WALLPAPER".equals(tab)) {
            tabs.check(R.id.tab_livewallpaper);
        } else {
            tabs.check(R.id.tab_theme);
        }
    }

    private void addTab(String tag, Intent content) {
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(content));
    }
}
