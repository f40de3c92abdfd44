/*
 * Displays theme previews in a two-column grid inside a toolbox widget card, loading each image by
 * URL with rounded corners. ToolboxActivity creates it and pushes a copied list through
 * updateItems, which replaces the items and redraws the whole list. ThemeAdapter reads the outer
 * view's items, supplies its own grid layout manager and spacing decoration, and marks the final
 * cell with a dimmed "more" overlay in place of its title. Taps on any cell go to a
 * ThemeItemClickListener built from the view, the position and the item.
 */
package com.welrovan.toolboxlib.views

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.welrovan.toolboxlib.databinding.ToolboxThemeItemBinding
import com.welrovan.toolboxlib.databinding.ToolboxThemeLayoutBinding

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import listener.ThemeItemClickListener

class ToolboxThemeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    ToolboxWidgetView(context, attrs, defStyleAttr) {

    val items = arrayListOf<ThemeItem>()

    private val adapter = ThemeAdapter()

    /**
     * Outer margin for each cell; half of it is used on the inner sides, see ThemeItemDecoration.
     */
    val itemSpacing = context.resources.getDimension(2131166111).toInt()

    /**
     * Matches the two spans of the adapter's GridLayoutManager; the decoration uses it to tell
     * left cells from right ones.
     */
    val spanCount = 2

    /**
     * The layout is inflated straight into this view, and the adapter's layout manager and
     * decoration are wired in here, so adapter must be initialized above this block.
     */
    init {
        val binding = DataBindingUtil.inflate<ToolboxThemeLayoutBinding>(
            LayoutInflater.from(context), 2131493519, this, true
        )

        binding.themeList.adapter = adapter
        binding.themeList.layoutManager = adapter.layoutManager
        binding.themeList.addItemDecoration(adapter.itemDecoration)
    }

    /**
     * Replaces rather than appends, so an empty list empties the grid.
     */
    fun updateItems(newItems: ArrayList<ThemeItem>) {
        items.clear()
        items.addAll(newItems)

        adapter.notifyDataSetChanged()
    }

    inner class ThemeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val layoutManager = GridLayoutManager(context, 2)

        init {
            // Set right after creation, so every cell's span size comes from ThemeSpanSizeLookup.
            layoutManager.spanSizeLookup = ThemeSpanSizeLookup()
        }

        val itemDecoration: RecyclerView.ItemDecoration = ThemeItemDecoration(this@ToolboxThemeView)

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as ToolboxThemeView.ThemeViewHolder
            val binding = holder.binding as ToolboxThemeItemBinding

            holder.itemView.layoutParams

            val item = items[position]

            // Glide ties each request to its ImageView, so binding a recycled holder replaces the
            // image request from its earlier position.
            Glide.with(context)
                .load(item.url)
                .apply(RequestOptions()
                    .transform(
                        MultiTransformation(
                            RoundedCorners(
                                context.resources.getDimension(
                                    2131166136
                                ).toInt()
                            )
                        )
                    ))
                .into(binding.themeImage)

            binding.themeTitle.setText(item.title)

            // The last cell doubles as a "more" entry: a translucent rounded background is loaded
            // onto moreText, the overlay is shown and the title is blanked. With three items, only
            // position 2 gets the overlay.
            if (position == items.size - 1) {
                val moreView: TextView = binding.moreText

                Glide.with(context)
                    .load(ColorDrawable(0x60000000))
                    .apply(RequestOptions()
                        .transform(
                            MultiTransformation(
                                RoundedCorners(
                                    context.resources.getDimension(2131166136)
                                        .toInt()
                                )
                            )
                        ))
                    .into(object : CustomViewTarget<TextView, Drawable>(moreView) {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            moreView.background = resource
                        }

                        // A failed load leaves moreText's background as it was.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                        }

                        override fun onResourceCleared(placeholder: Drawable?) {
                            moreView.background = placeholder
                        }
                    })

                binding.moreText.visibility = View.VISIBLE

                binding.themeTitle.text = ""
            } else {
                // A recycled holder that last showed the final cell must hide the overlay again;
                // its title was already reset above.
                binding.moreText.visibility = View.GONE
            }

            holder.itemView.setOnClickListener(
                ThemeItemClickListener(
                    this@ToolboxThemeView,
                    position,
                    item,
                    1
                )
            )
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val binding =
                DataBindingUtil.inflate<ToolboxThemeItemBinding>(
                    LayoutInflater.from(
                        context
                    ), 2131493518, parent, false
                )
            return ToolboxThemeView.ThemeViewHolder(binding)
        }

        /**
         * Outer edges get the full itemSpacing and the gap between the two columns gets half from
         * each side; the first row gets no top offset.
         */
        inner class ThemeItemDecoration(private val themeView: ToolboxThemeView) :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)

                val position = parent.getChildAdapterPosition(view)
                if (position == themeView.items.size) {
                    return
                }

                val space = themeView.itemSpacing / 2

                // With itemSpacing 20 (space 10), position 0 gets left 20, top 0, right 10, bottom
                // 10, and position 3 gets left 10, top 10, right 20, bottom 10.
                when (position % themeView.spanCount) {
                    0 -> //左边
                        outRect.set(
                            themeView.itemSpacing,
                            if (position < themeView.spanCount) 0 else space,
                            space,
                            space
                        )
                    else -> outRect.set(
                        space,
                        if (position < themeView.spanCount) 0 else space,
                        themeView.itemSpacing,
                        space
                    )
                }
            }
        }
    }

    /**
     * Keeps the binding typed as ViewDataBinding; onBindViewHolder casts it back to
     * ToolboxThemeItemBinding.
     */
    class ThemeViewHolder(binding: ToolboxThemeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var binding: ViewDataBinding = binding
            private set
    }

    /**
     * title is shown under the image and url is what Glide loads; both are fixed at construction.
     */
    class ThemeItem {
        val title: String
        val url: String

        constructor(
            title: String,
            url: String
        ) {
            this.title = title
            this.url = url
        }
    }
}
