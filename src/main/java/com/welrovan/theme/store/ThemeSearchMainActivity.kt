/*
 * A search screen for online themes or wallpapers, switched by the "extra_tab" intent extra, which
 * defaults to "theme". onCreate starts a background coroutine that fills latestThemes or
 * wallpaperList. It also turns a label config into tappable tag chips, and tapping a chip copies
 * its text into the search box. Each text change runs afterTextChanged, which rebuilds
 * filteredThemes or filteredWallpapers by substring match against tags and tells the
 * RecyclerView's adapter to refresh. Both adapters index those filtered lists directly. Favorite
 * taps update the item in memory, the stored favorite and like state, and the visible row
 * together.
 */
package com.welrovan.theme.store

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.EventLogger
import app.ui.action.PrimeRateHost
import model.ThemeInfo
import bean.WallpaperBean
import com.welrovan.theme.R
import com.welrovan.theme.store.config.ThemeConfigService
import com.welrovan.theme.store.config.WpaperConfigService
import com.welrovan.theme.store.util.FlowLayout
import databinding.ThemeLatestViewItemBinding
import databinding.ThemeLibSearchLayoutBinding
import databinding.WallpaperFeedItemViewBinding
import prefs.ThemeApplyHelper
import image.loader.ImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import parser.JsonListParser
import org.json.JSONArray
import org.json.JSONObject
import storage.ThemeStorage
import widget.RoundedImageTransform
import util.FavoriteManager
import utils.WindowStyleHelper
import java.io.File
import kotlin.coroutines.CoroutineContext

/**
 * Being its own CoroutineScope lets launch() in onCreate run inside the MainScope below, which
 * onDestroy cancels. Being its own TextWatcher means every edit of binding.editText, including
 * chip taps and the clear button, goes through afterTextChanged.
 */
