/*
 * Sends back events to a posted task on a ThemeContentView, ripple clicks to a ThemeFragment tab
 * switch, and inset changes to ThemeAppBarLayout. Each method casts target with a plain cast, so
 * calling a method that doesn't match the object passed in throws ClassCastException.
 */
package app.theme2

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.listener.BackListener
import app.task.ViewPostTask
import app.theme.ThemeFragment
import com.welrovan.theme.store.RippleView
import com.welrovan.theme.store.view.ThemeAppBarLayout

// Shared callback: the target's type depends on which interface method is invoked
class ThemeAppBarListener(@JvmField val target: Any) :
    BackListener,
    RippleView.OnRippleListener,
    OnApplyWindowInsetsListener {
    override fun back(eventName: String?) {
        val view = target as ThemeContentView
        view.post(ViewPostTask(view, 5))
    }
    override fun onRipple(rv: RippleView?) = (target as ThemeFragment).selectTab(1)
    override fun onApplyWindowInsets(
        v: View, insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        ThemeAppBarLayout.onApplyInsets(target as ThemeAppBarLayout, v, insets)
        // The insets are handed back unchanged, so this listener doesn't consume them.
        return insets
    }
}
