/*
 * Reacts to a shape option becoming checked. It writes either the parsed shape, or for an option
 * without a shape key the option's theme bean, into the fragment's theme config, then records this
 * option as the only selection.
 */
package app.theme

import android.widget.CompoundButton
import app.util.ShapeUtils
import app.theme.ThemePreviewConfigFragment.ShapeItem
import app.theme.ThemePreviewConfigFragment.ShapeGridAdapter

/**
 * Checked-change listener for a shape option of [ShapeGridAdapter]: applies the
 * checked shape to the theme config and moves the selection to this option.
 */
internal class ShapeCheckListener(
    private val holder: ShapeGridAdapter,
    private val adapter: ThemePreviewConfigFragment,
    private val abs: Int,
    private val offset: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(v: CompoundButton?, isChecked: Boolean) {
        // Unchecked events are ignored, including the one raised when the previous button is
        // unchecked below.
        if (isChecked) {
            val item = v!!.tag as ShapeItem
            if (!item.shapeKey.isNullOrEmpty()) {
                val t = ShapeUtils.parseShape(item.shapeKey)
                adapter.themeConfig.setShape(t)
            } else {
                adapter.themeConfig!!.setShape(null)
                item.themeBean?.let { adapter!!.themeConfig.setThemeBean(it) }
            }
            adapter!!.setShapeEnabled(item.shapeKey ?: "")
            adapter.updateThemeConfig()
            // Stored as offset plus abs, so offset 8 and abs 3 give 11.
            adapter.selectedIndex = offset + abs
            adapter.selectedButton?.setChecked(false)
            adapter.selectedButton = v
        }
    }
}