class ThemeSearchMainActivity : AppCompatActivity(), TextWatcher, CoroutineScope {
    companion object {
        const val INIT_VALUE = 0

        /**
         * Builds a ThemeInfo for each entry of the "themes" array in the theme config and appends
         * only the qualifying ones to activity.latestThemes. Nothing is added when the config is
         * null or has no "themes" array. onCreate calls it on Dispatchers.IO, so the append is
         * locked against the copy made in afterTextChanged.
         */
        fun loadLatestThemes(activity: ThemeSearchMainActivity) {
            val themeConfig = ThemeConfigService.getThemeConfig() ?: return
            // Malformed config text makes the JSONObject constructor throw JSONException, which
            // this method does not catch.
            val jsonObject = JSONObject(themeConfig)
            val jsonArray = jsonObject.optJSONArray("themes") ?: return
            
            for (i in 0 until jsonArray.length()) {
                // Every element must be a JSON object; anything else throws ClassCastException
                // here.
                val themeJson = jsonArray.get(i) as JSONObject
                val themeInfo = ThemeInfo()
                themeInfo.themeName = themeJson.optString("theme_name")
                // The storage directory is kept so the zip check further down can append the
                // theme's zip name to it.
                themeInfo.mImgFilePath = ThemeStorage.themePath
                // The opt getters fall back to defaults for missing keys: optInt gives 0 and
                // optDouble gives NaN, so a theme without "zip_size" carries NaN.
                themeInfo.themeId = themeJson.optInt("theme_id")
                themeInfo.likeCount = themeJson.optInt("theme_like")
                themeInfo.zipSize = themeJson.optDouble("zip_size")
                // Only the value 1 marks a prime theme; 0, a missing key or any other number gives
                // false.
                themeInfo.primeTag = themeJson.optInt("prime_tag") == 1
                
                val previewArray = themeJson.optJSONArray("theme_preview")
                if (previewArray != null) {
                    for (p in 0 until previewArray.length()) {
                        val obscuredUrl = previewArray.getString(p)
                        // Previews are stored already resolved, so previewUrl and the card loader
                        // receive the resolved form.
                        themeInfo.previews.add(ThemeApplyHelper.resolveUrl(obscuredUrl))
                    }
                }
                
                // The first resolved preview becomes the card image. With no previews previewUrl
                // is not set, and the card skips image loading when it is null.
                if (JsonListParser.isNotEmpty(themeInfo.previews)) {
                    themeInfo.previewUrl = themeInfo.previews[0]
                }
                
                val tags = themeJson.optJSONArray("tag_category")
                if (tags != null) {
                    for (t in 0 until tags.length()) {
                        // Each tag must be a JSON string, or the cast throws ClassCastException.
                        themeInfo.mTagCategory.add(tags.get(t) as String)
                    }
                }
                
                // Category names also go into mTagCategory, so search matches them as well as
                // tags. Only the first one becomes categoryName, which the "latest" check below
                // reads.
                val categories = themeJson.optJSONArray("category_name")
                if (categories != null) {
                    for (c in 0 until categories.length()) {
                        val cat = categories.get(c) as String
                        themeInfo.mTagCategory.add(cat)
                        if (c == 0) {
                            themeInfo.categoryName = cat
                        }
                    }
                }
                
                val obscuredZipUrl = themeJson.optString("zip_url")
                // The download URL goes through the same resolver as the previews before it is
                // stored.
                themeInfo.zipUrl = ThemeApplyHelper.resolveUrl(obscuredZipUrl)
                themeInfo.isOnline = true
                
                // The package name is built from the theme name rather than read from the JSON.
                // The prefix is exactly 19 characters long, which is what the substring(19) below
                // depends on.
                themeInfo.packageName = "com.welrovan.theme." + themeInfo.themeName
                
                // strip the "com.welrovan.theme." prefix
                val zipName = themeInfo.packageName.substring(19)
                // For a theme named "Ocean" the package is "com.welrovan.theme.Ocean", so the zip
                // looked for is ThemeStorage.themePath followed by "Ocean".
                val zipFile = File(themeInfo.mImgFilePath + zipName)
                
                // Only themes whose zip is not yet on disk and whose first category_name is
                // "latest", ignoring case, are searchable. A theme with no category_name has a
                // null categoryName and is left out.
                if (!zipFile.exists() && themeInfo.categoryName?.equals("latest", ignoreCase = true) == true) {
                    // The lock is the list itself, the same monitor afterTextChanged takes when it
                    // copies the list on the main thread.
                    synchronized(activity.latestThemes) {
                        activity.latestThemes.add(themeInfo)
                    }
                }
            }
            activity.latestThemes.size
        }

        /**
         * Copies each array element as a string in order; an empty array gives an empty list,
         * which still yields a visible but chip-less container.
         */
        private fun parseStringArray(array: JSONArray): ArrayList<String> {
            val list = ArrayList<String>()
            for (i in 0 until array.length()) {
                list.add(array.getString(i))
            }
            return list
        }
    }
    
    /**
     * Cancelling this scope in onDestroy cancels the loading coroutine launched from onCreate
     * together with the activity.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    lateinit var binding: ThemeLibSearchLayoutBinding
    /**
     * The rows LatestThemeAdapter shows; it is cleared and refilled on the main thread on every
     * text change.
     */
    val filteredThemes = ArrayList<ThemeInfo>()
    /**
     * The complete searchable theme set, filled off the main thread by loadLatestThemes and read
     * only through a copy taken under its own lock.
     */
    private val latestThemes = ArrayList<ThemeInfo>()
    /**
     * Assigned in onCreate before anything reads it; "theme" selects theme mode and any other
     * value selects wallpaper mode.
     */
    lateinit var tab: String
    
    /**
     * The complete wallpaper set for wallpaper mode, guarded by its own monitor in the same way as
     * latestThemes.
     */
    val wallpaperList = ArrayList<WallpaperBean>()
    /**
     * The rows WallpaperGridAdapter shows, rebuilt in afterTextChanged.
     */
    val filteredWallpapers = ArrayList<WallpaperBean>()
    
