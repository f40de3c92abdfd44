/*
 * Lets the user tune how launcher icons are shaped in a theme preview: a mask shape from a paged
 * grid, a corner style, auto or manual mode, an icon scale and a stroke colour, all written into
 * the shared ThemeUtil2 config. onCreateView fills shapeItems (theme-matched shapes first, then a
 * fixed list of masks), works out which shape and corner radio to select, and only then attaches
 * listeners. Changes from the mode listener, the seek bar and the companion entry points call
 * updateThemeConfig, which rebuilds each preview bitmap on the IO dispatcher and then posts a
 * runnable to the UI thread. Both RecyclerView adapters read the fragment's shared lists and
 * displayMetrics, so onCreate must run before any binding.
 */
package app.theme

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar

import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import iconconfig.IconShapeConfig
import databinding.IconShapeItemBinding
import databinding.ThemePreItemBinding
import databinding.ThemePreviewConfigLayoutBinding
import com.welrovan.theme.store.beans.ThemeDataBeans
import com.welrovan.theme.store.beans.ThemeItem
import app.ui.ClickDispatcher
import app.ui.action.NavigationClickListener
import app.util.ShapeUtils
import com.welrovan.os14.launcher.Utilities
import util.DeviceUtils
import utils.ThemeUtil2
import com.welrovan.theme.store.ThemePreviewActivity

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Acts as its own CoroutineScope and as the listener for the auto/manual mode radio group;
 * themeInfo is taken by the constructor but not kept as a field.
 */
