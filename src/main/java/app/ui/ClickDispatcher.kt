/*
 * One click listener class whose kind, fixed at construction, picks the action at click time. 0
 * opens the FAQ screen from a MainActivity, 1 shows a color picker for a
 * ThemePreviewConfigFragment, 2 triggers back on a VideoClipActivity, and any other value forwards
 * to the clock's time-click handler. target is cast to the type that kind expects, so a mismatched
 * pair throws ClassCastException on click.
 */
package app.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.theme.ThemePreviewConfigFragment
import com.example.feedback_client.FeedbackFAQActivity
import com.example.feedback_client.MainActivity
import com.tortadex.ui.ColorPickerDialog
import com.videoclip.VideoClipActivity
import com.weather.widget.LiuDigtalClock

/**
 * Click listener shared by several screens; [kind] selects the action performed on [target].
 */
internal class ClickDispatcher(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                activity.startActivity(Intent(activity, FeedbackFAQActivity::class.java))
            }
            1 -> {
                val fragment = target as ThemePreviewConfigFragment
                val dialog = ColorPickerDialog()
                dialog.setStyle(2131886845, 2131886845)
                // Title, column count and size are attached as arguments before show is called.
                val bundle = Bundle()
                bundle.putInt("title_id", 2131820897)
                bundle.putInt("columns", 4)
                bundle.putInt("size", 0)
                dialog.arguments = bundle
                dialog.setColors(-1, ColorPickerDialog.COLORS)
                dialog.show(fragment.requireActivity().fragmentManager, "colorDialog")
                // The listener is attached after show; each picked color is passed to the
                // fragment's static onColorSelected.
                dialog.setOnColorSelectedListener { color ->
                    ThemePreviewConfigFragment.onColorSelected(fragment, color)
                }
            }
            2 -> (target as VideoClipActivity).onBackPressed()
            else -> LiuDigtalClock.onTimeClick(target as LiuDigtalClock)
        }
    }
}
