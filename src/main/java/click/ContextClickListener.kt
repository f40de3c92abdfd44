package click

import android.app.Activity
import android.content.Context
import android.view.View
import com.welrovan.theme.store.ThemeSearchMainActivity

/** A click handled for a context; kind 3, the theme feed's floating button, opens the theme search. */
class ContextClickListener(private val context: Context, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 3) {
            ThemeSearchMainActivity.SearchLauncher.start(context as Activity, "theme")
        }
    }
}