class ThemePreviewConfigFragment(themeInfo: ThemeDataBeans, val themeConfig: ThemeUtil2) :
    Fragment(), CoroutineScope,
    RadioGroup.OnCheckedChangeListener {

    lateinit var binding: ThemePreviewConfigLayoutBinding
    private val cache = LinkedHashMap<Any, Any>()
    /**
     * Absolute index into shapeItems of the shape shown as checked; onCreateView sets it from
     * themeConfig.shapeIndex or by matching the current shape's key.
     */
    var selectedIndex = 0

    /**
     * Holds the button of the selected shape once ShapeGridAdapter binds that index; stays null
     * until then.
     */
    var selectedButton: CompoundButton? = null
    /**
     * Main-dispatcher scope backing coroutineContext; it is cancelled in onDestroy so pending
     * preview rebuilds stop with the fragment.
     */
    private val scope = MainScope()
    /**
     * Set in onCreate and read by both adapters and the spacing decoration to size cells, so no
     * binding may happen before onCreate.
     */
    lateinit var displayMetrics: DisplayMetrics
    /**
     * Filled from ThemePreviewActivity.themeList in onCreateView; updateThemeConfig writes each
     * item's preview bitmap and ShapeAdapter shows it.
     */
    val previewThemes = ArrayList<ThemeItem>()
    lateinit var adapter: ShapeAdapter

    /**
     * Delegating to scope makes the bare launch calls in this class run under MainScope's job and
     * share its cancellation.
     */
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    /**
     * Ordered list paged by ShapeGridAdapter, eight to a page; its order defines the indices
     * stored in selectedIndex.
     */
    val shapeItems = ArrayList<ShapeItem>()

    companion object {
        // Corner value compared against in onCreateView to pick the none radio;
        // onShapeRadioChecked writes the literal 0 for the same case.
        const val INITIAL_VALUE = 0

        // Stores a raw corner radius and rebuilds previews; onCreateView maps only 0, -1 and one
        // fixed value to named radios, so any other radius is shown as teardrop.
        @JvmStatic
        fun applyCornerValue(fragment: ThemePreviewConfigFragment, radius: Int) {
            with(fragment) {
                themeConfig.setCornerValue(radius)
                updateThemeConfig()
            }
        }

        // A stroke colour picked in the colour dialog is drawn round the shaped icons.
        @JvmStatic
        fun onColorSelected(fragment: ThemePreviewConfigFragment, color: Int) {
            fragment.themeConfig.setShapeStrokeColor(color)
            fragment.updateThemeConfig()
        }

        // Maps a corner radio id to a corner value, the inverse of the cornerId choice in
        // onCreateView; teardrop and unknown ids return before updateThemeConfig, so selecting
        // them leaves the config and previews untouched.
        @JvmStatic
        fun onShapeRadioChecked(
            fragment: ThemePreviewConfigFragment,
            checkedId: Int,
        ) {
            with(fragment) {
                when (checkedId) {
                    R.id.none -> themeConfig.setCornerValue(0)
                    R.id.round -> themeConfig.setCornerValue(-1)
                    R.id.square -> themeConfig.setCornerValue(-1996488705)
                    R.id.zoom -> themeConfig.setCornerZoom()
                    else -> return
                }
                updateThemeConfig()
            }
        }
    }

    /**
     * Shows one page of shapeItems, at most columns * rows = 8 cells; page picks which slice and
     * must be set before binding.
     */
    inner class ShapeGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var page = 0

        /**
         * With 31 items, pages 0 to 2 hold 8 each and page 3 holds min(8, 31 - 24) = 7.
         */
        override fun getItemCount(): Int = minOf(
            columns * rows,
            shapeItems.size - columns * rows * page
        )

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {

            val binding = DataBindingUtil.inflate<IconShapeItemBinding>(
                LayoutInflater.from(requireActivity()), R.layout.icon_shape_item, parent, false
            )
            return ShapeItemViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as ShapeItemViewHolder

            val layoutParams = holder.itemView.layoutParams
            // Four cells fill 90% of the screen width; on a 1080 px screen each is 243 px wide and
            // 267 px tall.
            layoutParams.width = (displayMetrics.widthPixels * 0.9 / 4).toInt()
            layoutParams.height = (layoutParams.width * 1.1f).toInt()
            holder.itemView.layoutParams = layoutParams

            // Converts the page-local position into an index into shapeItems: page 2, position 3
            // gives 2 * 8 + 3 = 19.
            val offset = page * columns * rows
            val index = offset + position
            holder.binding.shapeButton.text = shapeItems[index].title
            if(index == selectedIndex) {
                holder.binding.shapeButton.isChecked = true
                selectedButton = holder.binding.shapeButton
            }

            // The drawable falls back in order: a theme-matched drawable, then the mask resource
            // when iconRes is positive, then ic_launcher.
            var drawable = shapeItems[index].drawable
            if (drawable == null && shapeItems[index].iconRes > 0) {
                drawable =
                    AppCompatResources.getDrawable(this@ThemePreviewConfigFragment.context!!,
                        shapeItems[index].iconRes)
            }
            if (drawable == null)
                drawable = resources.getDrawable(R.drawable.ic_launcher)

            // The icon is 45% of the cell width, 109 px for a 243 px cell, and is drawn above the
            // button text.
            val iconSize = (layoutParams.width * 0.45).toInt()
            drawable!!.setBounds(0, 0, iconSize, iconSize)
            holder.binding.shapeButton.setCompoundDrawables(null, drawable, null, null)
            // The button's tag carries its ShapeItem; the check listener is created on each bind
            // with this page's offset and the local position.
            holder.binding.shapeButton.tag = shapeItems[index]
            holder.binding.shapeButton.setOnCheckedChangeListener(ShapeCheckListener(
                this, this@ThemePreviewConfigFragment, offset, position))
        }
    }

    /**
     * Grid of theme preview tiles from previewThemes, four per row in a vertical GridLayoutManager
     * laid out in reverse; the decoration and layout manager are fields so onCreateView can attach
     * them to previewList.
     */
    inner class ShapeAdapter(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val itemDecoration = GridSpacingDecoration()
        val layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, true)

        override fun getItemCount(): Int {
            return previewThemes.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {

            val binding = DataBindingUtil.inflate<ThemePreItemBinding>(
                LayoutInflater.from(context), R.layout.theme_pre_item, parent, false)
            return PreviewViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as PreviewViewHolder

            val layoutParams = holder.itemView.layoutParams
            // Tiles are square, 90% of the width divided by 4, e.g. 243 x 243 px on a 1080 px
            // screen.
            layoutParams.width = (displayMetrics.widthPixels * 0.9 / 4).toInt()
            layoutParams.height = layoutParams.width
            holder.itemView.layoutParams = layoutParams
            holder.binding.title.text = previewThemes[position].title

            // Shows the regenerated preview once updateThemeConfig has made one, else the item's
            // original bitmap.
            holder.binding
                .icon
                .setImageBitmap(
                    previewThemes[position].preview
                        ?: previewThemes[position].bitmap
                )

        }

        inner class GridSpacingDecoration : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildLayoutPosition(view)
                // Positions 4 to 7 form the second row of four; they get a 10 px top gap and a
                // bottom gap of 10% of screen width (108 px at 1080 px). The indexed assignment
                // calls Rect.set with left, top, right, then bottom.
                if (position in 4..7) {
                    outRect[0, 10, 0] = (displayMetrics.widthPixels * 0.1).toInt()
                }
            }
        }
    }

    /**
     * The shape grid's page size is rows * columns = 8, used by ShapeGridAdapter and by the page
     * count in onCreateView.
     */
    val rows = 2
    val columns = 4
    /**
     * Starts at 1f and is updated only when the seek bar thumb is released.
     */
    var scale = 1f

    class ShapeItemViewHolder(val binding: IconShapeItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    class PreviewViewHolder(val binding: ThemePreItemBinding) :

        RecyclerView.ViewHolder(binding.root)

    class PageViewHolder(val recyclerView: RecyclerView) :
        RecyclerView.ViewHolder(recyclerView)

    /**
     * Either a theme-matched entry carrying a ready drawable and a MatchBean, or a built-in mask
     * carrying a resource id and a shape key; the first constructor leaves iconRes at 0, the
     * second leaves drawable null.
     */
    class ShapeItem {
        val title: String?
        val iconRes: Int
        val drawable: Drawable?
        val shapeKey: String?
        var themeBean: ThemeUtil2.MatchBean? = null

        constructor(title: String, drawable: Drawable?) {
            this.title = title
            this.drawable = drawable
            iconRes = 0
            shapeKey = ""
        }

        constructor(title: String?, iconRes: Int, shapeKey: String?) {
            this.title = title
            this.iconRes = iconRes
            drawable = null
            this.shapeKey = shapeKey
        }
    }

    /**
     * Handles the mode radio group only; any other id still reaches updateThemeConfig and rebuilds
     * previews with the config unchanged.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.auto -> themeConfig.setAutoShape(true)
            R.id.manual -> themeConfig.setAutoShape(false)
        }
        updateThemeConfig()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        displayMetrics = resources.displayMetrics
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.theme_preview_config_layout, container, false)

        binding.titleBar.setPadding(binding.titleBar.left,
            DeviceUtils.getStatusBarHeight(requireActivity()),
            binding.titleBar.right,
            binding.titleBar.bottom)

        if (ThemePreviewActivity.themeList.size > 0) {
            previewThemes.addAll(ThemePreviewActivity.themeList)
        }

        // Progress is scale * 100 - 80, so a scale of 1.0 shows as 20; onStopTrackingTouch applies
        // the inverse.
        binding.scaleSeekBar.progress = (themeConfig.getIconScale() * 100 - 80).toInt()

        val shape = themeConfig.getIconShape()

        adapter = ShapeAdapter(requireContext())
        binding.previewList.adapter = adapter
        binding.previewList.layoutManager = adapter.layoutManager
        binding.previewList.addItemDecoration(adapter.itemDecoration)

        // Controls start disabled and manual is checked before any listener is attached, so
        // neither triggers a config write; they are re-enabled further down when the theme already
        // has a shape.
        setShapeEnabled("")
        binding.manualButton.isChecked = true

        // Theme-matched shapes come first, titled Theme1, Theme2 and so on; when there are none a
        // single default entry takes their place, so the built-in masks start at the match count,
        // or at 1.
        val list = themeConfig.themeMatchBeans
        if (list.isNotEmpty()) {
            for (i in list.indices) {
                val item = ShapeItem("Theme${i + 1}", list[i].drawable)
                item.themeBean = list[i]
                shapeItems.add(item)
            }
        } else {
            shapeItems
                .add(
                    ShapeItem(
                        "Default Shape",
                        R.drawable.ic_shape_default,
                        ""))
        }

        // Built-in masks follow in a fixed order, 30 entries, giving 31 items without theme
        // matches, which is 4 pages of 8.
        shapeItems
            .add(
                ShapeItem(resources.getString(R.string.icon_shape_square),
                    R.drawable.ic_mask_square,
                    "square"))
        shapeItems
            .add(
                ShapeItem(resources.getString(R.string.icon_shape_round),
                    R.drawable.ic_mask_circle,
                    "circle"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_squircle),
                R.drawable.ic_mask_squircle,
                "squircle"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_rounded_square),
                R.drawable.ic_mask_rounded_square,
                "round_square"))
        shapeItems.add(ShapeItem(resources.getString(R.string.icon_shape_teardrop),
            R.drawable.ic_mask_teardrop,
            "teardrop"))
        shapeItems.add(ShapeItem(resources.getString(R.string.icon_shape_hexagon),
            R.drawable.ic_mask_hexagon,
            "hexagon"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_4),
                R.drawable.ic_mask_4,
                "shape4"))
        shapeItems.add(ShapeItem(resources.getString(R.string.icon_shape_amber),
            R.drawable.ic_mask_amber,
            "amber"))
        shapeItems.add(ShapeItem(resources.getString(R.string.icon_shape_stamp),
            R.drawable.ic_mask_stamp,
            "stamp"))
        shapeItems.add(ShapeItem(resources.getString(R.string.icon_shape_octagon),
            R.drawable.ic_mask_octagon,
            "octagon"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_lemon),
                R.drawable.ic_mask_lemon,
                "lemon"))
        shapeItems.add(ShapeItem(resources.getString(R.string.icon_shape_hive),
            R.drawable.ic_mask_hive,
            "hive"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_round_pentagon),
                R.drawable.ic_mask_round_pentagon,
                "round_pentagon"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_round_rectangle),
                R.drawable.ic_mask_round_rectangle,
                "round_rectangle"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_heart),
                R.drawable.ic_mask_heart,
                "heart"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_star),
                R.drawable.ic_mask_star,
                "star"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_1),
                R.drawable.ic_mask_1,
                "shape1"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_2),
                R.drawable.ic_mask_2,
                "shape2"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_3),
                R.drawable.ic_mask_3,
                "shape3"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_5),
                R.drawable.ic_mask_5,
                "shape5"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_6),
                R.drawable.ic_mask_6,
                "shape6"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_7),
                R.drawable.ic_mask_7,
                "shape7"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_8),
                R.drawable.ic_mask_8,
                "shape8"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_9),
                R.drawable.ic_mask_9,
                "shape9"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_10),
                R.drawable.ic_mask_10,
                "shape10"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_11),
                R.drawable.ic_mask_11,
                "shape11"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_12),
                R.drawable.ic_mask_12,
                "shape12"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_13),
                R.drawable.ic_mask_13,
                "shape13"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_14),
                R.drawable.ic_mask_14,
                "shape14"))
        shapeItems
            .add(ShapeItem(resources.getString(R.string.icon_shape_15),
                R.drawable.ic_mask_15,
                "shape15"))

        // 针对theme获取其正在使用的shape
        val shapeConfig = themeConfig.getIconShape()
        // A positive stored shapeIndex wins, as does a missing or NONE shape; otherwise the index
        // comes from matching the shape's key against each item's shapeKey, and with several
        // matches the last one is kept.
        if (themeConfig.shapeIndex > 0 || shapeConfig == null || shapeConfig == IconShapeConfig.NONE)
            selectedIndex = themeConfig.shapeIndex
        else {
            val shaperId = ShapeUtils.getShapeKey(shapeConfig)
            for (item in shapeItems) {
                if (item.shapeKey == shaperId) {
                    selectedIndex = shapeItems.indexOf(item)
                }
            }
        }

        binding.shapePager.adapter = ShapeListAdapter(this)
        // The page count is the ceiling of items / 8: 31 items give 3 full pages plus 1. It is
        // held in an IntRef so the page callback gets the same holder.
        val pageSizeRef: Ref.IntRef = Ref.IntRef()
        pageSizeRef.element = shapeItems.size / (rows * columns)
        if (shapeItems.size % (rows * columns) > 0) {
            ++pageSizeRef.element
        }

        // Adds one indicator image per page.
        var i = 0
        val length = pageSizeRef.element
        while (i < length) {
            val imageView = ImageView(requireActivity())
            binding.pageIndicator.addView(imageView)
            imageView.setImageResource(R.drawable.shape_paginator)
            ++i
        }

        binding.shapePager.registerOnPageChangeCallback(PageIndicatorCallback(pageSizeRef, this))

        // Zoom takes priority over the stored value; otherwise 0, -1 and one fixed value select
        // none, round and square, and any other value falls to teardrop.
        val cornerId: Int = if (themeConfig.isCornerZoom())
            R.id.zoom
        else if (themeConfig.getCornerValue() == INITIAL_VALUE)
            R.id.none
        else if (themeConfig.getCornerValue() == -1996488705)
            R.id.square
        else
            if (themeConfig.getCornerValue() == -1) R.id.round else R.id.teardrop

        // Both radio states are restored before their listeners are attached below, so restoring
        // them does not re-enter updateThemeConfig.
        binding.shapeRadioGroup.check(cornerId)

        (if (themeConfig.isAutoShape()) binding.autoButton else binding.manualButton).isChecked = true

        binding.modeRadioGroup.setOnCheckedChangeListener(this)
        binding.shapeRadioGroup.setOnCheckedChangeListener(ShapeRadioListener(this))
        binding
            .colorButton
            .setOnClickListener(ClickDispatcher(this, 1))
        binding.backButton.setOnClickListener(NavigationClickListener(this, 2))

        // shape was read before the shape list was built; the controls are enabled only when the
        // theme already has a mask shape.
        if (shape != IconShapeConfig.NONE && shape != null) {
            setShapeEnabled("hasShape")
        }

        binding.scaleSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Inverse of the progress mapping: progress 50 gives (50 - 20) / 100 + 1 = 1.3.
                // Only releasing the thumb applies the scale, so dragging does not rebuild
                // previews on every step.
                scale = (seekBar.progress - 20) / 100f + 1
                themeConfig.setIconScale(scale)
                updateThemeConfig()
            }

        })


        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops any preview rebuild still running on IO; its completion handler
        // still runs and posts only if activity is non-null.
        scope.cancel()
    }

    /**
     * Any non-empty string enables the shape controls and an empty one disables them; the string's
     * content is otherwise ignored.
     */
    fun setShapeEnabled(shapeString: String) {
        if (shapeString.isNotEmpty()) {
            binding.modeRadioGroup.isEnabled = true
            binding.shapeRadioGroup.isEnabled = true
            binding.autoButton.isEnabled = true
            binding.manualButton.isEnabled = true
            binding.modeTitle.isEnabled = true
            binding.scaleMaxText.isEnabled = true
            binding.scaleMinText.isEnabled = true
            binding.scaleTitle.isEnabled = true
            binding.colorButton.isEnabled = true
            binding.cornerLayout.isEnabled = true
            binding.cornerTitle.isEnabled = true
        } else {
            binding.modeRadioGroup.isEnabled = false
            binding.shapeRadioGroup.isEnabled = false
            binding.autoButton.isEnabled = false
            binding.manualButton.isEnabled = false
            binding.modeTitle.isEnabled = false
            binding.scaleMaxText.isEnabled = false
            binding.scaleMinText.isEnabled = false
            binding.scaleTitle.isEnabled = false
            binding.colorButton.isEnabled = false
            binding.cornerLayout.isEnabled = false
            binding.cornerTitle.isEnabled = false
        }
    }

    /**
     * The host activity is taken on the main thread before launching, because requireActivity
     * throws once the fragment is detached. Each preview with a source bitmap is reshaped through
     * themeConfig and turned into a new preview; items without a bitmap keep their old preview.
     */
    fun updateThemeConfig() {
        val host = requireActivity()
        val job = launch(Dispatchers.IO) {
            for (item in previewThemes) {
                item.bitmap?.let { bitmap ->
                    item.preview = Utilities.createIconBitmap(themeConfig.getShapedIcon(host,
                        BitmapDrawable(bitmap),
                        item.title,
                        item.packageName),
                        host)
                }
            }
        }
        // invokeOnCompletion fires on success, failure or cancellation; activity? skips the post
        // once the fragment is detached, and the runnable is handed this fragment.
        job.invokeOnCompletion { activity?.runOnUiThread(NotifyAdapterRunnable(this)) }
    }
}
