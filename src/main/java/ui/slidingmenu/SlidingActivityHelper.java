/*
 * Helps an activity host a SlidingMenu inflated from a layout. The activity calls
 * createSlidingMenu, then setContentView and setBehindContentView, then onPostCreate, which
 * attaches the menu and restores whether it was open. saveState writes the two flags that
 * onPostCreate reads back, and handleBackKey and findViewById work on the same menu.
 */
package ui.slidingmenu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.welrovan.os14.slidingmenu.lib.R;
import com.welrovan.os14.slidingmenu.lib.SlidingMenu;

public final class SlidingActivityHelper
{
    private SlidingMenu slidingMenu;
    private View contentView;
    private Activity activity;
    private View behindView;

    public SlidingActivityHelper(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Searches only inside the menu, and returns null before createSlidingMenu or when no view has
     * the id.
     */
    public final View findViewById(int id)
    {
        SlidingMenu menu = slidingMenu;
        if (menu != null)
        {
            View v = menu.findViewById(id);
            if (v != null)
                return v;
        }
        return null;
    }

    public final SlidingMenu getSlidingMenu()
    {
        return slidingMenu;
    }

    public final void createSlidingMenu()
    {
        // Must run before setBehindContentView, saveState, onPostCreate and a back-key call to
        // handleBackKey, which use this menu without checking it for null.
        slidingMenu = ((SlidingMenu) LayoutInflater.from(activity).inflate(R.layout.slidingmenumain, null));
    }

    /**
     * Consumes back only while the menu shows; returning false leaves the key to the activity.
     */
    public final boolean handleBackKey(int keyCode)
    {
        // Any other key returns false without touching the menu.
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing())
        {
            slidingMenu.showContent(true);
            return true;
        }
        return false;
    }

    public final void onPostCreate(Bundle savedInstanceState)
    {
        // contentView is only checked here, and setContentView just records it; behindView must
        // come from setBehindContentView.
        if (behindView == null || contentView == null)
        {
            throw new IllegalStateException("Both setBehindContentView must be called in onCreate in addition to setContentView.");
        } else {
	        slidingMenu.attachToActivity(activity);
	
	        boolean open = false;
	        boolean secondary = false;
	        // With no saved state both flags stay false, so the content is shown.
	        if (savedInstanceState != null) {
	            open = savedInstanceState.getBoolean("SlidingActivityHelper.open");
	            secondary = savedInstanceState.getBoolean("SlidingActivityHelper.secondary");
	        }
	        final boolean finalOpen = open;
	        final boolean finalSecondary = secondary;
	        // The Handler binds to the calling thread's Looper, and the menu state is posted so it
	        // is applied after onPostCreate returns.
	        Handler h = new Handler();
	        h.post(new Runnable() {
	            public void run() {
	                if (finalOpen) {
	                    if (finalSecondary)
	                        slidingMenu.showSecondaryMenu();
	                    else
	                        slidingMenu.showMenu(false);
	                } else {
	                    slidingMenu.showContent(false);
	                }
	            }
	        });
        }
    
    }

    /**
     * The keys match those read in onPostCreate; the secondary flag only matters when the open
     * flag is true.
     */
    public final void saveState(Bundle outState) {
        outState.putBoolean("SlidingActivityHelper.open", slidingMenu.isMenuShowing());
        outState.putBoolean("SlidingActivityHelper.secondary", slidingMenu.isSecondaryMenuShowing());
    }

    public final void setContentView(View v)
    {
        contentView = v;
    }

    public final void setBehindContentView(View view)
    {
        behindView = view;
        // Requires createSlidingMenu first.
        slidingMenu.setMenu(view);
    }

}
