package com.welrovan.os14.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A label that opens a drop-down list of actions; a tap on one hands it to the listener.
 */
public class SimpleSpinner extends TextView {
    public interface OnDropDownListener {
        void onDropDownItemClick(SimpleDropDownAdapter.DropDownItem item);
    }

    private final ListPopupWindow mPopup;
    private SimpleDropDownAdapter mAdapter;
    private OnDropDownListener mListener;

    public SimpleSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPopup = new ListPopupWindow(context);
        mPopup.setModal(true);
        mPopup.setOnItemClickListener((parent, view, position, id) -> {
            mPopup.dismiss();
            if (mListener != null) {
                mListener.onDropDownItemClick(mAdapter.getItem(position));
            }
        });
        setOnClickListener(v -> toggleDropDownList(v));
    }

    public void setDropDownItems(List<SimpleDropDownAdapter.DropDownItem> items) {
        mAdapter = new SimpleDropDownAdapter(getContext(), items);
        mPopup.setAdapter(mAdapter);
    }

    public void setOnDropDownListener(OnDropDownListener listener) {
        mListener = listener;
    }

    /** Opens the list under anchor, or closes it when it is open. */
    public void toggleDropDownList(View anchor) {
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        } else {
            mPopup.setAnchorView(anchor);
            mPopup.show();
        }
    }
}
