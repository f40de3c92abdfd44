/*
 * Binds the six views of layout prime_guide_dialog_layout. mapBindings fills an array in which
 * each id sits in the slot registered in sViewsWithIds, and the constructor casts each slot to its
 * field's type. Adding a view needs a new registration, a field, a cast, and a larger size in the
 * mapBindings call.
 */
package com.welrovan.os14.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.welrovan.os14.launcher.R;

import databinding.LayoutBinding;

/**
 * Binding of layout prime_guide_dialog_layout: the reward-video offer of the Prime guide dialog.
 */
public class PrimeGuideDialogLayoutBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each number is the slot the constructor reads for that view, from 1 to 6.
        sViewsWithIds.put(R.id.prime_msg, 1);
        sViewsWithIds.put(R.id.watch_video_msg, 2);
        sViewsWithIds.put(R.id.watch_video_count, 3);
        sViewsWithIds.put(R.id.watch_button, 4);
        sViewsWithIds.put(R.id.watch_button_got, 5);
        sViewsWithIds.put(R.id.get_vip, 6);
    }

    public final TextView primeMsg;
    public final TextView watchVideoMsg;
    public final TextView watchVideoCount;
    public final View watchButton;
    public final View watchButtonGot;
    public final View getVip;

    public PrimeGuideDialogLayoutBinding(View root, DataBindingComponent bindingComponent) {
        // 7 is the highest slot, 6, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private PrimeGuideDialogLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        primeMsg = (TextView) bindings[1];
        watchVideoMsg = (TextView) bindings[2];
        watchVideoCount = (TextView) bindings[3];
        // The two watch buttons and getVip are typed View, so any view class in the layout fits
        // them.
        watchButton = (View) bindings[4];
        watchButtonGot = (View) bindings[5];
        getVip = (View) bindings[6];
    }
}
