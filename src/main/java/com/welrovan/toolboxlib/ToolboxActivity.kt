/*
 * Builds a toolbox screen from two fixed grids of tool tiles plus optional theme and wallpaper
 * cards, and reports the tapped tool back to the caller as an activity result. onCreate fills
 * appManagerItems and phoneManagerItems, lets the application add its own entries when it
 * implements ToolboxWrapCallback, and hands each list to a ToolboxItemAdapter on a four-column
 * grid. Theme and wallpaper cards are rebuilt from the shared companion lists at start and again
 * whenever the theme_wallpaper_items_change broadcast arrives. onDestroy empties those shared
 * lists, unregisters the receiver and detaches every custom tile view.
 */
package com.welrovan.toolboxlib

import kotlin.jvm.internal.Ref
import com.weather.widget.WeatherWidgetUtils
import com.welrovan.toolboxlib.views.ToolboxWeatherView
import com.welrovan.os14.launcher.ShortcutRemovalTask
import app.ui.action.WeatherWidgetClickListener
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import analytics.FirebaseUtil
import com.welrovan.toolboxlib.databinding.ToolboxActivityBinding
import com.welrovan.toolboxlib.databinding.ToolboxItemBinding
import com.welrovan.toolboxlib.views.ToolboxThemeView
import com.welrovan.toolboxlib.views.ToolboxWallpaperView
import com.welrovan.toolboxlib.views.ToolboxWrapView
import systembar.SystemBarsUtil

open class ToolboxActivity : AppCompatActivity() {

    /**
     * Shared by every instance: read by initThemeWallpaperData and emptied in onDestroy, so a
     * later ToolboxActivity shows no theme or wallpaper cards until the lists are filled again.
     */
    companion object {
        @JvmField
        val themeItems = arrayListOf<ToolboxThemeView.ThemeItem>()
        @JvmField
        val wallpaperItems = arrayListOf<ToolboxWallpaperView.WallpaperItem>()
    }

    interface BackPressInterceptor {
        fun isConsumed(): Boolean
    }

    lateinit var binding: ToolboxActivityBinding

    /**
     * Tiles of the first grid in display order; the application callback may append to it in
     * onCreate, and onBackPressed and onDestroy walk it for custom-view tiles.
     */
    private val appManagerItems = arrayListOf<ToolboxItem>()
    /**
     * Set in onCreate and unregistered in onDestroy, where the call is wrapped in try because
     * unregistering can throw and the error is only logged.
     */
    private var receiver: BroadcastReceiver? = null
    /**
     * Created lazily by initThemeWallpaperData the first time its list is non-empty, then reused,
     * so the container holds at most one theme card and one wallpaper card.
     */
    private var themeView: ToolboxThemeView? = null
    private var wallpaperView: ToolboxWallpaperView? = null
    private val phoneManagerItems = arrayListOf<ToolboxItem>()

