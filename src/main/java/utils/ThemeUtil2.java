package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import iconconfig.IconShapeConfig;
import storage.ThemeStorage;

/**
 * The icon engine of a theme: the shape that app icons are cut to (its icon_config.json "shape"),
 * the scale of the icon inside it ("scale"), the colour that fills the shape behind the icon (the
 * corner value: 0 none, else a colour; zoom fills the shape with the icon instead) and the stroke
 * drawn round it. "none" or an unknown shape leaves icons as they are. The choice made in a
 * theme's preview is stored, and the launcher's engine takes it over the theme's own config.
 */
public class ThemeUtil2 {
    /** A shape that the theme brings itself, shown first in the preview's shape list. */
    public static class MatchBean {
        public Drawable drawable;
    }

    private final Context context;
    private final boolean preview;
    private String shape = "none";
    private float contentSizeScale = 1f;
    private int cornerValue = Color.WHITE;
    private boolean cornerZoom;
    private boolean autoShape;
    private int strokeColor;
    private boolean strokeAutoFit = true;
    private MatchBean themeBean;
    /** The place of the theme's own shape that is in use, 0 when a shape of the list is. */
    public int shapeIndex;
    public final List<MatchBean> themeMatchBeans = new ArrayList<>();

    public ThemeUtil2(Context context, boolean preview) {
        this.context = context.getApplicationContext();
        this.preview = preview;
    }

    private SharedPreferences stored() {
        return context.getSharedPreferences(prefs.PreferenceStore.getPrefsName(context), Context.MODE_PRIVATE);
    }

    /** The settings that were applied last. */
    public void loadConfig() {
        SharedPreferences stored = stored();
        shape = stored.getString("theme_icon_shape", shape);
        contentSizeScale = stored.getFloat("theme_content_size_scale", contentSizeScale);
        shapeIndex = stored.getInt("icon_theme_match", shapeIndex);
        strokeColor = stored.getInt("shape_stroke_color", strokeColor);
        strokeAutoFit = stored.getBoolean("shape_stroke_color_auto_fit", strokeAutoFit);
        autoShape = stored.getBoolean("icon_shape_adapter_all_fpp", autoShape);
    }

    /**
     * Takes the shape and scale of the downloaded theme of that name; the launcher's engine then
     * takes the choice stored from the theme's preview.
     */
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
        if (!preview && stored().contains("theme_icon_shape")) {
            loadConfig();
        }
    }

    public String shapeName() {
        return shape;
    }

    public float getContentSizeScale() {
        return contentSizeScale;
    }

    public float getIconScale() {
        return contentSizeScale;
    }

    public void setIconScale(float scale) {
        contentSizeScale = scale;
    }

    /** The shape in use, NONE when icons keep their own. */
    public IconShapeConfig getIconShape() {
        return "none".equals(shape) ? IconShapeConfig.NONE : new IconShapeConfig(shapeKey(shape));
    }

    /** A shape of the list; null goes back to the theme's own shape. */
    public void setShape(IconShapeConfig config) {
        shape = config == null ? "none" : config.shape;
        if (config != null) {
            themeBean = null;
            shapeIndex = 0;
        }
    }

    public void setThemeBean(MatchBean bean) {
        themeBean = bean;
        shapeIndex = themeMatchBeans.indexOf(bean);
    }

    public int getIconThemeMatch() {
        return shapeIndex;
    }

    public int getCornerValue() {
        return cornerValue;
    }

    public void setCornerValue(int value) {
        cornerValue = value;
        cornerZoom = false;
    }

    public boolean isCornerZoom() {
        return cornerZoom;
    }

    public void setCornerZoom() {
        cornerZoom = true;
    }

    public boolean isAutoShape() {
        return autoShape;
    }

    public void setAutoShape(boolean auto) {
        autoShape = auto;
    }

    public boolean iconShapeAdapterAll() {
        return autoShape;
    }

    /** A stroke colour picked in the preview; 0 draws none. */
    public void setShapeStrokeColor(int color) {
        strokeColor = color;
        strokeAutoFit = false;
    }

    public int shapeStrokeColor() {
        return strokeColor;
    }

    public boolean shapeStrokeAutoFit() {
        return strokeAutoFit;
    }

    public Drawable getShapedIcon(Context context, Drawable icon, String title, String packageName) {
        return createThemedIcon(context, icon, title, packageName);
    }

    /** The app's icon cut to the theme's shape, drawn at the theme's scale on the shape's fill. */
    public Drawable createThemedIcon(Context context, Drawable icon, String title, String packageName) {
        if ("none".equals(shape)) {
            return icon;
        }
        int size = Math.max(1, Math.max(icon.getIntrinsicWidth(), icon.getIntrinsicHeight()));
        Path path = new IconShapeConfig(shapeKey(shape)).getPath(size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        canvas.clipPath(path);
        canvas.drawColor(cornerZoom ? Color.TRANSPARENT : cornerValue);
        float scale = cornerZoom ? 1.25f : contentSizeScale;
        int inset = Math.round(size * (1 - scale) / 2);
        icon.setBounds(inset, inset, size - inset, size - inset);
        icon.draw(canvas);
        canvas.restore();
        if (!strokeAutoFit && strokeColor != 0) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(size / 24f);
            stroke.setColor(strokeColor);
            canvas.drawPath(path, stroke);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** A theme's shape name as IconShapeConfig knows it. */
    private static String shapeKey(String shape) {
        switch (shape) {
            case "round":
                return "circle";
            case "rounded_square":
                return "round_square";
            default:
                return shape;
        }
    }
}
