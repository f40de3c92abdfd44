/*
 * Drives a blur overlay and workspace scaling from the sidebar's slide offset. On the first slide
 * after a close, applySlideOffset adds the overlay inflated in onCreate to the host Launcher's
 * drag layer, then sets the overlay's alpha and the workspace scale from the offset.
 * removeBlurView detaches and hides the overlay, so the next slide rebuilds its background. Both
 * methods pass the event on to the SidebarLayoutCustom built in onCreateView.
 */
package com.welrovan.os14.slidingmenu;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.Workspace;
import com.welrovan.os14.launcher.blur.LauncherRootBlurView;
import com.welrovan.os14.slidingmenu.lib.SidebarLayoutCustom;

public class SidebarFragment extends Fragment {
    SidebarLayoutCustom sidebarLayout;
    private LauncherRootBlurView blurView;
    private FragmentActivity sidebarActivity;
    /**
     * With factor 2, getInterpolation(x) equals 1 - (1 - x)^4, so the fade rises fast early in the
     * slide.
     */
    DecelerateInterpolator interpolator = new DecelerateInterpolator(2.f);

    public final void applySlideOffset(float slideOffset) {
        if (sidebarLayout != null && sidebarLayout.getWidth() > 0) {
            // The host activity must be a Launcher; if it is not, BaseActivity's scroll listener
            // catches the ClassCastException.
            final Launcher launcher = (Launcher) sidebarActivity;
            // Both conditions hold only before the first slide or after removeBlurView, so the
            // background is built once per opening.
            if (blurView.getParent() == null && blurView.getVisibility() != View.VISIBLE) {
                if (launcher.mBlurWallpaperProvider != null) {
                    BitmapDrawable blurDrawable = Utilities.isLiveWallpaper(sidebarActivity)
                            ? new BitmapDrawable(launcher.getDragLayerBlur(0x22000000, true))
                            : new BitmapDrawable(launcher.getLauncherBlur(0x22000000));
                    blurView.setBackgroundDrawableNoAnimator(blurDrawable);
                } else {
                    blurView.setBackgroundColor(0xA0000000);
                }

                launcher.getDragLayer().addView(blurView);
                blurView.setVisibility(View.VISIBLE);
            }
            if (blurView.getParent() != null && blurView.getVisibility() == View.VISIBLE) {
                Drawable background = blurView.getBackground();
                // Example: a width of 800 and an offset of -400 give 0.5, which interpolates to
                // 0.9375. The overlay alpha becomes 0.9375 and the workspace scale 1 - 0.9375 *
                // 0.05, about 0.953.
                float offset = ((float) Math.abs(slideOffset)) / sidebarLayout.getWidth();
                float interOffset = interpolator.getInterpolation(offset);

                if (background != null) {
                    blurView.setAlpha(interOffset);
                }

                Workspace workspace = launcher.mWorkspace;
                if (workspace != null) {
                    workspace.setWorkspaceScale(1 - interOffset * 0.05f);
                }
            }
        }
        // This runs even while the width is still 0, so the layout gets the raw offset before it
        // is laid out.
        if (sidebarLayout != null) {
            sidebarLayout.onSidebarSlide(slideOffset);
        }

    }

    public final void removeBlurView() {
        if (blurView != null) {
            ViewGroup groupBlur = (ViewGroup) (blurView.getParent());
            if (groupBlur != null) {
                groupBlur.removeView(blurView);
            }
            blurView.setVisibility(View.GONE);
        }
        if (sidebarLayout != null) {
            sidebarLayout.onSidebarClosed();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int num = sidebarActivity.getResources().getConfiguration().orientation;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sidebarActivity = getActivity();
        if (sidebarActivity != null) {
            // Inflated without a parent, so it stays off screen until applySlideOffset attaches
            // it. If there is no activity yet, blurView stays null.
            blurView = (LauncherRootBlurView) sidebarActivity.
                    getLayoutInflater().
                    inflate(R.layout.launcher_blur_live_wallpaper, null);
            blurView.setId(View.NO_ID);
            blurView.setVisibility(View.GONE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built in code with sidebarActivity, which onCreate set earlier in the fragment
        // lifecycle; inflater and container are unused.
        sidebarLayout = new SidebarLayoutCustom(sidebarActivity, null);
        return sidebarLayout;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
