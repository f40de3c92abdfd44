package com.welrovan.theme.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/** The row of tab titles over a store page's pager: the current tab is marked, a tap selects one. */
public class StoreTabBar extends LinearLayout {
    public StoreTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(int index, String title, View.OnClickListener listener) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(getResources().getColorStateList(com.welrovan.theme.R.color.store_tab_text, null));
        tab.setOnClickListener(listener);
        addView(tab, Math.min(index, getChildCount()), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setCurrentTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    /** Follows the pager's page. */
    public void setupWithViewPager(ViewPager pager) {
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
