/*
 * Clicks either select the home tab through the theme list adapter (kind 0) or reset the search
 * screen (any other kind).
 */
package app.ui.action

import android.view.View
import com.welrovan.theme.store.ThemeListAdapter
import com.welrovan.theme.store.ThemeSearchMainActivity

class ThemeActionClickListener(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val adapter = target as ThemeListAdapter
                ThemeListAdapter.selectHomeTab(adapter)
            }
            else -> {
                // Clears the query and swaps from results back to suggestions, with no check on
                // whether the text was empty.
                val activity = target as ThemeSearchMainActivity
                activity.binding.editText.setText("")
                activity.binding.searchResultLayout.visibility = View.GONE
                activity.binding.suggestionLayout.visibility = View.VISIBLE
            }
        }
    }
}
