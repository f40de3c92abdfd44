package listener

import android.app.Activity
import android.content.Intent
import android.view.View
import com.welrovan.toolboxlib.views.ToolboxThemeView

/**
 * A tap on a suggested theme finishes the toolbox with RESULT_OK and the theme's position under
 * "theme_item"; the launcher holds the suggested themes in that order, the last cell being "more".
 */
class ThemeItemClickListener(
    private val view: ToolboxThemeView,
    private val position: Int,
    private val item: ToolboxThemeView.ThemeItem,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = view.context as Activity
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("theme_item", position))
        activity.finish()
    }
}