    /**
     * Back presses go first to the application callback, once per custom-view tile (type 1) in
     * list order. The first tile it reports as handled stops the search and the activity stays
     * open; otherwise, or when the application is not a ToolboxWrapCallback, the default back
     * behavior runs.
     */
    final override fun onBackPressed() {
        val callback = application
        if (callback is ToolboxWrapCallback) {
            for (item in appManagerItems) {
                if (item.type == 1) {
                    if (callback.onBackPressed(this, item.customView)) {
                        return
                    }
                }
            }
        }
        
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SystemBarsUtil.setupSystemBars(window)

        FirebaseUtil.logEvent(this, "202302_toolbox_click_ad_popup")

        binding = DataBindingUtil.setContentView<ToolboxActivityBinding>(this, 2131493517)

        binding.titleBar.setTitle(resources.getString(2131822409))

        // Add order is display order: in four columns these six tiles fill one full row and two
        // cells of the next.
        var title = resources.getString(R.string.tool_box_app_manager)
        appManagerItems.add(ToolboxItem(2131231877, "apps_manager", title))

        title = resources.getString(R.string.tool_box_edit_screen)
        appManagerItems.add(ToolboxItem(2131231871, "launcher_edit_mode", title))

        title = resources.getString(R.string.tidy_icons)
        appManagerItems.add(ToolboxItem(2131231913, "tidy_icons", title))

        title = resources.getString(R.string.tool_box_t9_search)
        appManagerItems.add(ToolboxItem(2131233033, "t9_search", title))

        title = resources.getString(R.string.menu_hide_app)
        appManagerItems.add(ToolboxItem(2131231504, "hide_app", title))

        title = resources.getString(R.string.tool_box_usage_data)
        appManagerItems.add(ToolboxItem(2131231768, "usage_data", title))

        val application = application
        // The application may add tiles here, after the six built-in ones and before the adapter
        // is created, so its tiles appear after them in the grid.
        if (application is ToolboxWrapCallback) {
            application.addToolboxView(this, appManagerItems)
        }

        binding.appManagerList.layoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        binding.appManagerList.adapter = ToolboxItemAdapter(this, appManagerItems)

        // These four phone tiles fill exactly one row of the four-column grid.
        title = resources.getString(R.string.tool_box_battery)
        phoneManagerItems.add(ToolboxItem(2131230868, "battery", title))

        title = resources.getString(R.string.tool_box_eye_protection)
        phoneManagerItems.add(ToolboxItem(2131231473, "eye_protection", title))

        title = resources.getString(R.string.control_center)
        phoneManagerItems.add(ToolboxItem(2131231447, "control_center", title))

        title = resources.getString(R.string.tool_box_desktop_lock)
        phoneManagerItems.add(ToolboxItem(2131231058, "desktop_lock_switch", title))

        binding.phoneManagerList.layoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        binding.phoneManagerList.adapter = ToolboxItemAdapter(this, phoneManagerItems)

        // Shows theme and wallpaper cards at once if the shared lists already hold entries when
        // the activity is created.
        initThemeWallpaperData()

        // The weather card shows the weather last loaded for the chosen place; a tap opens the
        // weather screen.
        val weatherCard = requireViewById<ToolboxWeatherView>(R.id.weather_card)
        weatherCard.setOnClickListener(WeatherWidgetClickListener(weatherCard, 1))
        // post defers this task to the main thread's message queue, so it runs after onCreate
        // returns.
        weatherCard.post(ShortcutRemovalTask(weatherCard, Ref.ObjectRef<WeatherWidgetUtils.WeatherLoadCallback>(), 2))

        // Any broadcast with this action rebuilds the cards from the current contents of the
        // shared lists; the intent itself is not read.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                initThemeWallpaperData()
            }
        }
        registerReceiver(receiver, IntentFilter("theme_wallpaper_items_change"))
    }

    final override fun onDestroy() {
        super.onDestroy()

        // Clearing here also empties the lists for any other live instance, since they live in the
        // companion object.
        themeItems.clear()
        wallpaperItems.clear()

        try {
            unregisterReceiver(receiver)
        } catch (t: Throwable) {
            FirebaseUtil.logError(t)
        }

        // Detaches custom tile views from their containers; Android throws when a view that still
        // has a parent is added to another one.
        for (item in appManagerItems) {
            item.removeFromParent()
        }
        for (item in phoneManagerItems) {
            item.removeFromParent()
        }
    }

    /**
     * Copies each shared list before handing it on, so later changes to the companion lists are
     * not shown until the next call. An empty list leaves any existing card and its old items
     * untouched. When both cards are created in one call, the theme card is added to
     * widgetContainer before the wallpaper card.
     */
    fun initThemeWallpaperData() {
        val items = ArrayList(ToolboxActivity.themeItems)
        if (items.isNotEmpty()) {
            if (themeView == null) {
                themeView = ToolboxThemeView(this, null)
                binding.widgetContainer.addView(themeView)
            }
            themeView!!.updateItems(items)
        }

        val wallpaperItems = ArrayList(ToolboxActivity.wallpaperItems)
        if (wallpaperItems.isNotEmpty()) {
            if (wallpaperView == null) {
                wallpaperView = ToolboxWallpaperView(this, null)
                binding.widgetContainer.addView(wallpaperView)
            }
            wallpaperView!!.updateItems(wallpaperItems)
        }
    }

    /**
     * A tile is either an icon tile (type 0) with an icon resource and a uri returned on tap, or a
     * custom-view tile (type 1) whose view is embedded and whose uri stays null.
     */
    class ToolboxItem {

        val iconRes: Int

        var uri: String? = null
            private set
        val title: String
        val type: Int

        var customView: View? = null
            private set

        constructor(iconRes: Int, uri: String, title: String) {
            this.iconRes = iconRes
            this.uri = uri
            this.title = title

            type = 0
        }

        constructor(title: String, customView: View) {
            this.iconRes = 0
            this.title = title
            this.customView = customView

            type = 1
        }

        /**
         * Does nothing for icon tiles or for custom views that are not attached.
         */
        fun removeFromParent() {
            customView?.parent?.run { (this as ViewGroup).removeView(customView) }
        }
    }

    class ToolboxItemAdapter constructor(
        private val activity: Activity,
        private var items: ArrayList<ToolboxItem>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        companion object {
            /**
             * Returns the tapped tile's uri under the extra toolbox_uri with RESULT_OK and closes
             * the activity; only icon tiles get a click handler that calls this.
             */
            fun returnResult(adapter: ToolboxItemAdapter, position: Int) {
                val returnedIntent = Intent()
                returnedIntent.putExtra("toolbox_uri", adapter.items[position].uri)
                adapter.activity.setResult(Activity.RESULT_OK, returnedIntent)
                adapter.activity.finish()
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            return items[position].type
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as ToolboxItemViewHolder

            // A recycled holder may still hold a custom view from an earlier binding, so the
            // container is emptied first.
            holder.container.removeAllViews()

            holder.titleView.text = items[position].title
            when (items[position].type) {
                0 -> {
                    holder.iconView.visibility = View.VISIBLE
                    holder.container.visibility = View.GONE

                    holder.iconView.setImageResource(items[position].iconRes)
                    (holder.titleView.parent as View).setOnClickListener {
                        returnResult(this, position)
                    }
                }
                // The custom view replaces the icon, and the row's click handler is cleared so a
                // tap does not finish the activity.
                1 -> {
                    if (items[position].customView != null) {
                        holder.container.addView(items[position].customView)
                    }

                    holder.iconView.visibility = View.GONE
                    holder.container.visibility = View.VISIBLE

                    (holder.titleView.parent as View).setOnClickListener(null)
                }
            }
        }

        /**
         * Both item types inflate the same layout; onBindViewHolder decides which parts are
         * visible.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val binding =
                DataBindingUtil.inflate<ToolboxItemBinding>(
                    LayoutInflater.from(
                        parent.context
                    ), 2131493516, parent, false
                )
            return ToolboxItemViewHolder(binding)
        }

    }

    class ToolboxItemViewHolder(binding: ToolboxItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val iconView: ImageView = binding.toolBoxItemIv
        val titleView: TextView = binding.toolBoxItemTv
        val container: ToolboxWrapView = binding.toolBoxWrapView
    }
}
