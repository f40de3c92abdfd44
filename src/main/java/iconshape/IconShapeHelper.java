package iconshape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.welrovan.os14.launcher.R;

import iconconfig.IconShapeConfig;

/**
 * Cuts icons to an icon shape at one icon size. The outline of the last shape is kept until
 * clearCache.
 */
public final class IconShapeHelper {
    private final int mIconSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private IconShapeConfig mPathConfig;
    private Path mPath;

    /** A size of 0 or less (the texture size not known yet) means the launcher's icon size. */
    public IconShapeHelper(Context context, int iconSize) {
        mIconSize = iconSize > 0 ? iconSize
                : context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
    }

    public synchronized void clearCache() {
        mPath = null;
        mPathConfig = null;
    }

    /**
     * The source drawn at the given scale inside the shape; the result is kept in the cache under
     * the activity's package, class and shape.
     */
    public synchronized Bitmap createIcon(String packageName, String className, Bitmap source,
                                          IconShapeConfig config, IconShapeCache cache, float scale, int flags) {
        String key = packageName + "/" + className + "/" + config.shape;
        Bitmap icon = cache.get(key);
        if (icon != null) {
            return icon;
        }
        if (mPath == null || mPathConfig != config) {
            mPath = config.getPath(mIconSize);
            mPathConfig = config;
        }
        icon = Bitmap.createBitmap(mIconSize, mIconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        canvas.clipPath(mPath);
        float inset = mIconSize * (1 - scale) / 2;
        canvas.drawBitmap(source, null, new RectF(inset, inset, mIconSize - inset, mIconSize - inset), mPaint);
        canvas.setBitmap(null);
        cache.put(key, icon);
        return icon;
    }
}
