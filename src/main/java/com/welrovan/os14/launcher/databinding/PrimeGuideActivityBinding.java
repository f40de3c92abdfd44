/*
 * Binds the views of layout prime_guide_activity. Each id in sViewsWithIds is registered under the
 * slot that the constructor reads back from the array returned by mapBindings. The included offer
 * layout gets its own binding object, reached through primeGuideContainer.
 */
package com.welrovan.os14.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;

import com.welrovan.os14.launcher.R;

import databinding.LayoutBinding;

/**
 * Binding of layout prime_guide_activity: the guide page, with the Prime offer's buttons included
 * below it.
 */
public class PrimeGuideActivityBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 is the index the private constructor casts to WebView.
        sViewsWithIds.put(R.id.webview, 1);
    }

    public final WebView webview;
    public final PrimeGuideDialogLayoutBinding primeGuideContainer;

    public PrimeGuideActivityBinding(View root, DataBindingComponent bindingComponent) {
        // The size 2 covers slots 0 and 1; slot 0 is never read here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private PrimeGuideActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        webview = (WebView) bindings[1];
        // Built from the view with id prime_guide_container, so the included layout's six views
        // are reached through primeGuideContainer.
        primeGuideContainer = new PrimeGuideDialogLayoutBinding(root.findViewById(R.id.prime_guide_container), bindingComponent);
    }
}
