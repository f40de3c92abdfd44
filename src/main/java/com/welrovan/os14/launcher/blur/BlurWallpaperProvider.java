/*
 * Produces a blurred copy of the device wallpaper and shares it, along with a horizontal scroll
 * offset, with registered listeners. A single shared instance holds the context, the wallpaper
 * manager, the current blurred bitmap and the listener list. updateAsync runs updateWallpaperBlur
 * on a thread pool. That method either loads a previously saved blur when a live wallpaper is set,
 * or scales a static wallpaper to cover the display, blurs it with RenderScript, hands the result
 * to a background saver and notifies listeners on the UI thread. setWallpaperOffset turns a scroll
 * fraction into a pixel offset clamped to the blurred bitmap's spare width.
 */
package com.welrovan.os14.launcher.blur;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;


import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Objects;

import storage.BlurBitmapSaver;

public final class BlurWallpaperProvider {

    /**
     * Created lazily by getInstance on the first call and reused afterwards.
     */
    private static BlurWallpaperProvider sProvider;

    /**
     * Used for resources, system services, private file storage and RenderScript; getInstance
     * replaces it whenever a Launcher is passed in.
     */
    @SuppressLint("StaticFieldLeak")
    Context context;

    /**
     * Kept within 3..25 by the constructor and again before each static-wallpaper blur, since
     * ScriptIntrinsicBlur only accepts radii above 0 and up to 25.
     */
    int mBlurRadius = 25;
    /**
     * Each side is divided by this before blurring; with 36, a 1080x2340 image is blurred at 30x65
     * and scaled back up, which widens the visible blur far beyond the radius.
     */
    int mDownsampleFactor = 36;

    /**
     * sCanvas, mColorPaint and mPath are only used to draw the translucent placeholder when
     * blurring returns null.
     */
    @SuppressLint("StaticFieldLeak")
    private Canvas sCanvas;
    private final Paint mColorPaint;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path mPath;
    /**
     * Set to a translucent white bitmap when blurring returns null.
     */
    Bitmap placeholder = null;

    private final ArrayList<Listener> mListeners = new ArrayList<>();

    private final DisplayMetrics mDisplayMetrics = new DisplayMetrics();
    private WallpaperManager mWallpaperManager;
    /**
     * Read by listeners; null while a new static blur is being computed, or when a live wallpaper
     * has no saved blur.
     */
    public Bitmap mBlurWallpaperBitmap;

    /**
     * Last value computed by setWallpaperOffset, replayed to each newly added listener.
     */
    private float mBlurBitmapOffset;
    /**
     * Posts to the looper of the thread that built the provider and serves as the fallback when no
     * Activity is found; stays null if that thread has no looper, because Handler() then throws.
     */
    private Handler mHandler;
    /**
     * Width of the bitmap that was blurred, which can exceed the display width; setWallpaperOffset
     * uses it.
     */
    private int mWallpaperWidth;

    /**
     * Tells every listener of a new bitmap, from a static wallpaper or, with a live wallpaper set,
     * the saved one.
     */
    private final Runnable wallpaperChangedCallback = new Runnable() {
        public final void run() {
            for (BlurWallpaperProvider.Listener listener : mListeners) {
                listener.onWallpaperChanged();
            }
        }
    };

    /**
     * Executed on Utilities.THREAD_POOL_EXECUTOR by updateAsync.
     */
    private final Runnable mUpdateRunnable = () -> updateWallpaperBlur(this);

    private BlurWallpaperProvider(Context context) {
        try {
            this.context = context;
            // If the resource lookup throws, the default factor of 36 is kept.
            mDownsampleFactor = context.getResources().getInteger(R.integer.blurWallpaperScaleRatio);
        } catch (Throwable ignore) {
        }
        mBlurRadius = Math.max(3, Math.min(mBlurRadius, 25));
        mColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();
        sCanvas = new Canvas();

        try {
            mHandler = new Handler();
        } catch (Exception ignored) {
        }
    }

