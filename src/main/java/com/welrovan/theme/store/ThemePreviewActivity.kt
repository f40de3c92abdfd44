/*
 * Shows a preview of one downloaded theme and lets the user apply it. onCreate reads a
 * ThemeDataBeans from the intent and finds the theme folder, first under ThemeStorage.rootPath and
 * then under external storage's .ThemePlay. It shows the folder's wallpaper and fills a 4-column
 * grid from the shared companion themeList. When that list holds fewer than 12 items, onCreate
 * tops it up on an IO coroutine, then restyles each icon through ThemeUtil2 in updateThemeConfig.
 * The companion's applyTheme records the theme, sends two package-scoped broadcasts, sets the
 * wallpaper in the background and copies icon-shape settings into PreferenceStore. All coroutines
 * run in a MainScope that onDestroy cancels, and onDestroy also empties themeList.
 */
package com.welrovan.theme.store

import app.ui.action.WeatherWidgetClickListener
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrovan.os14.launcher.ClickRouter
import com.welrovan.theme.store.beans.ThemeDataBeans
import com.welrovan.theme.store.beans.ThemeItem
import databinding.ThemePreviewLayoutBinding
import databinding.ThemePreItemBinding
import app.theme.ThemePreviewConfigFragment
import kotlin.coroutines.CoroutineContext
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ActivityFinishListener
import listener.GoButtonClickListener
import prefs.PreferenceStore
import storage.ThemeStorage
import com.welrovan.os14.launcher.Utilities
import prefs.ThemeApplyHelper
import util.DensityUtils
import util.DeviceUtils
import utils.ThemeUtil2

class ThemePreviewActivity : AppCompatActivity(), CoroutineScope {
    companion object {
        /**
         * Shared by every instance of the activity and read directly by PreviewAdapter, so it must
         * only be changed on the main thread. onDestroy clears it so the next preview loads fresh
         * items.
         */
        val themeList = ArrayList<ThemeItem>()

        @JvmStatic
        fun showConfigFragment(activity: ThemePreviewActivity) {
            // onBackPressed closes the fragment only when this container is visible and
            // configFragment is non-null, so both must be set together here.
            activity.binding.configContainer.visibility = View.VISIBLE
            activity.configFragment = ThemePreviewConfigFragment(activity.bean, activity.themeUtil)
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.config_container, activity.configFragment!!)
                .commit()
        }

