/*
 * Runnable that does one of three jobs chosen by kind: removing duplicate shortcuts of one
 * component from a Launcher, passing a Consumer to LauncherModel.notifyConsumer, or loading cached
 * weather into a ToolboxWeatherView. The owner and payload are cast to what each kind needs, so
 * they must match it. In the shortcut job, matches are gathered from top-level shortcuts and from
 * folder contents into one sorted map, all but the last are removed from their folder or the
 * workspace, and each removed one is deleted from the database.
 */
package com.welrovan.os14.launcher

import androidx.core.util.Consumer
import com.welrovan.os14.launcher.util.ComponentKey
import com.welrovan.toolboxlib.views.ToolboxWeatherView
import com.weather.widget.WeatherWidgetUtils
import com.weather.widget.WidgetWeatherActivity
import parser.JsonListParser
import java.util.TreeMap
import kotlin.jvm.internal.Ref
import app.weather.WeatherRefreshTask

class ShortcutRemovalTask(val owner: Any, val payload: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Removes duplicate shortcuts of the same component, keeping only the last one
                val launcher = owner as Launcher
                val device = payload as ComponentKey
                // Matches are ordered by ShortcutIdComparator, so "last" means last in that
                // order. Each value is the folder holding the shortcut, or null for a workspace
                // item.
                val breakpoints = TreeMap<ShortcutInfo, FolderInfo?>(ShortcutIdComparator())
                // Loops over a copied list of the model's workspace items rather than the live
                // collection.
                val bgDataModel = ArrayList(LauncherModel.sBgDataModel.workspaceItems)
                for (info in bgDataModel) {
                    if (info is ShortcutInfo && device == info.toComponentKey()) {
                        breakpoints[info] = null
                    }
                    // Only one folder level is searched; each matching item in a folder is
                    // recorded with that folder as its value.
                    if (info is FolderInfo) {
                        if (info.contents.size != 0) {
                            for (shortcutInfo in info.contents) {
                                if (device == shortcutInfo.toComponentKey()) {
                                    breakpoints[shortcutInfo] = info
                                }
                            }
                        }
                    }
                }
                // Nothing is removed unless at least two matches exist; with three matches, the
                // last by comparator is kept and the other two are removed.
                if (JsonListParser.isNotEmpty(breakpoints) && breakpoints.size > 1) {
                    breakpoints.remove(breakpoints.lastKey())
                    for ((info2, folderInfo) in breakpoints) {
                        if (folderInfo != null) {
                            folderInfo.remove(info2, false)
                        } else {
                            // A workspace shortcut with no view is skipped by continue, so it is
                            // also not deleted from the database.
                            val view = launcher.mWorkspace.getViewForTag(info2) ?: continue
                            launcher.mWorkspace.removeWorkspaceItem(view)
                        }
                        LauncherModel.deleteItemFromDatabase(launcher, info2)
                    }
                }
            }
            1 -> LauncherModel.notifyConsumer(owner as LauncherModel, payload as Consumer<*>)
            else -> {
                val weatherView = owner as ToolboxWeatherView
                @Suppress("UNCHECKED_CAST")
                val place = payload as Ref.ObjectRef<WeatherWidgetUtils.WeatherLoadCallback>
                // With no cached weather string the task returns and posts nothing.
                val weatherString: String = WidgetWeatherActivity.getCachedWeather(
                    WidgetWeatherActivity.getPrefs(weatherView.context),
                ) ?: return
                // Parses with the callback held in the ref; a null result leaves the view
                // unchanged.
                val weatherData = WeatherWidgetUtils.parseWeather(place.element, weatherString)
                if (weatherData != null) {
                    // View.post runs the refresh on the view's UI thread, and the same ref is
                    // passed along.
                    weatherView.post(WeatherRefreshTask(weatherView, weatherData, place))
                }
            }
        }
    }
}
