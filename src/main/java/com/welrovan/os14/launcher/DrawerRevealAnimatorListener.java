/*
 * Finishes the drawer's reveal animation. Both views get the transition-end call, the tab
 * container background's alpha is set, and the reveal view, page and content return to no layer
 * type. The drawer background style setting then decides two things: whether the reveal view stays
 * shown in circle mode, and whether the paged view draws its page backgrounds. The search bar is
 * hidden last.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.reveal.widget.RevealBackgroundView;

final class DrawerRevealAnimatorListener extends AnimatorListenerAdapter
{
  final Launcher launcher;
  final View fromView;
  final AppsCustomizeTabHost toView;
  final Drawable tabContainerBg;
  final RevealBackgroundView revealView;
  final View page;
  final View content;
  final AppsCustomizePagedView pagedViewContent;

  DrawerRevealAnimatorListener(Launcher launcher, Workspace fromView, AppsCustomizeTabHost toView, Drawable tabContainerBg, RevealBackgroundView revealView, View page, LinearLayout content, AppsCustomizePagedView pagedViewContent)
  {
    super();
    this.launcher = launcher;
    this.fromView = fromView;
    this.toView = toView;
    this.tabContainerBg = tabContainerBg;
    this.revealView = revealView;
    this.page = page;
    this.content = content;
    this.pagedViewContent = pagedViewContent;
  }

  @Override
  public final void onAnimationEnd(Animator animation)
  {
    launcher.dispatchOnLauncherTransitionEnd(fromView, true, false);
    launcher.dispatchOnLauncherTransitionEnd(toView, true, false);
    if (tabContainerBg != null)
    	if (TextUtils.equals("com.welrovan.gsl", "com.welrovan.os14.launcher"))
    	{
    		tabContainerBg.setAlpha(0);
    	}
    	else
    	{
    		tabContainerBg.setAlpha(255);
    	}
    // bool is true only when the setting equals "Blur wallpaper" exactly; it drives both the
    // reveal view and the page background choices below.
    boolean bool = SettingData.getDrawerBgColorStyle(launcher).equals("Blur wallpaper");
    // Outside circle mode the reveal view's visibility is left as it was.
    if (Launcher.isCircle)
    {
    	if (bool)
    	{
    		revealView.setVisibility(0);
    	}
    	else
    		revealView.setVisibility(4);
    }
    // Layer type 0 is LAYER_TYPE_NONE. revealView must not be null here, while page and content
    // may be.
    this.revealView.setLayerType(0, null);
    if (this.page != null)
      this.page.setLayerType(0, null);
    if (this.content != null)
      this.content.setLayerType(0, null);
    if (this.content != null)
      this.content.setLayerType(0, null);   
      // This runs whether or not content is null: the blur style hides the paged view's page
      // backgrounds, and any other style shows them.
      if(bool)
      {
    	  pagedViewContent.setPageBackgroundsVisible(false);
      }
      else
      {
    	  pagedViewContent.setPageBackgroundsVisible(true);
      }
    if (launcher.mSearchDropTargetBar != null)
      launcher.mSearchDropTargetBar.hideSearchBar();
  }
}
