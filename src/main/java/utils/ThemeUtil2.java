package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import storage.ThemeStorage;

/**
 * The icon engine of a theme: the shape that app icons are cut to (its icon_config.json "shape")
 * and the scale of the icon inside it ("scale"). "none" or an unknown shape leaves icons as they
 * are.
 */
public class ThemeUtil2 {
    private final Context context;
    private String shape = "none";
    private float contentSizeScale = 1f;

    public ThemeUtil2(Context context, boolean preview) {
        this.context = context.getApplicationContext();
    }

    /** The settings that were applied last. */
    public void loadConfig() {
        android.content.SharedPreferences stored = context.getSharedPreferences(prefs.PreferenceStore.getPrefsName(context), Context.MODE_PRIVATE);
        shape = stored.getString("theme_icon_shape", shape);
        contentSizeScale = stored.getFloat("theme_content_size_scale", contentSizeScale);
    }

    /** Takes the shape and scale of the downloaded theme of that name. */
    public void applyIcons(Context context, String themeName) {
        File config = new File(ThemeStorage.THEME_PATH + themeName.trim(), "icon_config.json");
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
            shape = json.optString("shape", "none");
            contentSizeScale = (float) json.optDouble("scale", 1);
        } catch (IOException | JSONException e) {
            shape = "none";
            contentSizeScale = 1f;
        }
    }

    public String shapeName() {
        return shape;
    }

    public float getContentSizeScale() {
        return contentSizeScale;
    }

    /** The app's icon cut to the theme's shape, drawn at the theme's scale on a white ground. */
    public Drawable createThemedIcon(Context context, Drawable icon, String title, String packageName) {
        Path path = shapePath(shape);
        if (path == null) {
            return icon;
        }
        int size = Math.max(1, Math.max(icon.getIntrinsicWidth(), icon.getIntrinsicHeight()));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(size / 100f, size / 100f);
        canvas.clipPath(path);
        canvas.drawColor(Color.WHITE);
        canvas.scale(100f / size, 100f / size);
        int inset = Math.round(size * (1 - contentSizeScale) / 2);
        icon.setBounds(inset, inset, size - inset, size - inset);
        icon.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The shape in a 100 x 100 box, or null for none. */
    private static Path shapePath(String shape) {
        Path path = new Path();
        RectF box = new RectF(0, 0, 100, 100);
        switch (shape == null ? "none" : shape) {
            case "round":
                path.addOval(box, Path.Direction.CW);
                return path;
            case "square":
                path.addRect(box, Path.Direction.CW);
                return path;
            case "rounded_square":
                path.addRoundRect(box, 25, 25, Path.Direction.CW);
                return path;
            case "squircle":
                path.addRoundRect(box, 40, 40, Path.Direction.CW);
                return path;
            case "teardrop":
                path.addRoundRect(box, new float[]{50, 50, 50, 50, 10, 10, 50, 50}, Path.Direction.CW);
                return path;
            default:
                return null;
        }
    }
}
