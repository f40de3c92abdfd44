package com.welrovan.os14.launcher.hideapps;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.List;

/**
 * One app of a stored app list (hidden apps, private folder), as Gson writes it: the app's
 * flattened component name and its label.
 */
public class App {
    private String componentName;
    private String title;

    public App(ComponentName cn, CharSequence label) {
        componentName = cn.flattenToString();
        title = label == null ? null : label.toString();
    }

    public String getComponentName() {
        return componentName;
    }

    public boolean equal(AppInfo info) {
        return info.componentName != null && info.componentName.flattenToString().equals(componentName);
    }

    /** The apps of a stored JSON list; an empty or broken list gives none. */
    public static List<App> fromJson(String json) {
        List<App> apps = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                apps = new Gson().fromJson(json, new TypeToken<ArrayList<App>>() {
                }.getType());
            } catch (RuntimeException e) {
                apps = null;
            }
        }
        return apps == null ? new ArrayList<>() : apps;
    }

    /**
     * True for an app that the user hid: it shows neither on the home screen nor in the drawer,
     * only in the hidden-apps grid.
     */
    public static boolean isHidden(Context context, ComponentName cn) {
        for (App app : fromJson(SettingData.getHideAppsJson(context))) {
            if (cn.flattenToString().equals(app.componentName)) {
                return true;
            }
        }
        return false;
    }
}
