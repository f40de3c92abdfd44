/*
 * Shows a two-column grid of online themes, followed by one trailing "more" cell. onStart and
 * update run loadThemes in this view's coroutine scope. loadThemes reads the cached theme config
 * JSON, keeps "latest" themes that are not already on disk and posts the chosen list back to
 * replace themeDataList. onStop cancels the scope. The adapter, its GridLayoutManager and the
 * spacing decoration all read themeDataList, itemSpacing and spanCount from this view. A scroll
 * listener adds up vertical deltas and shows the floating button only while that sum is zero.
 */
package com.welrovan.theme.store.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import core.AppCoroutineScope
import core.AppDeferred
import storage.ThemeStorage
import core.cancel
import core.launchAsync
import core.newScope
import com.welrovan.os14.launcher.ClickRouter
import com.welrovan.theme.R
import com.welrovan.theme.store.TabView
import com.welrovan.theme.store.config.ThemeConfigService
import prefs.ThemeApplyHelper
import databinding.ThemeFeedViewBinding
import databinding.ThemeLatestViewItemBinding
import databinding.ThemeMoreItemBinding
import parser.JsonListParser
import app.ui.action.DetailNavClickListener
import image.loader.ImageLoader
import model.ThemeInfo
import widget.RoundedImageTransform
import click.ContextClickListener
import feed.ThemeFavoriteListener
import feed.ThemeFeedComparator
import java.io.File
import java.util.ArrayList
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import org.json.JSONObject

class ThemeFeedView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : TabView(context, attrs, defStyleAttr), AppCoroutineScope {

    private val scope = newScope();
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext;

    /**
     * Cleared and refilled inside the block that loadThemes posts to this view, so the adapter
     * reads it on the view's thread.
     */
    val themeDataList: ArrayList<ThemeInfo> = ArrayList();
    val adapter: ThemeFeedAdapter;

    val itemSpacing: Int;
    val spanCount: Int = 2;

    lateinit var binding: ThemeFeedViewBinding;
    val floatingButton: ImageView;
    /**
     * Running sum of every dy from onScrolled. It returns to 0 only after scrolling back by
     * exactly the distance scrolled away.
     */
    var scrollOffset = 0;

