/*
 * Keeps one lazily built value per application. get builds it through the provider on the first
 * call, or again when the given context's application context differs from the stored one.
 * getNoCreate returns whatever is stored, which is null before any get. Both methods are
 * synchronized.
 */
package com.welrovan.os14.launcher.util;

import android.content.Context;

/**
 * Holds one object per application, made from the application context on first use.
 */
public class MainThreadInitializedObject<T> {
    private final ObjectProvider<T> mProvider;
    private T mValue;
    private Context mContext;

    public MainThreadInitializedObject(ObjectProvider<T> provider) {
        mProvider = provider;
    }

    public synchronized T get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A provider that returns null is asked again on every call.
        if (mValue == null || mContext != app) {
            mContext = app;
            mValue = mProvider.get(app);
        }
        return mValue;
    }

    public synchronized T getNoCreate() {
        return mValue;
    }

    public interface ObjectProvider<T> {
        T get(Context context);
    }
}
