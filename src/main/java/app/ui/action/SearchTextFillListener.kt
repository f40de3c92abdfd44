/*
 * Handles a click in one of two ways, by kind. Kind 0 opens the theme detail through the adapter,
 * and any other kind copies a suggestion's text into the search box.
 */
package app.ui.action

import android.view.View
import android.widget.TextView
import com.welrovan.theme.store.ThemeListAdapter
import com.welrovan.theme.store.ThemeSearchMainActivity
import model.ThemeInfo

class SearchTextFillListener(
    private val target: Any,
    private val view: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val adapter = target as ThemeListAdapter
                val theme = view as ThemeInfo
                ThemeListAdapter.openThemeDetail(adapter, theme)
            }
            else -> {
                val activity = target as ThemeSearchMainActivity
                val textView = view as TextView
                activity.binding.editText.setText(textView.text)
                // Puts the cursor after the copied text; for "abc" the selection goes to index 3.
                activity.binding.editText.setSelection(textView.text.length)
                activity.binding.editText.requestFocus()
            }
        }
    }
}