    /**
     * These four lists are assigned only in theme mode and only when the label config parses
     * completely, so readers check isInitialized first.
     */
    lateinit var mLabelStyle: List<String>
    lateinit var mLabelShape: List<String>
    lateinit var mLabelColor: List<String>
    lateinit var mLabelLife: List<String>
    /**
     * A pixel gap read from a dimension in onCreate; both item decorations split it into full and
     * half offsets.
     */
    var itemSpacing: Int = 0
        private set

    /**
     * The adapters are created with the activity and read its filtered lists directly, so they
     * need no data passed in.
     */
    private val themeAdapter = LatestThemeAdapter()
    private val wallpaperAdapter = WallpaperGridAdapter()

    object SearchLauncher {
        @JvmStatic
        fun start(context: Activity, tab: String?) {
            val intent = Intent(context, ThemeSearchMainActivity::class.java)
            intent.putExtra("extra_tab", tab)
            context.startActivity(intent)
        }
    }

    /**
     * A null list hides the container. Otherwise the container's chips are replaced with one
     * single-line TextView per tag, whose background depends on which flow layout it goes into.
     * Later chips animate in more slowly. A tap puts the chip text into the search box, and that
     * starts a search through afterTextChanged.
     */
    private fun populateFlowLayout(tags: List<String>?, container: FlowLayout) {
        if (tags == null) {
            container.setVisibility(View.GONE)
            return
        }
        
        val paddingHorizontal = resources.getDimension(R.dimen.search_tag_padding_horizontal).toInt()
        val paddingVertical = resources.getDimension(R.dimen.search_tag_padding_vertical).toInt()
        val spacing = resources.getDimension(R.dimen.search_tag_margin).toInt()
        
        // One params object is shared by every tag and gives each tag a right and bottom gap only.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // One params object is shared by all chips, so changing it changes every chip's margins.
        params.setMargins(0, 0, spacing, spacing)
        
        // Existing children are removed first, so calling this again for the same container does
        // not duplicate chips.
        container.removeAllViews()
        val size = tags.size
        for (i in 0 until size) {
            val textView = TextView(this)
            textView.setTextSize(14.0f)
            textView.text = tags[i]
            textView.setMaxEms(10)
            textView.setSingleLine()
            textView.setTextColor(Color.rgb(66, 66, 66))
            textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
            textView.setLayoutParams(params)
            
            // popFilterOtherFl has no branch, so chips in that container keep the default TextView
            // background.
            when (container) {
                binding.popFilterStyleFl -> textView.setBackgroundResource(R.drawable.bg_search_main_first_tag)
                binding.popFilterShapeFl -> textView.setBackgroundResource(R.drawable.bg_search_main_second_tag)
                binding.popFilterColorFl -> textView.setBackgroundResource(R.drawable.bg_search_main_third_tag)
                binding.popFilterLifeFl -> textView.setBackgroundResource(R.drawable.bg_search_main_fourth_tag)
            }

            // With keyframes 0, 1, 1 each chip grows to full size over the first half of its
            // duration and then holds.
            val scaleX = ObjectAnimator.ofFloat(textView, "scaleX", 0.0f, 1.0f, 1.0f)
            val scaleY = ObjectAnimator.ofFloat(textView, "scaleY", 0.0f, 1.0f, 1.0f)
            val animatorSet = AnimatorSet()
            animatorSet.play(scaleX).with(scaleY)
            // The duration grows with the index: chip 0 takes 600 ms and chip 3 takes 3*80+600 =
            // 840 ms, so the chips settle one after another.
            animatorSet.setDuration((i * 80 + 600).toLong())
            animatorSet.start()
            
            textView.setOnClickListener { binding.editText.setText(textView.text) }
            container.addView(textView)
        }
    }