    init {
        itemSpacing = context.resources.getDimension(R.dimen.card_margin).toInt();
        // spanCount is initialized at its declaration, before this init block runs, so the
        // adapter's GridLayoutManager is built with 2. Declared after the block, it would still be
        // 0 here.
        adapter = ThemeFeedAdapter();
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.theme_feed_view, this, true);
        binding.recyclerView.adapter = adapter;
        // The layout manager and the decoration are created inside the adapter, so the adapter
        // must exist before they can be attached.
        binding.recyclerView.layoutManager = adapter.layoutManager;
        binding.recyclerView.addItemDecoration(adapter.itemDecoration);
        LayoutInflater.from(context).inflate(R.layout.float_button, this, true);
        // The !! throws if the inflated float_button layout has no view with id floating_button.
        floatingButton = findViewById<ImageView>(R.id.floating_button)!!;
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                floatingButton.visibility = if (scrollOffset == 0) VISIBLE else GONE;
            }
        });
        floatingButton.setOnClickListener(ContextClickListener(context, 3));
    }

    override fun onStop() {
        cancel();
    }

    override fun onStart() {
        // Does the same work as update. loadThemes already posts its own notifyDataSetChanged
        // after replacing the list, so the onComplete notify only adds a second refresh.
        val jobs = launchAsync {
            loadThemes(this@ThemeFeedView);
        };
        (jobs as AppDeferred).onComplete {
            adapter.notifyDataSetChanged();
        };
    }

    override fun update() {
        val jobs = launchAsync {
            loadThemes(this@ThemeFeedView);
        };
        (jobs as AppDeferred).onComplete {
            adapter.notifyDataSetChanged();
        };
    }

    companion object {
        const val INITIAL_INDEX = 0;

        /**
         * Parses and filters on the caller's thread and touches view state only through
         * feedView.post.
         */
        fun loadThemes(feedView: ThemeFeedView) {
            // The list is rebuilt from scratch. With no cached config or no "themes" array, the feed ends
            // up empty.
            val themes: ArrayList<ThemeInfo> = ArrayList();
            val cached = ThemeConfigService.getThemeConfig();
            var like: ArrayList<ThemeInfo> = ArrayList();
            var subset: ArrayList<ThemeInfo> = ArrayList();
            var others: ArrayList<ThemeInfo> = ArrayList();
            if (cached != null) {
                // A malformed cached string makes this constructor throw a JSONException, which is
                // not caught here.
                val json = JSONObject(cached);
                var themesArray = json.optJSONArray("themes");
                if (themesArray != null) {
                    var i = 0;
                    val len = themesArray.length();
                    while (i < len) {
                        // Each element must be a JSON object or this cast throws.
                        val item = themesArray.get(i) as JSONObject;
                        val bean = ThemeInfo();
                        bean.themeName = item.optString("theme_name");
                        bean.mImgFilePath = ThemeStorage.ROOT_DIR;
                        bean.themeId = item.optInt("theme_id");
                        bean.likeCount = item.optInt("theme_like");
                        bean.zipSize = item.optDouble("zip_size");
                        bean.primeTag = item.optInt("prime_tag") == 1;
                        var images = item.optJSONArray("theme_preview");
                        if (images != null) {
                            // These inner loops declare their own i, which shadows the while
                            // loop's counter and leaves it untouched.
                            for (i in 0 until images.length()) {
                                bean.previews.add(ThemeApplyHelper.resolveUrl(images.getString(i)));
                            }
                        }
                        if (JsonListParser.isNotEmpty(bean.previews)) {
                            bean.previewUrl = bean.previews[0];
                        }
                        var tagCategories = item.optJSONArray("tag_category");
                        if (tagCategories != null) {
                            for (i in 0 until tagCategories.length()) {
                                bean.tags.add(tagCategories.get(i) as String);
                            }
                        }
                        // Category names are also added to tags. The one at INITIAL_INDEX becomes
                        // categoryName, which decides below whether the theme is kept.
                        var categories = item.optJSONArray("category_name");
                        if (categories != null) {
                            for (i in 0 until categories.length()) {
                                bean.tags.add(categories.get(i) as String);
                                if (i == INITIAL_INDEX) {
                                    bean.categoryName = categories.get(i) as String;
                                }
                            }
                        }
                        bean.zipUrl = ThemeApplyHelper.resolveUrl(item.optString("zip_url"));
                        bean.isOnline = true;
                        bean.packageName = "com.welrovan.theme." + bean.themeName;
                        // strip the "com.welrovan.theme." prefix to get the local file name
                        val pn = bean.packageName.substring(19);
                        // A theme whose file already exists under ROOT_DIR is skipped. The counter
                        // must be advanced before continue, or the while loop would repeat the
                        // same element forever.
                        if (File(bean.mImgFilePath + pn).exists()) {
                            ++i;
                            continue;
                        }
                        // Only themes whose first category is "latest", in any letter case, are
                        // kept. All others are dropped.
                        if (bean.categoryName != null && bean.categoryName.equals("latest", true)) {
                            like.add(bean);
                            // like holds at most six themes. Each overflow sorts the list with the
                            // like-count comparator and removes the last one. The first six
                            // removed go to subset and later ones go to others; e.g. 15 latest
                            // themes leave 6 in like, 6 in subset and 3 in others.
                            if (like.size > 6) {
                                val sorter = ThemeFeedComparator(LikeCountComparator);
                                if (like.size > 1) {
                                    Collections.sort(like, sorter);
                                }
                                val result = like.removeAt(like.size - 1);
                                if (subset.size < 6) {
                                    subset.add(result);
                                } else {
                                    others.add(result);
                                }
                            }
                        }
                        ++i;
                    }
                    themes.addAll(like);
                    themes.addAll(subset);
                    // like and subset together hold at most 12, so subsetSize is at least 8. For
                    // example, with 18 themes in others, 8 are taken for a total of 20; with 3 in
                    // others, all 3 are taken for 15.
                    val subsetSize: Int = 20 - themes.size;
                    themes.addAll(others.subList(0, Math.min(Math.max(1, subsetSize), others.size)));
                    // The final order is random on every load, whatever order the sort produced.
                    Collections.shuffle(themes);
                    val size = themes.size;
                }
            }
            // Runs even when nothing was parsed, so a missing config or a missing array clears the
            // feed.
            feedView.post {
                feedView.themeDataList.clear();
                feedView.themeDataList.addAll(themes);
                feedView.adapter.notifyDataSetChanged();
            };
        }
    }

    class BindingViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
    }

    inner class ThemeFeedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val viewType = 1;
        val layoutManager = GridLayoutManager(context, spanCount);
        val itemDecoration = ThemeFeedSpacingDecoration(this@ThemeFeedView);

        init {
            layoutManager.spanSizeLookup = ThemeFeedSpanSizeLookup(this@ThemeFeedView);
        }

        override fun getItemCount(): Int {
            // Adds one cell after the themes for the "more" button. An empty list shows nothing,
            // not a lone button; e.g. 15 themes give 16 cells, and the button sits at position 15.
            return if (themeDataList.size == 0) 0 else themeDataList.size + 1;
        }

        override fun getItemViewType(position: Int): Int {
            return when (position) {
                // Only the cell right after the last theme gets type 1. onCreateViewHolder and
                // onBindViewHolder pick their layout and binding cast from this value.
                themeDataList.size -> viewType;
                else -> 0;
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val binding = holder as BindingViewHolder;
            if (getItemViewType(position) == 0) {
                val itemBinding : ThemeLatestViewItemBinding = binding.binding as ThemeLatestViewItemBinding;
                val lp: ViewGroup.LayoutParams = binding.itemView.getLayoutParams();
                val item = themeDataList[position];
                // The image is loaded only when previewUrl is set.
                item.previewUrl?.apply {
                    val picasso = ImageLoader.getPicasso(context).load(this);
                    picasso.transform(RoundedImageTransform(itemBinding.cover));
                    picasso.into(itemBinding.cover, null);
                };
                itemBinding.primeBadge.visibility = if (item.primeTag) VISIBLE else GONE;
                // The stored like count is shown only if it equals the server count or is one
                // higher. Any other gap resets the stored count to the server's; e.g. with a
                // server count of 120, a stored 121 shows 121, while a stored 125 or 119 is reset
                // and 120 is shown.
                var alterLikeCount = ThemeApplyHelper.getLikeCount(context, item.likeCount, item.themeName);
                var diff = alterLikeCount - item.likeCount;
                run {
                    if (diff != 0 && diff != 1) {
                        ThemeApplyHelper.setLikeCount(context, item.likeCount, item.themeName);
                        alterLikeCount = item.likeCount;
                    }
                }
                itemBinding.likeCount.text = alterLikeCount.toString();
                // The favorite state is read twice: once for the selected state and once for the
                // icon, ic_love or ic_love_gray.
                itemBinding.likeIcon.isSelected = ThemeApplyHelper.isFavorite(this@ThemeFeedView.context, item.themeName);
                itemBinding.likeIcon.setImageResource(if (ThemeApplyHelper.isFavorite(this@ThemeFeedView.context, item.themeName))
                    R.drawable.ic_love else
                    R.drawable.ic_love_gray);
                itemBinding.title.text = item.themeName;
                // Listeners are set again on every bind, so a recycled holder always acts on its
                // current item.
                itemBinding.actionArea.setOnClickListener(ThemeFavoriteListener(this@ThemeFeedView, item, itemBinding));
                itemBinding.root.setOnClickListener(DetailNavClickListener(this@ThemeFeedView, item, 2));
            } else {
                val itemBinding = binding.binding as ThemeMoreItemBinding;
                itemBinding.moreButton.setOnClickListener(ClickRouter(this@ThemeFeedView, 4));
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Type 0 inflates a theme card, and any other type inflates the "more" cell. This must
            // match the casts in onBindViewHolder.
            val viewHolder = if (viewType == 0) {
                val binding = DataBindingUtil.inflate<ThemeLatestViewItemBinding>(LayoutInflater.from(context), R.layout.theme_latest_view_item, parent, false);
                BindingViewHolder(binding);
            } else {
                val binding = DataBindingUtil.inflate<ThemeMoreItemBinding>(LayoutInflater.from(context), R.layout.theme_more_item, parent, false);
                BindingViewHolder(binding);
            };
            return viewHolder;
        }
    }
}
