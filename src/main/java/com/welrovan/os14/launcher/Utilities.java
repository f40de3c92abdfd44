/*
 * Holds flags read once from the running SDK level, fixed build-flavour switches and a shared
 * background executor, with static helpers the launcher calls from many places. The icon helpers
 * draw into new ARGB_8888 bitmaps. createIconBitmap reads the launcher icon size on its first
 * call, keeps it in static fields and reuses it on later calls. The other helpers wrap platform
 * calls: the wallpaper check, dp conversion, starting an activity for a result without crashing,
 * and building Material dialogs.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import iconconfig.IconShapeConfig;
import iconshape.IconShapeCache;
import iconshape.IconShapeHelper;

/**
 * Version and build-flavour flags and small helpers shared by the launcher.
 */
public final class Utilities {
    /**
     * Each flag is computed once, when the class loads, by comparing Build.VERSION.SDK_INT with
     * the named release.
     */
    public static final boolean ATLEAST_S = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    public static final boolean ATLEAST_P = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    public static final boolean ATLEAST_OREO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    public static final boolean ATLEAST_NOUGAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    public static final boolean ATLEAST_MARSHMALLOW = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean ATLEAST_KITKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static final boolean ATLEAST_JB_MR2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    public static final boolean ATLEAST_JB_MR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;

    /**
     * This build is the OS14 flavour of the launcher, with the XDroid first-start setup that the
     * terms screen's Go opens; the other flavours' branches stay off.
     */
    public static final boolean IS_OS14_LAUNCHER = true;
    public static final boolean IS_IOS_LAUNCHER = false;
    public static final boolean IS_S10_LAUNCHER = false;
    public static final boolean IS_X_LAUNCHER = false;
    public static final boolean IS_XDROID_LAUNCHER = true;
    public static final boolean IS_CREATIVE_LAUNCHER = false;

    /**
     * Both stay at -1 until createIconBitmap first reads R.dimen.app_icon_size. After that they
     * always hold the same value, because the icon bitmap is square.
     */
    public static int sIconTextureWidth = -1;
    public static int sIconTextureHeight = -1;

    /**
     * Tasks beyond the two core threads wait in the unbounded LinkedBlockingQueue, so the pool
     * never starts more than two threads and at most two tasks run at once. The one-second
     * keep-alive applies only to threads above that core.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(2, 4, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>());

    private Utilities() {
    }

    public static boolean isDefaultLauncher(Context context) {
        // The check is delegated to DefaultLauncherChecker.
        return defaultlauncher.DefaultLauncherChecker.isDefaultLauncher(context);
    }

    /**
     * An icon of the wallpaper-colour theme: the background in colorBg with the foreground in
     * colorFg at its centre, cut to the shape when a helper is given.
     */
    public static Bitmap createWallpaperAdapterBitmap(Bitmap fg, Bitmap bg, Context context, IconShapeHelper helper,
                                                      int colorBg, int colorFg, IconShapeConfig config) {
        // The result takes the background's size; the foreground is scaled to fit inside it.
        int w = bg.getWidth();
        int h = bg.getHeight();
        Bitmap icon = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_IN keeps the source bitmap's alpha and replaces its colour, so the background's
        // shape is filled with colorBg alone.
        paint.setColorFilter(new PorterDuffColorFilter(colorBg, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bg, 0, 0, paint);
        if (fg != null) {
            paint.setColorFilter(new PorterDuffColorFilter(colorFg, PorterDuff.Mode.SRC_IN));
            // The foreground is drawn into the centre three fifths of each side. For a 100 by 100
            // background that is the square from 20 to 80, tinted colorFg in the same way.
            canvas.drawBitmap(fg, null, new Rect(w / 5, h / 5, w - w / 5, h - h / 5), paint);
        }
        // Detaches the canvas from the bitmap so the canvas no longer refers to it.
        canvas.setBitmap(null);
        // Without a helper, the tinted bitmap is returned unshaped.
        return helper == null ? icon : helper.createIcon("", "", icon, config, new IconShapeCache(), 1f, 0);
    }

    /** Starts the activity for a result; one that isn't there only shows a message. */
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            // A missing target activity, or one the launcher may not start, ends with a short
            // toast rather than an exception. The caller gets no sign that nothing started.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /** A dialog builder in the launcher's Material look, whatever the caller's theme. */
    public static MaterialAlertDialogBuilder generateMDBuilder(Context context) {
        // Wrapping the context in the launcher's Material dialog style makes the builder's dialog
        // use that look, whatever theme the calling activity has.
        return new MaterialAlertDialogBuilder(new ContextThemeWrapper(context, R.style.Theme_MaterialComponents_Light_Dialog));
    }

    public static boolean isLiveWallpaper(Context context) {
        // WallpaperManager reports a WallpaperInfo only for a live wallpaper; it reports null for
        // a static image.
        return WallpaperManager.getInstance(context).getWallpaperInfo() != null;
    }

    public static int pxFromDp(float dp, DisplayMetrics metrics) {
        // Converts through the display density and rounds to the nearest pixel. For example, 48 dp
        // at a density of 2.625 gives 126 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /** Draws an icon into a square bitmap of the launcher's icon size. */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        // The size is read once and then reused for every later icon.
        if (sIconTextureWidth <= 0) {
            sIconTextureWidth = sIconTextureHeight =
                    context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        }
        Bitmap bitmap = Bitmap.createBitmap(sIconTextureWidth, sIconTextureHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable's bounds are saved and restored around the draw. Other users of the same
        // drawable keep their size, even though the drawable is stretched to the full square here.
        Rect old = new Rect(icon.getBounds());
        icon.setBounds(0, 0, sIconTextureWidth, sIconTextureHeight);
        icon.draw(canvas);
        icon.setBounds(old);
        canvas.setBitmap(null);
        return bitmap;
    }
}
