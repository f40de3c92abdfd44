/*
 * Splits the fragment's shape items into pager pages. Each page is a RecyclerView grid with
 * owner.columns columns and its own ShapeGridAdapter, which is told which page it shows.
 */
package app.theme

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.theme.ThemePreviewConfigFragment.PageViewHolder

internal class ShapeListAdapter(private val owner: ThemePreviewConfigFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rounds up items per page: 10 items with 4 columns and 2 rows give 10 / 8 = 1, plus 1 for the
     * remainder, so 2 pages. No items give 0.
     */
    override fun getItemCount(): Int {
        val totalNum = owner.shapeItems.size / (owner.columns * owner.rows)
        if (owner.shapeItems.size % (owner.columns * owner.rows) > 0) {
            return totalNum + 1
        }
        return totalNum
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewHolder = holder as PageViewHolder
        // A fresh grid adapter is made on every bind, so a recycled page never keeps the previous
        // page's data.
        val adapter = owner.ShapeGridAdapter()
        adapter.page = position
        viewHolder.recyclerView.adapter = adapter
        viewHolder.recyclerView.layoutManager = GridLayoutManager(owner.requireActivity(), owner.columns, LinearLayoutManager.VERTICAL, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The cast requires the root of this layout to be a RecyclerView.
        val view = LayoutInflater.from(owner.requireActivity()).inflate(R.layout.config_grid_layout, parent, false) as RecyclerView
        return PageViewHolder(view)
    }
}
