/*
 * A FragmentActivity that hands its sliding menu to a SlidingActivityHelper. The helper builds the
 * menu in onCreate, completes it in onPostCreate, saves its state, and receives both the content
 * view and the behind view. Each setContentView overload ends in the two-argument one, which sets
 * the view on the activity and then gives it to the helper. findViewById falls back to the helper
 * when the activity's own tree lacks the id, and key-ups go to the helper first.
 */
package com.welrovan.os14.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.welrovan.os14.slidingmenu.lib.SlidingMenu;

import ui.slidingmenu.SlidingActivityHelper;

/**
 * A FragmentActivity whose content slides aside to show a menu behind it. setContentView and
 * setBehindContentView must both be called in onCreate.
 */
public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is built after super.onCreate. The setContentView overloads use it, so they
        // must run after this line.
        mHelper = new SlidingActivityHelper(this);
        mHelper.createSlidingMenu();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate(savedInstanceState);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        // Before onCreate the helper is null, and only the activity's own result is returned.
        if (v == null && mHelper != null) {
            v = (T) mHelper.findViewById(id);
        }
        return v;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mHelper.saveState(outState);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        mHelper.setContentView(view);
    }

    public void setBehindContentView(View view) {
        mHelper.setBehindContentView(view);
    }

    public SlidingMenu getSlidingMenu() {
        return mHelper.getSlidingMenu();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When the helper reports the key as handled, the activity's own onKeyUp is skipped.
        return mHelper.handleBackKey(keyCode) || super.onKeyUp(keyCode, event);
    }
}