        @JvmStatic
        fun applyTheme(activity: ThemePreviewActivity) {
            ThemeApplyHelper.setThemePackage(activity, activity.bean.packageName)
            ThemeApplyHelper.setThemeName(activity, activity.bean.themeName)

            // setPackage limits delivery of this broadcast, and of the next one, to receivers in
            // this app.
            val static = Intent("action_download_and_apply_theme")
            static.putExtra("extra_theme_package_name", activity.bean.packageName)
            static.setPackage(activity.packageName)
            activity.sendBroadcast(static)

            val prefix = Intent("${activity.packageName}.ACTION_APPLY_THEME")
            prefix.putExtra("EXTRA_THEME_FILE_NAME", activity.bean.themeName)
            prefix.putExtra("EXTRA_THEME_PKG", activity.bean.packageName)
            prefix.putExtra("EXTRA_THEME_NAME", activity.bean.themeName)
            prefix.setPackage(activity.packageName)
            activity.sendBroadcast(prefix)

            MobclickThemeReceiver.logEvent(activity.applicationContext, "theme_click_apply")
            // Trims every character up to and including space, control characters too, so " Neon
            // \n" becomes "Neon" and the path becomes "Neon/wallpaper.jpg".
            val themeName = activity.bean.themeName.trim { it <= ' ' }
            val wallpaperPath = themeName + "/wallpaper.jpg"
            val permission = ThemeStorage.rootPath + wallpaperPath
            // Only the .jpg wallpaper is checked here, not the .png that onCreate also accepts. If
            // the file is in neither location, the wallpaper is left unchanged and any storage
            // exception is swallowed.
            if (ThemeStorage.fileExists(permission)) {
                // Runs in the activity's scope, so destroying the activity cancels a wallpaper
                // apply that is still running.
                activity.async(Dispatchers.IO) {
                    ApplyWallpaperCoroutine(activity, permission).applyWallpaper()
                }
            } else {
                try {
                    val sdcardPermission: String =
                        Environment.getExternalStorageDirectory().toString() + "/.ThemePlay/" + wallpaperPath
                    if (ThemeStorage.fileExists(sdcardPermission)) {
                        activity.async(Dispatchers.IO) {
                            ApplyWallpaperCoroutine(activity, sdcardPermission).applyWallpaper()
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // putFloat and putBoolean take the prefs name first and the value last, while putInt
            // below takes the value first.
            val contentSizeScale = activity.themeUtil.getContentSizeScale()
            PreferenceStore.getInstance(activity).run {
                putFloat(
                    PreferenceStore.getPrefsName(activity),
                    "theme_content_size_scale",
                    contentSizeScale
                )
                commit(PreferenceStore.getPrefsName(activity))
            }
            val iconThemeMatch = activity.themeUtil.iconThemeMatch
            PreferenceStore.getInstance(activity).putInt(
                iconThemeMatch,
                PreferenceStore.getPrefsName(activity),
                "icon_theme_match"
            )
            val shapeStrokeAutoFit = activity.themeUtil.shapeStrokeAutoFit()
            PreferenceManager.getDefaultSharedPreferences(activity).apply {
                PreferenceStore.getInstance(activity).run {
                    putBoolean(
                        PreferenceStore.getPrefsName(activity),
                        "shape_stroke_color_auto_fit",
                        shapeStrokeAutoFit
                    )
                    commit(PreferenceStore.getPrefsName(activity))
                }
            }
            val shapeStrokeColor = activity.themeUtil.shapeStrokeColor()
            PreferenceManager.getDefaultSharedPreferences(activity).apply {
                PreferenceStore.getInstance(activity).run {
                    putInt(
                        shapeStrokeColor,
                        PreferenceStore.getPrefsName(activity),
                        "shape_stroke_color"
                    )
                    commit(PreferenceStore.getPrefsName(activity))
                }
            }
            PreferenceManager.getDefaultSharedPreferences(activity).apply {
                PreferenceStore.getInstance(activity).run {
                    putBoolean(
                        PreferenceStore.getPrefsName(activity),
                        "shape_stroke_color_auto_fit",
                        shapeStrokeAutoFit
                    )
                    commit(PreferenceStore.getPrefsName(activity))
                }
            }
            val iconShapeAdapterAll = activity.themeUtil.iconShapeAdapterAll()
            PreferenceStore.getInstance(activity).putBoolean(
                PreferenceStore.getPrefsName(activity),
                "icon_shape_adapter_all_fpp",
                iconShapeAdapterAll
            )
            val shapeName = activity.themeUtil.shapeName()
            PreferenceStore.getInstance(activity).putString(
                PreferenceStore.getPrefsName(activity),
                "theme_icon_shape",
                shapeName
            )

            Toast.makeText(
                activity,
                "Theme applied, go back to desktop to use",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * coroutineContext delegates to this scope, so every launch and async call on the activity is
     * cancelled by scope.cancel() in onDestroy.
     */
    private val scope = MainScope()

    lateinit var dm: DisplayMetrics
    lateinit var binding: ThemePreviewLayoutBinding
    lateinit var bean: ThemeDataBeans
    lateinit var adapter: PreviewAdapter
    lateinit var fileRoot: File
    private var configFragment: ThemePreviewConfigFragment? = null
    lateinit var themeUtil: ThemeUtil2
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_TRANSLUCENT_STATUS is cleared and then set again, so the window ends with a
        // transparent, translucent status bar drawn over the content. The padding below makes up
        // for that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
        }
        binding = DataBindingUtil.setContentView(this, R.layout.theme_preview_layout)
        // Keeps the content below the status bar
        binding.rootLayout.run {
            val padding = DeviceUtils.getStatusBarHeight(this@ThemePreviewActivity)
            setPadding(left, padding, right, bottom)
        }
        // Fails with an exception if the "theme_data" extra is absent. ThemePreviewLauncher.start
        // supplies it under the same key.
        bean = intent.getSerializableExtra("theme_data") as ThemeDataBeans
        fileRoot = File(ThemeStorage.rootPath, bean.themeName)
        // Falls back to the external .ThemePlay copy. fileRoot may still not exist afterwards, and
        // the wallpaper preview is then skipped.
        if (!fileRoot.exists()) {
            Environment.getExternalStorageDirectory()?.run {
                fileRoot = File(path + "/.ThemePlay/", bean.themeName)
            }
        }
        dm = resources.displayMetrics
        with(binding) {
            configButton.setOnClickListener(ActivityFinishListener(this@ThemePreviewActivity, 2))
            nameText.text = bean.themeName
            countText.text = bean.likeCount.toString()
            starIcon.setImageResource(if (bean.isFavorite) R.drawable.ic_star else R.drawable.ic_star_outline)
            starIcon.setOnClickListener(GoButtonClickListener(this@ThemePreviewActivity, 2))
            // The button stays visible only when DensityUtils.isCustomDevice is true and the app's
            // package differs from the named one. Otherwise it is hidden.
            if (!DensityUtils.isCustomDevice || TextUtils.equals(
                    packageName,
                    "launcher.novel.launcher.app.v2"
                )
            ) {
                hideableButton.visibility = View.GONE
            }
            hideableButton.setOnClickListener(ClickRouter(this@ThemePreviewActivity, 2))
            backButton.setOnClickListener(WeatherWidgetClickListener(this@ThemePreviewActivity, 0))
            if (fileRoot.exists()) {
                val jpegWallpaper = File(fileRoot, "wallpaper.jpg")
                val bitmapFile = File(fileRoot, "wallpaper.png")
                // Prefers wallpaper.jpg and falls back to wallpaper.png. The file is decoded on
                // the main thread.
                val targetFile = if (jpegWallpaper.exists()) jpegWallpaper else bitmapFile
                if (targetFile.exists()) {
                    previewImage.setImageBitmap(BitmapFactory.decodeFile(targetFile.path))
                }
            }
            adapter = PreviewAdapter(this@ThemePreviewActivity)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = adapter.layoutManager
            recyclerView.addItemDecoration(adapter.itemDecoration)
        }
        themeUtil = ThemeUtil2(this, true)
        // Config is loaded only for themes whose bean is not marked cached.
        if (!bean.isCached) {
            themeUtil.loadConfig()
        }
        // Requests only the missing items; with 5 items already present it asks for 7. When the
        // list already holds 12 or more, neither applyIcons nor updateThemeConfig runs from
        // onCreate.
        if (themeList.size < 12) {
            launch(Dispatchers.IO) {
                val loaded = DensityUtils.loadThemes(12 - themeList.size, this@ThemePreviewActivity)
                withContext(Dispatchers.Main) {
                    // Switches to Main because the adapter reads themeList during layout on the
                    // main thread.
                    themeList.addAll(loaded)
                    adapter.notifyDataSetChanged()
                }
                // Runs back on the IO dispatcher after the list update, so icons are themed before
                // updateThemeConfig renders the previews.
                themeUtil.applyIcons(this@ThemePreviewActivity, bean.themeName)
                updateThemeConfig()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
        // Clears the shared list after cancelling the scope, so no coroutine of this activity can
        // still add to it.
        themeList.clear()
    }

    fun updateThemeConfig() {
        // Builds a themed preview from each item's bitmap, and items with a null bitmap keep no
        // preview. The pass runs over the shared list off the main thread.
        async(Dispatchers.IO) {
            for (themeItem in themeList) {
                themeItem.bitmap?.run {
                    themeItem.preview = Utilities.createIconBitmap(
                        themeUtil.createThemedIcon(
                            this@ThemePreviewActivity,
                            BitmapDrawable(this),
                            themeItem.title,
                            themeItem.packageName
                        ),
                        this@ThemePreviewActivity
                    )
                }
            }
        }.invokeOnCompletion { p1 ->
            p1?.printStackTrace()
            // invokeOnCompletion fires after success, failure or cancellation and may run on any
            // thread. The failure is only printed, and the UI update is always posted to Main.
            launch(Dispatchers.Main) { UpdateThemeConfigCoroutine(this@ThemePreviewActivity).updateThemeConfig() }
        }
    }


    override fun onBackPressed() {
        // Back first closes an open config fragment and re-renders the icons, so any settings
        // changed in it show up. Only a second back leaves the activity.
        if (binding.configContainer.visibility == View.VISIBLE && configFragment != null) {
            supportFragmentManager.beginTransaction().remove(configFragment!!).commit()
            binding.configContainer.visibility = View.GONE
            configFragment = null
            updateThemeConfig()
        } else {
            super.onBackPressed()
        }
    }

    class PreviewViewHolder(val binding: ThemePreItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class PreviewAdapter(private var context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Set only inside the adapter. onCreate reads it once when attaching it to the
         * RecyclerView.
         */
        var itemDecoration: RecyclerView.ItemDecoration =
            PreviewAdapterItemDecoration(this@ThemePreviewActivity)
            private set
        /**
         * Uses 4 columns with reverseLayout set to true, so items are laid out starting from the
         * bottom of the grid.
         */
        val layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, true)

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val binding = DataBindingUtil.inflate<ThemePreItemBinding>(
                LayoutInflater.from(context),
                R.layout.theme_pre_item, parent, false
            )
            return PreviewViewHolder(binding)
        }

        override fun getItemCount() = themeList.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as PreviewViewHolder
            val layoutParams = holder.itemView.layoutParams
            // Makes each cell square at 90% of the screen width divided by 4; a 1080 px wide
            // screen gives 1080 * 0.9 / 4 = 243 px per side.
            layoutParams.height = (dm.widthPixels * 0.9 / 4).toInt()
            layoutParams.width = layoutParams.height
            holder.itemView.layoutParams = layoutParams

            with(viewHolder.binding) {
                title.text = themeList[position].title
                // Shows the themed preview once updateThemeConfig has produced it, and until then
                // the raw bitmap.
                icon.setImageBitmap(
                    if (themeList[position].preview != null) themeList[position].preview
                    else themeList[position].bitmap
                )
            }
        }
    }

    object ThemePreviewLauncher {
        @JvmStatic
        fun start(context: Context, bean: ThemeDataBeans) {
            context.startActivity(
                Intent(context, ThemePreviewActivity::class.java)
                    .putExtra("theme_data", bean)
            )
        }
    }
}
