/*
 * Hosts a guide screen that puts a ThemeSelectFragment into the content frame and, when
 * Utilities.IS_XDROID_LAUNCHER holds and DefaultLauncherChecker reports false, shows a Material
 * alert dialog over it. A click on the view with id theme_select_goto swaps in a
 * ThemeIconShapeFragment seeded with the theme selected at that moment, so onCreate must have run
 * first to set fragmentManager and themeSelectFragment. The activity finishes whenever it stops,
 * and back presses do nothing. As an ActivityContext it supplies a real device profile, while its
 * drag controller, drag layer, sliding menu and workspace getters all return null.
 */
package com.welrovan.os14.launcher.guide;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.welrovan.os14.launcher.ActivityContext;
import com.welrovan.os14.launcher.DeviceProfile;
import com.welrovan.os14.launcher.DragController;
import com.welrovan.os14.launcher.DragLayer;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.QuickSettingDialogListener;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.Workspace;
import com.welrovan.os14.slidingmenu.lib.SlidingMenu;

import defaultlauncher.DefaultLauncherChecker;
import iconshape.IconShapeCache;
import listener.DefaultLauncherDialogListener;

public class QuickSettingActivity extends AppCompatActivity implements View.OnClickListener, ActivityContext {
    public final static int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    private LinearLayout rootView;
    private FragmentManager fragmentManager;
    /**
     * Kept so that onClick can read the current selection and a permission result can redraw its
     * preview.
     */
    private ThemeSelectFragment themeSelectFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_setting_activity);

        Window window = this.getWindow();
        rootView = findViewById(R.id.root_view);

        // The decor view carries the colour and the root view is transparent, so the one colour
        // shows behind the whole layout.
        window.getDecorView().setBackgroundColor(0xffebf1fd);
        rootView.setBackgroundColor(Color.TRANSPARENT);

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        themeSelectFragment = new ThemeSelectFragment();
        // replace removes any fragment already in content_frame before adding this one.
        fragmentTransaction.replace(R.id.content_frame, themeSelectFragment);
        fragmentTransaction.commit();

        // layoutInDisplayCutoutMode exists only from API 28, hence the check; short-edges mode
        // lets the window extend into the cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(attributes);
        }
        // The dialog appears only when both conditions hold; the positive button's listener
        // receives this activity and the negative button's listener is built with 2.
        if (Utilities.IS_XDROID_LAUNCHER && !DefaultLauncherChecker.isDefaultLauncher(this)) {
            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this, com.google.android.material.R.style.Theme_MaterialComponents_DayNight_Dialog_Alert);
            dialogBuilder
                    .setMessage(R.string.dialog_set_default_tip)
                    .setPositiveButton(2131820613, new DefaultLauncherDialogListener(this))
                    .setNegativeButton(2131821258, new QuickSettingDialogListener(2));
            Drawable background = dialogBuilder.getBackground();
            // The corner radius is set only when the builder's background is a
            // MaterialShapeDrawable; any other background keeps its own shape.
            if (background instanceof MaterialShapeDrawable) {
                ((MaterialShapeDrawable) background).setCornerSize(getResources().getDimension(R.dimen.popup_panel_corner_radius));
            }
            dialogBuilder.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code redraws the preview, whatever the grant results are.
        if (requestCode == 1009) {
            if (themeSelectFragment != null) {
                themeSelectFragment.updateThemePreview();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is intentionally not saved.
    }

    /**
     * Finishing on stop closes the guide as soon as it leaves the screen, so it is not kept in the
     * back stack.
     */
    protected void onStop() {
        super.onStop();

        finish();
    }

    /**
     * super is not called, so the back key neither closes nor navigates away from this activity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Each click builds a new shape fragment that gets the theme selected at click time and
        // replaces whatever is in content_frame.
        if (id == R.id.theme_select_goto) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            ThemeIconShapeFragment fragment = new ThemeIconShapeFragment();
            fragment.setThemeInfo(themeSelectFragment.getThemeSelected());
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static IconShapeCache.primary reference once the guide is destroyed.
        IconShapeCache.primary = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public DeviceProfile getDeviceProfile() {
        // The profile comes from the app-wide LauncherAppState's dynamic grid, not from this
        // activity's own window.
        return LauncherAppState.getInstance(this).getDynamicGrid().getDeviceProfile();
    }

    @Override
    public DragController getDragController() {
        // Callers of this and the next three getters receive null from this activity.
        return null;
    }

    @Override
    public DragLayer getDragLayer() {
        return null;
    }

    @Override
    public SlidingMenu getSlidingMenu() {
        return null;
    }

    @Override
    public Workspace getWorkspace() {
        return null;
    }
}