    /**
     * The order matters: the binding must exist before any listener or chip uses it, and tab must
     * be set before both the background load and the label setup branch on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // On API 21 and later the status bar is drawn transparent over the layout instead of
        // translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        
        WindowStyleHelper.apply(this)
        
        binding = DataBindingUtil.setContentView(this, R.layout.theme_lib_search_layout)
        
        val tabExtra = intent.getStringExtra("extra_tab")
        tab = tabExtra ?: "theme"
        // Read before the RecyclerView is laid out, so the decorations see the real spacing rather
        // than 0.
        itemSpacing = resources.getDimension(R.dimen.wallpaper_item_space).toInt()
        
        binding.back.setOnClickListener { finish() }
        binding.clear.setOnClickListener { binding.editText.setText("") }
        
        // The loaded lists are read only when afterTextChanged runs. Nothing here refreshes the
        // adapter when loading ends, so a query typed earlier matches whatever had been added by
        // then.
        launch(Dispatchers.IO) {
            if (tab == "theme") {
                loadLatestThemes(this@ThemeSearchMainActivity)
            } else {
                // The in-memory wallpaper beans from FavoriteManager are tried first. Only when
                // they leave the list empty is the stored JSON parsed; a null JSON leaves the list
                // empty and every wallpaper search finds nothing.
                synchronized(wallpaperList) { wallpaperList.addAll(FavoriteManager.sWallpaperBeans) }
                if (wallpaperList.isEmpty()) {
                    val json = FavoriteManager.loadWallpaperJson()
                    if (json != null) {
                        val parsed = FavoriteManager.parseWallpapers(json)
                        synchronized(wallpaperList) { wallpaperList.addAll(parsed) }
                    }
                }
            }
        }
        
        // The watcher is attached only after the binding exists, because afterTextChanged touches
        // several bound views.
        binding.editText.addTextChangedListener(this)

        if (tab == "theme") {
            // When no label config is obtained, none of the flow layouts are touched and they keep
            // their layout defaults.
            var categoryResponse: String? = null
            try {
                categoryResponse = ThemeConfigService.getThemeLabelConfig()
            } catch (e: Exception) {
                // without a label config the filter labels are skipped
            }
            
            if (categoryResponse != null) {
                // All four getJSONArray calls run before any assignment. A missing key such as
                // "Life" therefore throws before any list is set, and all four containers are
                // hidden below.
                try {
                    val jsonObject = JSONObject(categoryResponse)
                    val dataObject = jsonObject.getJSONObject("data")
                    
                    val styleArray = dataObject.getJSONArray("Style")
                    val shapeArray = dataObject.getJSONArray("Shape")
                    val colorArray = dataObject.getJSONArray("Color")
                    val lifeArray = dataObject.getJSONArray("Life")
                    
                    mLabelStyle = parseStringArray(styleArray)
                    mLabelShape = parseStringArray(shapeArray)
                    mLabelColor = parseStringArray(colorArray)
                    mLabelLife = parseStringArray(lifeArray)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                
                populateFlowLayout(if (::mLabelStyle.isInitialized) mLabelStyle else null, binding.popFilterStyleFl)
                populateFlowLayout(if (::mLabelShape.isInitialized) mLabelShape else null, binding.popFilterShapeFl)
                populateFlowLayout(if (::mLabelColor.isInitialized) mLabelColor else null, binding.popFilterColorFl)
                populateFlowLayout(if (::mLabelLife.isInitialized) mLabelLife else null, binding.popFilterLifeFl)
                
                // Theme mode has only four label groups, so the fifth container is hidden.
                binding.popFilterOtherFl.setVisibility(View.GONE)
            }
            
            // Adapter, two-column grid manager and spacing decoration are all taken from the theme
            // adapter so that they agree on the layout.
            binding.recyclerView.setAdapter(themeAdapter)
            binding.recyclerView.setLayoutManager(themeAdapter.layoutManager)
            binding.recyclerView.addItemDecoration(themeAdapter.itemDecoration)
        } else {
            var wallpaperCategoryResponse: String? = null
            try {
                wallpaperCategoryResponse = WpaperConfigService.getWallpaperLabelConfig()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            
            // Wallpaper mode has five label groups. They reuse the four theme containers plus the
            // Other one, renaming the section titles as it goes; the Color section keeps its
            // layout title. A parse failure leaves all five lists null, so all five containers are
            // hidden.
            if (wallpaperCategoryResponse != null) {
                var categoryList: ArrayList<String>? = null
                var styleList: ArrayList<String>? = null
                var colorList: ArrayList<String>? = null
                var festivalList: ArrayList<String>? = null
                var otherList: ArrayList<String>? = null
                try {
                    val jsonObject = JSONObject(wallpaperCategoryResponse)
                    val dataObject = jsonObject.getJSONObject("data")
                    
                    val categoryArray = dataObject.getJSONArray("category")
                    val styleArray = dataObject.getJSONArray("Style")
                    val colorArray = dataObject.getJSONArray("Color")
                    val festivalArray = dataObject.getJSONArray("Festival")
                    val otherArray = dataObject.getJSONArray("Other")
                    
                    categoryList = parseStringArray(categoryArray)
                    styleList = parseStringArray(styleArray)
                    colorList = parseStringArray(colorArray)
                    festivalList = parseStringArray(festivalArray)
                    otherList = parseStringArray(otherArray)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                
                populateFlowLayout(categoryList, binding.popFilterStyleFl)
                binding.popFilterStyleTv.setText(getString(R.string.search_item_category_title))
                
                populateFlowLayout(styleList, binding.popFilterShapeFl)
                binding.popFilterShapeTv.setText("Style")
                
                populateFlowLayout(colorList, binding.popFilterColorFl)
                populateFlowLayout(festivalList, binding.popFilterLifeFl)
                binding.popFilterLifeTv.setText("Festival")
                
                populateFlowLayout(otherList, binding.popFilterOtherFl)
                binding.popFilterOtherTv.setText("Other")
            }
            
            binding.recyclerView.setAdapter(wallpaperAdapter)
            binding.recyclerView.setLayoutManager(wallpaperAdapter.layoutManager)
            binding.recyclerView.addItemDecoration(wallpaperAdapter.itemDecoration)
        }
    }

    /**
     * Both filtered lists are cleared on every change, and the one for the current tab is then
     * refilled from a locked copy of its source. Empty text brings back the label chips and hides
     * the results list. A theme matches when any entry in mTagCategory contains the text,
     * case-sensitively: "dark" matches the tag "dark blue" but not "Dark". Wallpaper matching
     * ignores case.
     */
    override fun afterTextChanged(s: Editable) {
        filteredThemes.clear()
        filteredWallpapers.clear()
        
        if (s.isEmpty()) {
            binding.searchLabelLayout.setVisibility(View.VISIBLE)
            binding.clear.setVisibility(View.GONE)
            binding.recyclerView.setVisibility(View.GONE)
        } else {
            if (tab == "theme") {
                val results = ArrayList<ThemeInfo>()
                // Iterating a copy taken under the lock lets the IO coroutine keep adding themes
                // without disturbing this loop.
                for (theme in synchronized(latestThemes) { ArrayList(latestThemes) }) {
                    val containsQuery = theme.mTagCategory.any { it.contains(s) }
                    if (containsQuery) {
                        results.add(theme)
                    }
                }
                filteredThemes.addAll(results)
                binding.recyclerView.setVisibility(View.VISIBLE)
                binding.searchLabelLayout.setVisibility(View.GONE)
            } else {
                val results = ArrayList<WallpaperBean>()
                for (wallpaper in synchronized(wallpaperList) { ArrayList(wallpaperList) }) {
                    // The second argument turns on ignoreCase, unlike the theme match above.
                    val containsQuery = wallpaper.categoryTags.any { it.contains(s, true) }
                    if (containsQuery) {
                        results.add(wallpaper)
                    }
                }
                filteredWallpapers.addAll(results)
                binding.searchLabelLayout.setVisibility(View.GONE)
                binding.recyclerView.setVisibility(View.VISIBLE)
            }
            binding.clear.setVisibility(View.VISIBLE)
        }
        
        // A full refresh, because the filtered list may have been replaced entirely; the adapter
        // is whichever one onCreate installed for the tab.
        val adapter = binding.recyclerView.adapter
        if (adapter != null) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * All the work happens in afterTextChanged; this callback and the next one exist only to
     * satisfy TextWatcher.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun onDestroy() {
        // The scope is cancelled before the activity is torn down, so coroutines launched from it
        // end with the activity.
        scope.cancel()
        super.onDestroy()
    }

    /**
     * A two-column grid over filteredThemes with a single view type. Its layout manager, span
     * lookup and decoration are created here and installed on the RecyclerView by onCreate.
     */
    inner class LatestThemeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val hostActivity = this@ThemeSearchMainActivity
        val outerActivity = this@ThemeSearchMainActivity
        val layoutManager = GridLayoutManager(hostActivity, 2)
        val itemDecoration: RecyclerView.ItemDecoration = LatestItemDecoration(outerActivity)
        
        init {
            // The lookup must be set on the manager before the grid lays out, or every position
            // would fall back to one span.
            layoutManager.setSpanSizeLookup(LatestSpanSizeLookup(outerActivity))
        }

        override fun getItemViewType(position: Int): Int {
            return 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = DataBindingUtil.inflate<ThemeLatestViewItemBinding>(LayoutInflater.from(hostActivity), R.layout.theme_latest_view_item, parent, false)
            return LatestViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as LatestViewHolder
            val binding = viewHolder.binding as ThemeLatestViewItemBinding
            // The position indexes filteredThemes directly, matching getItemCount.
            val theme = outerActivity.filteredThemes[position]
            
            if (theme.previewUrl != null) {
                val creator = ImageLoader.getPicasso(hostActivity).load(theme.previewUrl)
                creator.transform(RoundedImageTransform(binding.cover))
                creator.into(binding.cover, null)
            }
            
            binding.primeBadge.setVisibility(if (theme.primeTag) View.VISIBLE else View.GONE)
            
            // The stored like count is trusted only when it equals the feed count or is one more,
            // which happens after a local like. With a feed count of 10, a stored 11 is shown; a
            // stored 12 or 9 is overwritten with 10, and 10 is shown.
            var likeCount = ThemeApplyHelper.getLikeCount(hostActivity, theme.likeCount, theme.themeName)
            val diff = likeCount - theme.likeCount
            if (diff != 0 && diff != 1) {
                ThemeApplyHelper.setLikeCount(hostActivity, theme.likeCount, theme.themeName)
                likeCount = theme.likeCount
            }
            
            binding.likeCount.setText(likeCount.toString())
            binding.likeIcon.setSelected(ThemeApplyHelper.isFavorite(hostActivity, theme.themeName))
            // Both the selected state and the icon follow the stored favorite flag, not
            // theme.isFavorite.
            binding.likeIcon.setImageResource(if (ThemeApplyHelper.isFavorite(hostActivity, theme.themeName)) R.drawable.ic_latest_selected else R.drawable.ic_latest_unselected)
            
            binding.title.setText(theme.themeName)
            // These listeners capture this bind's theme and views; rebinding a recycled holder
            // replaces them.
            binding.actionArea.setOnClickListener { toggleThemeFavorite(this, theme, binding) }
            binding.root.setOnClickListener { openThemeDetail(this, theme) }
        }

        override fun getItemCount(): Int {
            return outerActivity.filteredThemes.size
        }

        private fun openThemeDetail(adapter: LatestThemeAdapter, theme: ThemeInfo) {
            ThemeDetailActivity.Navigator.start(adapter.hostActivity, theme)
        }

        /**
         * The branch follows the stored favorite flag. The in-memory count, the stored count, the
         * label and the icon all change together, and only a like logs an event. The icon scale
         * animation plays in both cases.
         */
        private fun toggleThemeFavorite(adapter: LatestThemeAdapter, theme: ThemeInfo, binding: ThemeLatestViewItemBinding) {
            if (ThemeApplyHelper.isFavorite(adapter.hostActivity, theme.themeName)) {
                ThemeApplyHelper.removeFavorite(adapter.hostActivity, theme)
                // Unliking saves the lowered count too, so the stored count matches the one in
                // memory and on screen.
                theme.likeCount--
                ThemeApplyHelper.setLikeCount(adapter.hostActivity, theme.likeCount, theme.themeName)
                binding.likeCount.setText(theme.likeCount.toString())
                theme.isFavorite = false
                binding.likeIcon.setImageResource(R.drawable.ic_latest_unselected)
                ThemeApplyHelper.setFavoriteState(adapter.hostActivity, theme.themeName, false)
            } else {
                // After a like the stored count is the feed count plus 1, the one offset
                // onBindViewHolder accepts, so the raised number survives a rebind.
                theme.likeCount++
                binding.likeCount.setText(theme.likeCount.toString())
                ThemeApplyHelper.addFavorite(adapter.hostActivity, theme)
                ThemeApplyHelper.setLikeCount(adapter.hostActivity, theme.likeCount, theme.themeName)
                binding.likeIcon.setImageResource(R.drawable.ic_latest_selected)
                theme.isFavorite = true
                EventLogger.logEvent(adapter.hostActivity, "theme_click_favorite")
                ThemeApplyHelper.setFavoriteState(adapter.hostActivity, theme.themeName, true)
            }
            
            binding.likeIcon.startAnimation(AnimationUtils.loadAnimation(adapter.hostActivity, R.anim.scale_animation))
        }

        /**
         * The entry at the position equal to filteredThemes.size is given both columns; every
         * other position takes one of the two.
         */
        inner class LatestSpanSizeLookup(private val activity: ThemeSearchMainActivity) : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == activity.filteredThemes.size) 2 else 1
            }
        }

        /**
         * Even positions are in the left column and get the full gap on the left with half on the
         * right; odd positions are mirrored. With itemSpacing 16, an even item gets (16, 8, 8, 8)
         * and an odd one (8, 8, 16, 8), so both outer edges and the space between the columns come
         * to 16. The position equal to the list size gets no offsets.
         */
        inner class LatestItemDecoration(private val activity: ThemeSearchMainActivity) : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                if (position != activity.filteredThemes.size) {
                    val halfSpacing = activity.itemSpacing / 2
                    if (position % 2 == 0) {
                        outRect.set(activity.itemSpacing, halfSpacing, halfSpacing, halfSpacing)
                    } else {
                        outRect.set(halfSpacing, halfSpacing, activity.itemSpacing, halfSpacing)
                    }
                }
            }
        }
    }

    /**
     * The binding is kept under the general type, so onBindViewHolder casts it back to the item
     * binding.
     */
    class LatestViewHolder(binding: ThemeLatestViewItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val binding: ViewDataBinding = binding
    }

    /**
     * The same two-column grid as the theme adapter, over filteredWallpapers. spanCount is a field
     * so the decoration can tell which positions are in the first row.
     */
    inner class WallpaperGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val hostActivity = this@ThemeSearchMainActivity
        val outerActivity = this@ThemeSearchMainActivity
        val spanCount = 2
        val layoutManager = GridLayoutManager(hostActivity, spanCount)
        val itemDecoration: RecyclerView.ItemDecoration = WallpaperItemDecoration(outerActivity, this)
        
        init {
            layoutManager.setSpanSizeLookup(WallpaperSpanSizeLookup(outerActivity))
        }

        override fun getItemViewType(position: Int): Int {
            return 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = DataBindingUtil.inflate<WallpaperFeedItemViewBinding>(LayoutInflater.from(hostActivity), R.layout.wallpaper_feed_item_view, parent, false)
            return WallpaperViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as WallpaperViewHolder
            val wallpaper = outerActivity.filteredWallpapers[position]
            val binding = viewHolder.binding as WallpaperFeedItemViewBinding
            
            binding.likeCount.setText(wallpaper.likeCount.toString())
            binding.primeBadge.setVisibility(if (wallpaper.isPrime) View.VISIBLE else View.GONE)
            
            // Image loading is skipped when the thumbnail URI is empty.
            if (wallpaper.WallpaperThumbUri.isNotEmpty()) {
                val creator = ImageLoader.getPicasso(hostActivity).load(wallpaper.WallpaperThumbUri)
                creator.transform(RoundedImageTransform(binding.thumbnail))
                creator.into(binding.thumbnail, ThemeSearchCallback(this, binding, outerActivity))
            }
            
            binding.thumbnail.setOnClickListener { openWallpaperDetail(this, wallpaper) }
            
            // The favorite flag is reloaded from FavoriteManager on every bind, so a later toggle
            // starts from the stored state rather than a stale one.
            wallpaper.isFavorite = FavoriteManager.isFavorite(hostActivity, wallpaper.wallpaperId)
            binding.likeButton.setImageResource(if (wallpaper.isFavorite) R.drawable.ic_latest_selected else R.drawable.ic_latest_unselected)
            binding.likeButton.setOnClickListener { toggleWallpaperLike(wallpaper, binding, this) }
        }

        override fun getItemCount(): Int {
            return outerActivity.filteredWallpapers.size
        }

        /**
         * When the application context is a PrimeRateHost and showPrimeRateDialog returns true,
         * the detail screen is not opened for this tap; in every other case it is launched.
         */
        fun openWallpaperDetail(adapter: WallpaperGridAdapter, wallpaper: WallpaperBean) {
            val appContext = adapter.hostActivity.applicationContext
            if (appContext is PrimeRateHost && appContext.showPrimeRateDialog(adapter.hostActivity)) {
                return
            }
            WallpaperDetailPagerActivity.DetailLauncher.start(adapter.hostActivity, wallpaper)
        }

        /**
         * The new count is worked out from the flag before the flag is flipped. With isFavorite
         * false and likeCount 5, the wallpaper is added to favorites, the count becomes 6 and the
         * flag becomes true.
         */
        fun toggleWallpaperLike(wallpaper: WallpaperBean, binding: WallpaperFeedItemViewBinding, adapter: WallpaperGridAdapter) {
            val newMatch = if (wallpaper.isFavorite) {
                binding.likeButton.setImageResource(R.drawable.ic_latest_unselected)
                FavoriteManager.removeFavorite(adapter.hostActivity, wallpaper)
                FavoriteManager.setFavorite(adapter.hostActivity, wallpaper.wallpaperId, false)
                wallpaper.likeCount - 1
            } else {
                binding.likeButton.setImageResource(R.drawable.ic_latest_selected)
                FavoriteManager.addFavorite(adapter.hostActivity, wallpaper)
                FavoriteManager.setFavorite(adapter.hostActivity, wallpaper.wallpaperId, true)
                wallpaper.likeCount + 1
            }
            
            wallpaper.likeCount = newMatch
            wallpaper.isFavorite = !wallpaper.isFavorite
            binding.likeCount.setText(newMatch.toString())
        }

        /**
         * The same span rule as the theme grid, keyed on filteredWallpapers.size.
         */
        inner class WallpaperSpanSizeLookup(private val activity: ThemeSearchMainActivity) : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == activity.filteredWallpapers.size) 2 else 1
            }
        }

        /**
         * The same left and right split as the theme grid, except that the first row, positions
         * below spanCount, gets no top offset. With itemSpacing 16, position 0 gets (16, 0, 8, 8)
         * and position 3 gets (8, 8, 16, 8).
         */
        inner class WallpaperItemDecoration(private val activity: ThemeSearchMainActivity, private val adapter: WallpaperGridAdapter) : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                if (position != activity.filteredWallpapers.size) {
                    val halfSpacing = activity.itemSpacing / 2
                    if (position % 2 == 0) {
                        val top = if (position < adapter.spanCount) 0 else halfSpacing
                        outRect.set(activity.itemSpacing, top, halfSpacing, halfSpacing)
                    } else {
                        val top = if (position < adapter.spanCount) 0 else halfSpacing
                        outRect.set(halfSpacing, top, activity.itemSpacing, halfSpacing)
                    }
                }
            }
        }
    }

    /**
     * The binding is kept under the general type, so onBindViewHolder casts it back to the
     * wallpaper item binding.
     */
    class WallpaperViewHolder(binding: WallpaperFeedItemViewBinding) : RecyclerView.ViewHolder(binding.root) {
        val binding: ViewDataBinding = binding
    }
}