    // Reloads the wallpaper, blurs it and notifies the listeners on the UI thread.
    public static void updateWallpaperBlur(BlurWallpaperProvider blurWallpaperProvider) {
        try {
            // An Activity is only needed to run listener notifications on its UI thread; if none
            // is found, mHandler is used instead.
            Activity activity = null;
            Context context = blurWallpaperProvider.context;
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else {
                try {
                    activity = Launcher.getLauncher(context);
                } catch (Exception ignored) {
                }
            }

            if (blurWallpaperProvider.mWallpaperManager == null) {
                blurWallpaperProvider.mWallpaperManager =
                        WallpaperManager.getInstance(
                                blurWallpaperProvider.context.getApplicationContext());
            }

            // A non-null WallpaperInfo means a live wallpaper, which has no bitmap to read, so the
            // blur saved in the app-private "image" directory under the name "blur" is loaded
            // instead.
            boolean isLiveWallpaper = false;
            if (blurWallpaperProvider.mWallpaperManager != null) {
                isLiveWallpaper =
                        blurWallpaperProvider.mWallpaperManager.getWallpaperInfo() != null;
            }

            if (isLiveWallpaper) {

                Bitmap savedBlurBitmap = null;
                try {
                    ContextWrapper cw = new ContextWrapper(blurWallpaperProvider.context);
                    File directory = cw.getDir("image", Context.MODE_PRIVATE);
                    File file = new File(directory, "blur");
                    FileInputStream stream = new FileInputStream(file);
                    try {
                        savedBlurBitmap = BitmapFactory.decodeStream(stream);
                    } finally {
                        stream.close();
                    }
                    Objects.toString(savedBlurBitmap);
                } catch (Exception ignored) {
                }

                // Any failure to open or decode the saved file lands here, and the method returns
                // without notifying listeners.
                if (savedBlurBitmap == null) {
                    blurWallpaperProvider.mBlurWallpaperBitmap = null;
                    return;
                }

                blurWallpaperProvider.mBlurWallpaperBitmap = savedBlurBitmap;
                if (activity != null) {
                    activity.runOnUiThread(blurWallpaperProvider.wallpaperChangedCallback);
                    return;
                } else if (blurWallpaperProvider.mHandler != null) {
                    blurWallpaperProvider.mHandler.post(
                            blurWallpaperProvider.wallpaperChangedCallback);
                }
                return;
            }

            blurWallpaperProvider.mBlurRadius =
                    Math.max(3, Math.min(blurWallpaperProvider.mBlurRadius, 25));

            // Expects a BitmapDrawable; any other drawable throws, and the outer catch ends the
            // update with mBlurWallpaperBitmap unchanged.
            Bitmap wallpaperBitmap =
                    ((BitmapDrawable) blurWallpaperProvider.mWallpaperManager.getDrawable())
                            .getBitmap();
            WindowManager windowManager =
                    (WindowManager)
                            blurWallpaperProvider.context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            if (Utilities.ATLEAST_JB_MR1) {
                // Real metrics include system decoration areas, so the scaled wallpaper covers the
                // whole physical screen.
                display.getRealMetrics(blurWallpaperProvider.mDisplayMetrics);
            } else {
                display.getMetrics(blurWallpaperProvider.mDisplayMetrics);
            }

            int desiredWidth = blurWallpaperProvider.mDisplayMetrics.widthPixels;
            int desiredHeight = blurWallpaperProvider.mDisplayMetrics.heightPixels;

            int bitmapWidth = wallpaperBitmap.getWidth();
            int bitmapHeight = wallpaperBitmap.getHeight();

            // A ratio stays 0 when that side already covers the display, so the wallpaper is only
            // enlarged, never shrunk. For a 1080x2340 display and a 1440x1440 wallpaper,
            // heightRatio is 1.625 and the image becomes 2340x2340. The image is then drawn at
            // left = (1080 - 2340) / 2 = -630, which crops both sides equally.
            float widthRatio = 0.0f;
            if (desiredWidth > bitmapWidth) {
                widthRatio = desiredWidth / (float) bitmapWidth;
            }

            float heightRatio = 0.0f;
            if (desiredHeight > bitmapHeight) {
                heightRatio = desiredHeight / (float) bitmapHeight;
            }

            float scaleRatio = Math.max(widthRatio, heightRatio);
            if (scaleRatio > 0.0f) {
                int scaledWidth = (int) (wallpaperBitmap.getWidth() * scaleRatio);
                int scaledHeight = (int) (wallpaperBitmap.getHeight() * scaleRatio);
                Bitmap sizeScaledBitmap =
                        Bitmap.createScaledBitmap(
                                wallpaperBitmap, scaledWidth, scaledHeight, false);
                Bitmap scaledBitmap =
                        Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas();
                canvas.setBitmap(scaledBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                if (widthRatio > heightRatio) {
                    float top = (desiredHeight - scaledHeight) * 0.5f;
                    canvas.drawBitmap(sizeScaledBitmap, 0.0f, top, paint);
                } else {
                    float left = (desiredWidth - scaledWidth) * 0.5f;
                    canvas.drawBitmap(sizeScaledBitmap, left, 0.0f, paint);
                }
                wallpaperBitmap = scaledBitmap;
            }

            // When neither side needed enlarging, the original bitmap is kept, and its width may
            // exceed the display; this enables offset scrolling.
            blurWallpaperProvider.mWallpaperWidth = wallpaperBitmap.getWidth();
            Bitmap blurBitmap = wallpaperBitmap;
            // Listeners are notified once with a null bitmap before the slow blur runs, then again
            // after it finishes.
            blurWallpaperProvider.mBlurWallpaperBitmap = null;
            if (activity != null) {
                activity.runOnUiThread(blurWallpaperProvider.wallpaperChangedCallback);
            } else if (blurWallpaperProvider.mHandler != null) {
                blurWallpaperProvider.mHandler.post(blurWallpaperProvider.wallpaperChangedCallback);
            }
            blurBitmap = blurWallpaperProvider.blurBitmap(wallpaperBitmap);

            blurWallpaperProvider.mBlurWallpaperBitmap = blurBitmap;

            // The placeholder is a rectangle path covering the whole bitmap, filled with white at
            // alpha 0x45.
            if (blurWallpaperProvider.mBlurWallpaperBitmap == null) {
                int width = wallpaperBitmap.getWidth();
                int height = wallpaperBitmap.getHeight();
                Bitmap transparentBitmap =
                        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                blurWallpaperProvider.sCanvas.setBitmap(transparentBitmap);
                blurWallpaperProvider.mPath.moveTo(0.0f, 0.0f);
                blurWallpaperProvider.mPath.lineTo(0.0f, height);
                blurWallpaperProvider.mPath.lineTo(width, height);
                blurWallpaperProvider.mPath.lineTo(width, 0.0f);
                blurWallpaperProvider.mColorPaint.setXfermode(null);
                blurWallpaperProvider.mColorPaint.setColor(0x45FFFFFF);
                blurWallpaperProvider.sCanvas.drawPath(blurWallpaperProvider.mPath, blurWallpaperProvider.mColorPaint);
                blurWallpaperProvider.placeholder = transparentBitmap;
            }

            // Saving happens on its own thread so file writing does not delay the final
            // notification.
            if (blurWallpaperProvider.mBlurWallpaperBitmap != null) {
                try {
                    Thread savingThread =
                            new Thread(
                                    new BlurBitmapSaver(
                                            blurWallpaperProvider.context, blurWallpaperProvider.mBlurWallpaperBitmap));
                    savingThread.start();
                } catch (Throwable ignore) {
                }
            }

            // This second notification carries the finished blur, or null if blurring failed.
            if (activity != null) {
                activity.runOnUiThread(blurWallpaperProvider.wallpaperChangedCallback);
            } else if (blurWallpaperProvider.mHandler != null) {
                blurWallpaperProvider.mHandler.post(blurWallpaperProvider.wallpaperChangedCallback);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Downscales without filtering, blurs the small image, then scales it back to the original
     * size with filtering. Any throwable gives null, including a zero scaled side. For example, a
     * width of 17 with a factor of 36 rounds to 0, and createScaledBitmap rejects it.
     */
    private Bitmap blurBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int scaledW = Math.round(w / (float) mDownsampleFactor);
        int scaledH = Math.round(h / (float) mDownsampleFactor);
        RenderScript renderScript = null;
        try {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledW, scaledH, /* filter */ false);
            Bitmap output =
                    Bitmap.createBitmap(scaledW, scaledH, Bitmap.Config.ARGB_8888);
            renderScript = RenderScript.create(context);
            Allocation inAllocation = Allocation.createFromBitmap(renderScript, scaled);
            Allocation outAllocation = Allocation.createTyped(renderScript, inAllocation.getType());
            // Below JB MR1 no blur script runs on the allocations.
            if (Utilities.ATLEAST_JB_MR1) {
                ScriptIntrinsicBlur blur =
                        ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                blur.setRadius(mBlurRadius);
                blur.setInput(inAllocation);
                blur.forEach(outAllocation);
                blur.destroy();
            }
            outAllocation.copyTo(output);
            inAllocation.destroy();
            outAllocation.destroy();
            return Bitmap.createScaledBitmap(output, w, h, /* filter */ true);
        } catch (Throwable t) {
            return null;
        } finally {
            // The RenderScript context is destroyed on both the success and the failure path.
            if (renderScript != null) {
                renderScript.destroy();
            }
        }
    }

    /**
     * Only the first call's context builds the instance; later calls replace the context only when
     * it is a Launcher.
     */
    public static BlurWallpaperProvider getInstance(Context context) {
        if (sProvider == null) {
            sProvider = new BlurWallpaperProvider(context);
        }

        if (context instanceof Launcher) {
            sProvider.context = context;
        }

        return sProvider;
    }

    /**
     * The listener immediately receives the current offset; the list allows duplicates, so a
     * listener added twice is notified twice.
     */
    public final void addWallpaperListener(BlurWallpaperProvider.Listener listener) {

        mListeners.add(listener);

        listener.onOffsetChanged(mBlurBitmapOffset);
    }

    public final boolean isLiveWallpaper() {
        boolean isLiveWallpaper = false;
        if (mWallpaperManager != null) {
            isLiveWallpaper = mWallpaperManager.getWallpaperInfo() != null;
        }
        // True only when a live wallpaper is set and no blurred bitmap, such as a loaded saved
        // blur, is available.
        return isLiveWallpaper && mBlurWallpaperBitmap == null;
    }

    public final void removeWallpaperListener(BlurWallpaperProvider.Listener listener) {
        mListeners.remove(listener);
    }

    /**
     * With a 1080 px display and a 2160 px wallpaper, maxOffset is -1080 and halfOffset is -540.
     * An offset of 0 gives 0 px, 0.5 gives 539 px and 1 gives 1079 px, all within the 0..1080
     * clamp. A wallpaper no wider than the display always yields 0. Without a bitmap, the call
     * returns before changing the stored offset or notifying anyone.
     */
    public final void setWallpaperOffset(float offset) {
        if (mBlurWallpaperBitmap == null) {
            return;
        }

        int maxOffset = mDisplayMetrics.widthPixels - mWallpaperWidth;
        int halfOffset = maxOffset / 2;

        float offsetInPixels;
        if (maxOffset < 0) {
            offsetInPixels = (int) ((offset - 0.5f) * maxOffset + 0.5f + halfOffset);
        } else {
            offsetInPixels = halfOffset;
        }

        offsetInPixels = -offsetInPixels;
        offsetInPixels = Math.max(0, Math.min(offsetInPixels, (mWallpaperWidth - mDisplayMetrics.widthPixels)));
        mBlurBitmapOffset = offsetInPixels;

        for (BlurWallpaperProvider.Listener listener : mListeners) {
            listener.onOffsetChanged(mBlurBitmapOffset);
        }
    }

    /**
     * Both callbacks are invoked on the thread that triggers them: offsets from
     * setWallpaperOffset's caller, wallpaper changes on the UI thread or the handler's looper.
     */
    interface Listener {

        void onOffsetChanged(float offset);

        void onWallpaperChanged();

    }

    public final void updateAsync() {
        Utilities.THREAD_POOL_EXECUTOR.execute(mUpdateRunnable);
    }

}
