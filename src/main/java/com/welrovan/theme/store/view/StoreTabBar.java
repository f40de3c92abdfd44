/*
 * Builds a horizontal row of equal-width ripple tabs, each a centred title whose colour follows
 * the tab's state. addTab inserts tabs, setCurrentTab marks one by child index, and
 * setupWithViewPager (which setViewPager only forwards to) keeps that mark in step with the pager,
 * so tab order must match page order.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.store.RippleView;

/** The row of tab titles over a store page's pager: the current tab is marked, a tap selects one. */
public class StoreTabBar extends LinearLayout {
    public StoreTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** A tab whose listener runs once its ripple has spread. */
    public void addTab(int index, String title, RippleView.OnRippleCompleteListener listener) {
        RippleView tab = new RippleView(getContext(), null);
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        // Sharing the parent's drawable state lets the colour state list react when setCurrentTab
        // selects the ripple tab.
        text.setDuplicateParentStateEnabled(true);
        text.setTextColor(getResources().getColorStateList(com.welrovan.theme.R.color.store_tab_text, null));
        tab.addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tab.setOnRippleCompleteListener(listener);
        // The index is capped at the child count, so an index past the end appends: with two tabs,
        // index 5 lands at position 2. Width 0 with weight 1 splits the row equally.
        addView(tab, Math.min(index, getChildCount()), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setCurrentTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside 0 to childCount-1 leaves every tab unselected.
            getChildAt(i).setSelected(i == index);
        }
    }

    /** Follows the pager's page. */
    public void setupWithViewPager(ViewPager pager) {
        // Only later page changes update the tabs; the starting page must be marked with
        // setCurrentTab.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
    }

    public void setViewPager(ViewPager pager) {
        setupWithViewPager(pager);
    }
}
