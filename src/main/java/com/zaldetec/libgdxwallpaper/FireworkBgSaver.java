package com.zaldetec.libgdxwallpaper;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import util.StringUtils;

final class FireworkBgSaver implements Runnable {
    final MainActivity.BackgroundCallback host;
    final String filePath;

    FireworkBgSaver(MainActivity.BackgroundCallback callback, String str) {
        this.host = callback;
        this.filePath = str;
    }

    @Override
    public final void run() {
        this.host.mainActivity.fireworkFragment.game.setBackground(this.filePath, true);
        this.host.mainActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse(StringUtils.builder("file://").append(this.filePath).toString())));
        // commit() writes the preference synchronously and returns only after the write.
        PreferenceManager.getDefaultSharedPreferences(this.host.mainActivity).edit().putString("firework_bg_url", this.filePath).commit();
    }
}
