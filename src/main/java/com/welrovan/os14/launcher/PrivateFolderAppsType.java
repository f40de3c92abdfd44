package com.welrovan.os14.launcher;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The type of the private folder's app list as SettingData stores it in JSON: one entry per app.
 */
final class PrivateFolderAppsType extends TypeToken<ArrayList<Object>> {
}
