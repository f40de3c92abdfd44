/*
 * Holds one process-wide instance, made through MainThreadInitializedObject from a context, that
 * builds and owns the icon cache, the model and the dynamic grid once, in its constructor. The
 * launcher provider is kept apart in a static field that only this package can set, and it is read
 * when new items need an id.
 */
package com.welrovan.os14.launcher;

import android.content.Context;

import com.welrovan.os14.launcher.util.MainThreadInitializedObject;

/**
 * The launcher's process-wide state: the icon cache, the model and the device profile.
 */
public class LauncherAppState {
    public static final MainThreadInitializedObject<LauncherAppState> INSTANCE =
            new MainThreadInitializedObject<>(LauncherAppState::new);

    /**
     * Set through setLauncherProvider; addItemToDatabase asks this provider for each new item's
     * id.
     */
    private static LauncherProvider sLauncherProvider;
    private final Context mContext;
    private final IconCache mIconCache;
    private final LauncherModel mModel;
    private final DynamicGrid mDynamicGrid;

    private LauncherAppState(Context context) {
        mContext = context;
        mIconCache = new IconCache(context);
        // The model is handed this instance, so it reaches the context, the icon cache and the
        // grid through it.
        mModel = new LauncherModel(this);
        mDynamicGrid = new DynamicGrid(context);
    }

    public static LauncherAppState getInstance(Context context) {
        return INSTANCE.get(context);
    }

    public static LauncherAppState getInstanceNoCreate() {
        return INSTANCE.getNoCreate();
    }

    public Context getContext() {
        return mContext;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    public DynamicGrid getDynamicGrid() {
        return mDynamicGrid;
    }

    /** The provider that holds launcher.db, as the system created it from the manifest. */
    public static LauncherProvider getLauncherProvider() {
        return sLauncherProvider;
    }

    /**
     * Package-private, so only classes in this package can change the provider that
     * getLauncherProvider returns.
     */
    static void setLauncherProvider(LauncherProvider provider) {
        sLauncherProvider = provider;
    }
}
