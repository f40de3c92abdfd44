/*
 * Refreshes the owning fragment's theme feed when a theme install or uninstall broadcast arrives.
 * Other actions are ignored.
 */
package com.welrovan.theme.store.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils

class ThemeChangeReceiver(private val owner: ThemeListFragment) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // TextUtils.equals returns false for a null action, so an intent without one is ignored.
        if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme") ||
            TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
            owner.themeFeedView.update()
        }
    }
}
