package filter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import eyeprotection.EyeProtectionPrefs;

/**
 * The eye protection filter: a window over the whole screen that lets touches through, tinted
 * amber by the colour strength (0–255) and darkened by the dim level (0–0.9). One filter serves
 * the app; the control centre and the eye protection screen drive the same window.
 */
public class FilterController {
    private static FilterController sInstance;

    /** When set, the next apply shows the filter in the schedule even if it was turned off today. */
    public boolean forced;
    final Context mContext;
    private final WindowManager mWindowManager;
    private int mColor;
    private float mBrightness;
    private View mView;

    FilterController(Context context) {
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mColor = PreferenceManager.getDefaultSharedPreferences(mContext).getInt("pref_eye_protection_color", 64);
        mBrightness = PreferenceManager.getDefaultSharedPreferences(mContext).getFloat("pref_eye_protection_brightness", 0f);
    }

    public static FilterController create(Context context) {
        if (sInstance == null) {
            sInstance = new FilterController(context);
        }
        return sInstance;
    }

    int windowType() {
        return Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    /** Shows the filter when the mode is on, or when the schedule is on and now lies in it. */
    public void apply() {
        boolean scheduled = EyeProtectionPrefs.isTimingEnabled(mContext) && EyeProtectionPrefs.isInScheduledTime(mContext)
                && (forced || !EyeProtectionPrefs.isOffToday(mContext));
        forced = false;
        if (EyeProtectionPrefs.isEnabled(mContext) || scheduled) {
            enable();
        } else {
            remove();
        }
    }

    public void enable() {
        if (mView != null) {
            return;
        }
        mView = new View(mContext) {
            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawColor(Color.argb(mColor * 3 / 5, 255, 150, 0));
                canvas.drawColor(Color.argb((int) (mBrightness * 255), 0, 0, 0));
            }
        };
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, windowType(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        try {
            mWindowManager.addView(mView, params);
        } catch (RuntimeException e) {
            // Without the overlay permission the window is refused.
            mView = null;
        }
    }

    public void remove() {
        if (mView != null) {
            mWindowManager.removeView(mView);
            mView = null;
        }
    }

    public void setColor(int color) {
        mColor = color;
        if (mView != null) {
            mView.invalidate();
        }
    }

    public void setBrightness(float brightness) {
        mBrightness = brightness;
        if (mView != null) {
            mView.invalidate();
        }
    }
}
