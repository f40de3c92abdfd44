/*
 * A TextView that lists its own copy of entries in a modal ListPopupWindow, anchored to a given
 * view and half the screen wide. Each toggle either dismisses the open popup or builds a new popup
 * and adapter over the current entries. Because of this, setDropDownItems takes effect the next
 * time the list opens.
 */
package com.welrovan.os14.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu button: toggleDropDownList opens or closes its list of entries under an anchor, and a
 * picked entry goes to the OnDropDownListener.
 */
public class SimpleSpinner extends TextView {
    public interface OnDropDownListener {
        void onDropDownItemClick(SimpleDropDownAdapter.DropDownItem item);
    }

    private final List<SimpleDropDownAdapter.DropDownItem> mItems = new ArrayList<>();
    private OnDropDownListener mListener;
    private ListPopupWindow mPopup;

    public SimpleSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach the spinner.
     */
    public void setDropDownItems(List<SimpleDropDownAdapter.DropDownItem> items) {
        mItems.clear();
        mItems.addAll(items);
    }

    public void setOnDropDownListener(OnDropDownListener listener) {
        mListener = listener;
    }

    /**
     * Null until the first toggle; after that it is the last popup built, whether or not it is
     * showing.
     */
    public ListPopupWindow getDropDownList() {
        return mPopup;
    }

    public void toggleDropDownList(View anchor) {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
            return;
        }
        SimpleDropDownAdapter adapter = new SimpleDropDownAdapter(getContext(), mItems);
        mPopup = new ListPopupWindow(getContext());
        mPopup.setAdapter(adapter);
        mPopup.setAnchorView(anchor);
        mPopup.setContentWidth(getResources().getDisplayMetrics().widthPixels / 2);
        mPopup.setModal(true);
        mPopup.setOnItemClickListener((parent, view, position, id) -> {
            // The popup is dismissed before the listener runs, so a listener that toggles again
            // builds a new popup rather than closing this one.
            mPopup.dismiss();
            if (mListener != null) {
                mListener.onDropDownItemClick(adapter.getItem(position));
            }
        });
        mPopup.show();
    }
}
