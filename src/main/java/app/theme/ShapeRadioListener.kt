package app.theme

import android.widget.RadioGroup

/** The corner choice of the theme preview's config panel. */
internal class ShapeRadioListener(private val fragment: ThemePreviewConfigFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        ThemePreviewConfigFragment.onShapeRadioChecked(fragment, checkedId)
    }
}
