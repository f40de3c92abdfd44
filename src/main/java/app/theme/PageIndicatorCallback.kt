package app.theme

import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import kotlin.jvm.internal.Ref

/**
 * Marks the indicator dot of the selected page as selected and all
 * other dots as unselected.
 */
internal class PageIndicatorCallback(
    private val pageCountRef: Ref.IntRef,
    private val owner: ThemePreviewConfigFragment
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(pos: Int) {
        super.onPageSelected(pos)
        // The indicator layout must hold at least pageCountRef.element ImageView children;
        // otherwise the cast throws.
        for (i in 0 until pageCountRef.element) {
            (owner.binding.pageIndicator.getChildAt(i) as ImageView).setSelected(i == pos)
        }
    }
}
