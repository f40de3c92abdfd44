/*
 * Shows one theme's detail screen: a title, a like counter with a favorite toggle, a preview image
 * backed by a blurred copy of it, and buttons to close, uninstall or apply the theme. onCreate
 * reads the ThemeInfo from the launching Intent, reconciles the locally stored like count and
 * sizes the preview from the screen height. It then calls addItemView before loadPreview, which
 * takes the preview from a cached bitmap, the theme package's drawables, its app icon, a Picasso
 * URL load, a background PreviewLoadTask or a bundled resource. Applying a theme stores the
 * choice, broadcasts it inside this app and sets a wallpaper from a file on a worker thread while
 * a progress dialog is shown.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import coroutines.CoroutineResults;
import image.loader.ImageLoader;
import model.ThemeInfo;
import prefs.ThemeApplyHelper;
import screen.ScreenInfo;
import storage.ThemeStorage;
import threads.ThreadUtil;
import util.BitmapBlurHelper;
import util.BitmapUtils;
import util.DensityUtils;
import util.FavoriteManager;
import widget.RoundedImageTransform;

/**
 * Serves both as the click handler for the close, apply and uninstall buttons and as the global
 * layout listener that resizes the preview after refreshState.
 */
public class ThemeApplyActivity extends AppCompatActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * UI组件相关
     */
    private TextView                                   titleView;
    private LinearLayout                               container;
    private TextView                                   subtitleView;
    private Button                                     applyButton;
    /**
     * position is the item index from the launching Intent, sent back in the uninstall and apply
     * broadcasts; iconBgColor is the solid fill drawn behind icon previews.
     */
    private int                                        position, iconBgColor;
    private View                                       itemView;
    private ImageView                                  previewImage;
    private FrameLayout                                rootView;
    ImageView                                          favoriteIcon;
    TextView                                           countView;
    private LinearLayout                               themeFrame;
    private View                                       backButton;
    private RelativeLayout                             previewContainer;
    private int                                        itemWidth;
    private int                                        itemHeight;
    private String[]                                   previewUrls;
    /**
     * Keyed by package name; each value is a one-slot array holding that package's decoded preview
     * or, for packages also in appliedPackages, its app icon.
     */
    private HashMap<String, Bitmap[]>                  bitmapCache;
    /**
     * Package names whose cached bitmap is an app icon rather than a preview; loadPreview shows
     * those centred over a solid-colour blur.
     */
    private ArrayList<String>                          appliedPackages;
    private ImageView                                  uninstallButton;
    private ProgressDialog                             progressDialog;
    // 持有预览图加载目标，避免在加载完成前被回收
    private Target                                     previewTarget;
    /**
     * 自有类或数据
     */
    ThemeInfo theme;
    int       likeCount;
    boolean   isFavorite;
    // 为 true 时不从主题包设置壁纸
    boolean   busy        = false;
    // 为 true 后才在全局布局回调中重新计算预览尺寸
    boolean   layoutReady = false;
    private PackageManager packageManager;
    /**
     * Drawable names tried in this order inside a local theme package when its theme_preview1
     * string resource does not name a drawable.
     */
    public static final String[] PREVIEW_NAMES = {"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};


    //----------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * 设置磨砂毛玻璃模式
     */
    private void applyBlurredBackground(Bitmap originalBitmap) {
        // Draws the source at one sixteenth of its size, shifted by the container's own offset,
        // blurs that small copy and sets it as the preview container's background; a 200x800
        // source becomes 12x50 before blurring.
        final View bgView = previewContainer;
        float scaleFactor = 1f / 16f;
        int width = (int) (originalBitmap.getWidth() * scaleFactor);
        // Integer truncation means a source narrower or shorter than 16 px gives a zero dimension
        // here, which Bitmap.createBitmap rejects.
        int height = (int) (originalBitmap.getHeight() * scaleFactor);

        // 创建一个更小的Bitmap用于缩小图像，降低操作所需的内存
        Bitmap scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        // 按背景视图的位置偏移缩小后的画布
        canvas.translate(-(bgView.getLeft()) * scaleFactor, -(bgView.getTop()) * scaleFactor);
        canvas.scale(scaleFactor, scaleFactor);
        // 绘制原图像到缩放后的Canvas上
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(originalBitmap, 0, 0, paint);
        // 调用模糊处理方法。
        Bitmap blurredBitmap = BitmapBlurHelper.blur(scaledBitmap, (int) 2.0F);
        // 应用模糊背景到主题容器
        bgView.setBackground(new BitmapDrawable(blurredBitmap));
    }

    //-------------------轮播图相关----------------------------------------------------------------------------------------------------------------
    // 加载预览图片
    private void loadPreview() {
        // 本地主题
        if (!this.theme.isOnline) {
            // 同步加载，直接使用存入的缓存
            String pkgName = this.theme.packageName;
            // For local themes the cache slot is created before decoding, so a later call for the
            // same package reuses the decoded bitmap and decodes again only while the slot is
            // still empty.
            Bitmap[] bitmaps = this.bitmapCache.get(pkgName);
            Bitmap defaultBitmap = null;
            Context packageContext = null;
            if (bitmaps == null) {
                try {
                    // If the theme package is not installed, this app's own context is used, so
                    // the preview names below are looked up in this app's resources.
                    packageContext = this.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
                } catch (PackageManager.NameNotFoundException e) {
                    packageContext = this;
                }
                if (packageContext != null) {
                    bitmaps = new Bitmap[1];
                    this.bitmapCache.put(pkgName, bitmaps);
                }
            }
            if (bitmaps != null) {
                // 找到默认的资源图片 theme_preview
                if (bitmaps[0] == null) {
                    Resources resources = packageContext.getResources();
                    Resources res = packageContext.getResources();
                    // First choice is a string resource theme_preview1 whose value names the
                    // drawable. Otherwise PREVIEW_NAMES are tried in order and the first drawable
                    // found wins, and resourceId stays 0 if none exists.
                    int identifier = res.getIdentifier("theme_preview1", "string", packageContext.getPackageName());
                    int resourceId = identifier > 0 ? res.getIdentifier(res.getString(identifier), "drawable", packageContext.getPackageName()) : 0;
                    if (resourceId == 0) {
                        int i = 0;
                        while (i < ThemeApplyActivity.PREVIEW_NAMES.length) {
                            resourceId = res.getIdentifier(ThemeApplyActivity.PREVIEW_NAMES[i], "drawable", packageContext.getPackageName());
                            if (resourceId > 0) {
                                break;
                            } else {
                                i++;
                            }
                        }
                    }
                    // Decoded with sampling toward itemWidth x itemHeight, which onCreate has
                    // already set from the screen height.
                    bitmaps[0] = BitmapUtils.decodeSampledBitmap(resources, resourceId, this.itemWidth, this.itemHeight);
                }
                defaultBitmap = bitmaps[0];
            }
            previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // 找到默认的图片
            if (defaultBitmap != null) {
                // 缓存的是应用图标时居中显示，并用纯色图作模糊背景
                if (appliedPackages.contains(this.theme.packageName)) {
                    previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    previewImage.setImageBitmap(defaultBitmap);
                    int color = iconBgColor;
                    int sw = 200;
                    int sh = 800;
                    Bitmap tmp = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
                    tmp.eraseColor(color);
                    // 毛玻璃模式
                    applyBlurredBackground(tmp);
                } else {
                    // 预览图铺满显示
                    previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    previewImage.setImageBitmap(defaultBitmap);
                    applyBlurredBackground(defaultBitmap);
                }
            } else {
                if (packageManager == null) {
                    previewImage.setImageDrawable(new RoundedImageTransform(this));
                    return;
                }
                // With no bitmap at all, the theme package's app icon is shown centred over a
                // blurred solid colour and cached as an icon, so the next call takes the
                // appliedPackages branch.
                try {
                    PackageItemInfo appInfo = packageManager.getPackageInfo(theme.packageName, 0).applicationInfo;
                    if (appInfo != null) {
                        Drawable drawable = appInfo.loadIcon(packageManager);
                        if (drawable != null) {
                            previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            int sw = 200;
                            int sh = 800;
                            Bitmap tmp = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
                            tmp.eraseColor(iconBgColor);
                            applyBlurredBackground(tmp);
                            previewImage.setImageDrawable(drawable);
                            // Only a BitmapDrawable icon can be cached, because the cache stores
                            // Bitmap arrays; other icon types are shown but looked up again on the
                            // next call.
                            if (drawable instanceof BitmapDrawable) {
                                Bitmap[] tmpBitmaps = new Bitmap[1];
                                tmpBitmaps[0] = ((BitmapDrawable) drawable).getBitmap();
                                bitmapCache.put(theme.packageName, tmpBitmaps);
                                appliedPackages.add(theme.packageName);
                            }
                        } else {
                            previewImage.setImageDrawable(new RoundedImageTransform(this));
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // 网络主题
            if (theme.previewUrl != null) {
                // 启动异步线程加载
                RequestCreator request = ImageLoader.getPicasso(this).load(theme.previewUrl);
                request.transform(new RoundedImageTransform(this));
                request.config(Bitmap.Config.ARGB_8888);
                request.into(previewTarget = new Target() {
                    @Override
                    public void onPrepareLoad(android.graphics.drawable.Drawable placeholder) {
                        // 加载开始前回调，无需处理
                    }

                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
                        // 将预览图片设置到 ImageView 中
                        final int width = bitmap.getWidth();
                        final int height = bitmap.getHeight();
                        previewImage.setImageBitmap(bitmap);
                        applyBlurredBackground(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                        // 如果图像加载失败，会回调此方法
                    }
                });
            } else if (!TextUtils.equals("com.oro.launcher.Native", theme.packageName) && !TextUtils.equals("com.oro.launcher.color_theme", this.theme.packageName)) {
                // An online theme without a single preview URL that is not one of the two built-in
                // package names gets up to three carousel images fetched from previewUrls in the
                // background.
                new PreviewLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.previewUrls);
            } else {
                try {
                    previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    String themePackageName = this.theme.packageName;
                    int resourceId = -1;
                    // resourceId becomes 0 only when the name equals the native built-in package,
                    // which maps to this app's theme_preview_native drawable; for the colour theme
                    // it stays -1 and no image is loaded.
                    switch (themePackageName.hashCode()) {
                        case -1502122154:
                            if (themePackageName.equals("com.oro.launcher.Native")) {
                                resourceId = 0;
                            }
                            break;
                    }
                    switch (resourceId) {
                        case 0:
                            resourceId = this.getResources().getIdentifier("theme_preview_native", "drawable", this.getPackageName());
                            break;
                    }
                    if (resourceId != -1) {
                        // 调用 ImageLoader 异步加载图像资源
                        RequestCreator request = ImageLoader.getPicasso(this).load(resourceId);
                        request.transform(new RoundedImageTransform(this));
                        request.into(previewTarget = new Target() {
                            @Override
                            public void onPrepareLoad(android.graphics.drawable.Drawable placeholder) {
                                // 准备加载时的处理
                            }

                            @Override
                            public void onBitmapLoaded(final Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
                                // 图像加载成功后的处理
                                previewImage.setImageBitmap(bitmap);
                                final int width = bitmap.getWidth();
                                final int height = bitmap.getHeight();
                                applyBlurredBackground(bitmap);
                            }

                            @Override
                            public void onBitmapFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                                // 图像加载失败时的处理
                                previewImage.setImageDrawable(new RoundedImageTransform(getApplicationContext()));
                            }
                        });
                    }
                } catch (Exception e) {
                    // 处理异常
                    e.printStackTrace();
                }
            }
        }
    }

    // 联网加载图片
    final class PreviewLoadTask extends AsyncTask<String[], Void, Bitmap[]> {
        /**
         * Fetches each non-empty URL synchronously with Picasso's get() on the thread-pool
         * executor. Then, on the main thread, it inflates one preview item per fetched bitmap and
         * appends it to the container after the item added by addItemView.
         */
        public Context context;

        public PreviewLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected final Bitmap[] doInBackground(String[][] params) {
            String[] urls = params[0];
            // Each result index matches its URL index, and the three slots match the String[3]
            // built in onCreate; a failed or empty URL leaves its slot null.
            Bitmap[] bitmaps = new Bitmap[3];
            for (int i = 0; i < urls.length; i++) {
                if (!TextUtils.isEmpty(urls[i])) {
                    try {
                        RequestCreator creator = ImageLoader
                                .getPicasso(context)
                                .load(urls[i]);
                        bitmaps[i] = creator.get();
                    } catch (OutOfMemoryError error) {
                        CoroutineResults.recordError(error);
                        error.printStackTrace();
                        System.gc();
                        finish();
                    } catch (IOException e) {
                        CoroutineResults.recordError(e);
                        e.printStackTrace();
                    }
                }
            }
            return bitmaps;
        }

        @Override
        protected final void onPostExecute(Bitmap[] result) {
            super.onPostExecute(result);
            if (!this.isCancelled()) {
                if (result != null) {
                    for (int i = 0; i < result.length; i++) {
                        // Null slots are skipped, so the added items keep the URL order without
                        // gaps, and nothing is added once the activity is finishing.
                        if (result[i] != null && !ThemeApplyActivity.this.isFinishing()) {
                            try {
                                // 根据布局添加到预览页面
                                View themeItem = View.inflate(ThemeApplyActivity.this, R.layout.activity_theme_apply_detailed_item, null);
                                ImageView previewImage = (ImageView) themeItem.findViewById(R.id.detailed_theme_item_preview);
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
                                // Uses the same sizing as addItemView: width is itemWidth plus 14
                                // dp, and height is itemWidth times 1.7778 plus 40 dp.
                                params.width = ThemeApplyActivity.this.itemWidth + DensityUtils.dip2px(ThemeApplyActivity.this, 14.0F);
                                params.height = (int) ((ThemeApplyActivity.this.itemWidth) * 1.7778) + DensityUtils.dip2px(ThemeApplyActivity.this, 40.0F);
                                previewImage.setLayoutParams(params);
                                previewImage.setImageBitmap(result[i]);
                                ThemeApplyActivity.this.container.addView(themeItem);
                            } catch (Exception e) {
                                // 处理异常
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    ThemeApplyActivity.this.finish();
                    Toast.makeText(context, "Ooops! Time Out,try agian please!", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }
    }

    //------------------生命周期------------------------------------------------------------------------------------------------------------
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // 初始化处理
        if (ScreenInfo.screenHeight == 0) {
            // ScreenInfo is initialised only while screenHeight is still 0, and the preview size
            // computed below depends on it.
            ScreenInfo.init(getApplicationContext());
        }
        FavoriteManager.init();
        super.onCreate(savedInstanceState);

        // 界面布局
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_theme_apply_detailed);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 组件赋值
        RelativeLayout layoutView = (RelativeLayout) this.findViewById(R.id.layoutPreview);
        this.titleView = (TextView) this.findViewById(R.id.detailed_preview_view_title);
        this.container = (LinearLayout) this.findViewById(R.id.detailed_theme_apply_item_view_container);
        this.subtitleView = (TextView) this.findViewById(R.id.detailed_preview_view_meta);
        this.favoriteIcon = (ImageView) this.findViewById(R.id.iv_favorite);
        this.countView = (TextView) this.findViewById(R.id.detailed_preview_favorite_count);
        this.applyButton = (Button) this.findViewById(R.id.detailed_theme_apply);
        this.backButton = this.findViewById(R.id.detailed_preview_close);
        this.themeFrame = (LinearLayout) this.findViewById(R.id.detailed_theme_frame);
        this.previewContainer = (RelativeLayout) this.findViewById(R.id.detailedModuleBackground);
        this.uninstallButton = (ImageView) this.findViewById(R.id.detailed_theme_uninstall_delete);
        this.bitmapCache = new HashMap();
        this.appliedPackages = new ArrayList();
        this.packageManager = this.getPackageManager();

        // 传参获取
        final Intent intent = this.getIntent();
        this.theme = (ThemeInfo) intent.getSerializableExtra("theme_data");
        this.position = intent.getIntExtra("position", 0);
        // theme_data must be present, because theme is used right below without a null check; the
        // colour default applies when the caller passes none.
        this.iconBgColor = intent.getIntExtra("theme_icon_bg_color", -9122305);

        // 主题预览头部
        this.titleView.setText(this.theme.name);
        this.subtitleView.setText(this.theme.name);

        // 系统默认主题 隐藏卸载按钮，否则显示
        this.previewUrls = new String[3];
        // The uninstall button is hidden for the theme bundled in this app, and onClick also
        // ignores a click on it for that package.
        if (!TextUtils.equals(this.getPackageName(), this.theme.packageName)) {
            this.uninstallButton.setVisibility(View.VISIBLE);
        } else {
            this.uninstallButton.setVisibility(View.INVISIBLE);
        }

        // Copies imageUrls[1..3] into previewUrls[0..2], skipping index 0 and empty entries. With
        // 2 URLs only previewUrls[0] is filled, and an empty list gives size()-1 = -1, so nothing
        // is copied.
        for (int i = 0; i < 3 && i < this.theme.imageUrls.size() - 1; ++i) {
            // imageUrls 存放主题的图片 取第一个之后的地址
            if (!TextUtils.isEmpty((CharSequence) this.theme.imageUrls.get(i + 1))) {
                // 赋值给预览主题的轮播图 3个
                this.previewUrls[i] = (String) this.theme.imageUrls.get(i + 1);
            }
        }

        // 从本地读取收藏数
        if (this.theme.themeId != null) {
            // 以主题名为键
            this.likeCount = ThemeApplyHelper.getLikeCount(this, this.theme.onlineLikeCount, this.theme.name);
        } else {
            // 以包名为键
            this.likeCount = ThemeApplyHelper.getLikeCount(this, this.theme.likeCount, this.theme.packageName);
        }
        // 读取收藏状态
        if (this.theme.themeId != null) {
            this.isFavorite = ThemeApplyHelper.isFavorite(this, this.theme.name);
        } else {
            this.isFavorite = ThemeApplyHelper.isFavorite(this, this.theme.packageName);
        }
        // 处理收藏数
        if ((this.theme.themeId == null || this.likeCount - this.theme.onlineLikeCount > 1 || this.likeCount - this.theme.onlineLikeCount < 0) && (this.theme.themeId != null || this.likeCount - this.theme.likeCount > 1 || this.likeCount - this.theme.likeCount < 0)) {
            // Runs when the stored count falls outside [server count, server count + 1], using
            // onlineLikeCount for themes with an id and likeCount otherwise. For example, a server
            // count of 10 keeps a stored 10 or 11 but resets a stored 9 or 12 to 10 and writes it
            // back.
            if (this.theme.themeId != null) {
                this.likeCount = this.theme.onlineLikeCount;
                ThemeApplyHelper.setLikeCount(this, this.theme.onlineLikeCount, this.theme.name);
            } else {
                this.likeCount = this.theme.likeCount;
                ThemeApplyHelper.setLikeCount(this, this.theme.likeCount, this.theme.packageName);
            }
        }
        this.countView.setText("" + this.likeCount);
        // A theme without an id whose local likeCount is negative has its counter hidden.
        if (this.theme.themeId == null && this.theme.likeCount < 0) {
            this.countView.setVisibility(View.GONE);
        } else {
            this.countView.setVisibility(View.VISIBLE);
        }
        // 设置收藏icon
        this.theme.isFavorite = this.isFavorite;
        // The ThemeInfo now carries the stored favorite state, which also travels in the apply
        // broadcast; the heart icon mirrors it.
        this.favoriteIcon.setImageResource(isFavorite ? R.drawable.selected_letter_heart : R.drawable.unselected_letter_heart);
        // 设置收藏点击监听
        this.themeFrame.setOnClickListener(new ThemeFavoriteClickListener(this));


        // 根据屏幕高度计算预览图尺寸
        int itemWidth = ScreenInfo.screenHeight - DensityUtils.dip2px(this, 74.0F);
        // Example: a screen height of 2000 px at density 2.0 with no navigation bar, with 74 dp
        // and 48 dp at 148 and 96 px, gives itemHeight 1756, itemWidth 913 and a preview view of
        // 941 x 1703 px. With a navigation bar, its height is subtracted too.
        if (DensityUtils.hasNavigationBar(this.getWindowManager())) {
            itemWidth -= DensityUtils.dip2px(this, 48.0F);
            itemWidth -= DensityUtils.getNavigationBarHeight(this.getResources());
        } else {
            itemWidth -= DensityUtils.dip2px(this, 48.0F);
        }

        this.itemHeight = itemWidth;
        this.itemWidth = (int) ((double) this.itemHeight * 0.52D);

        try {
            // addItemView must run first because it creates previewImage, which loadPreview writes
            // into; an exception from either is only logged, leaving the screen partly filled.
            this.addItemView();
            this.loadPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.backButton.setOnClickListener(this);
        this.applyButton.setOnClickListener(this);
        this.uninstallButton.setOnClickListener(this);
        /**
         * 设置完成布局之后通知
         */
        this.rootView = (FrameLayout) this.findViewById(android.R.id.content);
        // ThemeApplyRunnable is queued on the root view, and the global layout listener registered
        // here is removed in onDestroy.
        this.rootView.post(new ThemeApplyRunnable(this));
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // 统计进入主题详情
        MobclickThemeReceiver.onEvent(this.getApplicationContext(), "theme_click_theme_to_detail");
    }

    // 添加item预览图到布局
    private void addItemView() {
        // Inflates the first preview item, keeps its ImageView in previewImage and sizes it from
        // itemWidth, so itemWidth must already be set when this runs.
        itemView = View.inflate(this, R.layout.activity_theme_apply_detailed_item, null);
        previewImage = itemView.findViewById(R.id.detailed_theme_item_preview);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
        layoutParams.width = itemWidth + DensityUtils.dip2px(this, 14.0F);
        layoutParams.height = (int) ((double) this.itemWidth * 1.7778D) + DensityUtils.dip2px(this, 40.0F);
        previewImage.setLayoutParams(layoutParams);
        this.container.addView(itemView);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // rootView is set in onCreate; removing the listener stops layout callbacks from reaching
        // a destroyed activity.
        this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    // 全局布局监听
    @Override
    public final void onGlobalLayout() {
        // Called on every layout pass of the window, but works only after refreshState has set
        // layoutReady. It repeats the onCreate size calculation from ScreenInfo and changes only
        // the preview view's size, not its bitmap.
        if (!this.layoutReady) {
            return;
        }
        if (this.previewImage != null) {
            int w = ScreenInfo.screenHeight;
            w -= DensityUtils.dip2px(this, 74.0F);
            if (DensityUtils.hasNavigationBar(this.getWindowManager())) {
                w -= DensityUtils.dip2px(this, 48.0F);
                w -= DensityUtils.getNavigationBarHeight(this.getResources());
            } else {
                w -= DensityUtils.dip2px(this, 48.0F);
            }
            this.itemHeight = w;
            this.itemWidth = (int) ((double) this.itemHeight * 0.52D);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.previewImage.getLayoutParams();
            params.width = this.itemWidth + DensityUtils.dip2px(this, 14.0F);
            params.height = (int) ((double) this.itemWidth * 1.7778D) + DensityUtils.dip2px(this, 40.0F);
            this.previewImage.setLayoutParams(params);
        }
        // Once per refreshState: the new layout params bring another layout, which must not size again.
        this.layoutReady = false;
    }

    // 点击监听
    @Override
    public void onClick(View view) {
        // 退出
        if (view.getId() == R.id.detailed_preview_close) {
            finish();
            return;
        }
        // 卸载主题
        if (view.getId() == R.id.detailed_theme_uninstall_delete) {
            // The broadcast is limited to this app's package, and the activity finishes right
            // after sending without waiting for the removal.
            String themePackageName = this.theme.packageName;
            String themeFilePath = this.theme.name;
            if (TextUtils.equals(getPackageName(), themePackageName)) {
                return;
            }
            Intent uninstallIntent = new Intent("uninstall_theme");
            uninstallIntent.putExtra("uninstall_position", this.position);
            uninstallIntent.putExtra("uninstall_pkg", themePackageName);
            uninstallIntent.putExtra("uninstall_name", themeFilePath);
            uninstallIntent.setPackage(getPackageName());
            sendBroadcast(uninstallIntent);
            finish();
            return;
        }
        // 应用点击
        if (view.getId() == R.id.detailed_theme_apply) {
            final int pos = this.position;
            // 点击已应用的主题，提示一下
            if (this.theme.applied) {
                Toast.makeText(this, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
                return;
            }
            // 统计点击应用主题
            MobclickThemeReceiver.onEvent(this, "theme_mine_click_apply_theme");
            this.progressDialog = new ProgressDialog(this);  // 初始化 ProgressDialog
            this.progressDialog.setMessage(this.getString(R.string.progress_dialog_message));  // 设置提示文字
            this.progressDialog.show();  // 显示对话框
            // Online themes are applied here: the choice is saved and an in-app ACTION_APPLY_THEME
            // broadcast carries theme_data and the position. Then wallpaper.jpg is looked for
            // under ThemeStorage.themeDir and then under .ThemePlay on external storage, with the
            // trimmed theme name as the folder.
            if (this.theme.isOnline) {
                // 设置主题
                ThemeApplyHelper.setThemePackage(this, this.theme.packageName);
                ThemeApplyHelper.setThemeName(this, this.theme.name);
                this.theme.applied = true;
                String themeFilePath = this.theme.name;
                Intent applyIntent = new Intent(this.getPackageName() + ".ACTION_APPLY_THEME");
                applyIntent.putExtra("EXTRA_THEME_FILE_NAME", themeFilePath);
                applyIntent.putExtra("EXTRA_THEME_PKG", this.theme.packageName);
                applyIntent.putExtra("EXTRA_THEME_NAME", this.theme.name);
                applyIntent.putExtra("theme_data", this.theme);
                applyIntent.putExtra("position", pos);
                applyIntent.setPackage(this.getPackageName());
                this.sendBroadcast(applyIntent);
                String wallPath2 = this.theme.name.trim();
                String fullPath = ThemeStorage.themeDir + wallPath2 + "/wallpaper.jpg";
                if (ThemeStorage.fileExists(fullPath)) {
                    // 在后台线程设置壁纸
                    ThreadUtil.execute(new WallpaperFromFileTask(this, fullPath), new ThemeApplyCallback(this));
                    return;
                }
                try {
                    fullPath = Environment.getExternalStorageDirectory() + "/.ThemePlay/" + wallPath2 + "/wallpaper.jpg";
                    if (ThemeStorage.fileExists(fullPath)) {
                        ThreadUtil.execute(new WallpaperFromFileTask(this, fullPath), new ThemeApplyCallback(this));
                        return;
                    }
                } catch (Exception ignored) {
                }
                // With no wallpaper file in either place, the theme stays applied and the dialog
                // closes with the success toast.
                dismissProgressAndToast();
                return;
            }
            // Local themes are handed to ThemeApplyRetryTask after 100 ms on the window's handler,
            // with the dialog still showing.
            this.getWindow().getDecorView().getHandler().postDelayed(new ThemeApplyRetryTask(this, pos), 100L);
        }
    }

    // 布局完成后，下一次全局布局时按屏幕尺寸重新计算预览图
    static void refreshState(ThemeApplyActivity activity) {
        // Sets the one-shot resize flag and forces a layout pass, so onGlobalLayout runs and
        // clears the flag.
        activity.layoutReady = true;
        activity.rootView.requestLayout();
    }

    // 消失dialog
    final void dismissProgressAndToast() {
        // The toast appears only when a dialog exists, which happens only after an apply click.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            Toast.makeText(this, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
        }
    }
    // 从主题包中设置壁纸
    protected final boolean applyWallpaperFromPackage(String str) {
        try {
            // The theme package names its wallpaper indirectly, through a string resource
            // theme_wallpaper that holds the drawable's name. Returns true only when that drawable
            // exists and busy is false; a missing package, a missing resource or any exception
            // gives false.
            Resources resources = this.createPackageContext(str, Context.CONTEXT_IGNORE_SECURITY).getResources();
            int wallpaperId = resources.getIdentifier("theme_wallpaper", "string", str);
            if (wallpaperId > 0) {
                int wallpaperDrawableId = resources.getIdentifier( resources.getString(wallpaperId), "drawable", str);
                if (wallpaperDrawableId > 0 && !busy) {
                    DensityUtils.applyWallpaper(this, resources, wallpaperDrawableId);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
