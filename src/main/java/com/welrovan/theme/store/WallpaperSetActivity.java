/*
 * Shows one wallpaper, taken either from a local image Uri in the intent data or from a store item
 * passed as a serialized extra, and lets the user pan it with a slide button, open a cropper, and
 * set it as home, lock or both wallpapers on a background task. The image is decoded at a reduced
 * sample size into cachedBitmap; a crop result can replace it, and onDestroy recycles it. Prime
 * wallpapers are gated for users without prime status: a dialog plays a reward ad, and the reward
 * sets the rewarded flag and runs or queues the gated action. After a successful set, the source
 * image is stored in the shared wallpaper folder, where onCreate looks for it on later visits.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.ads.config.AdListenerAdapter;
import com.ads.config.AdSlot;
import com.ads.config.AdStats;
import app.ui.action.LoadingDialog;
import app.ui.action.PrimeRateHost;
import com.welrovan.theme.store.progress.CircleProgressBar;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.umeng.analytics.MobclickAgent;
import image.loader.ImageLoader;
import util.DensityUtils;
import util.FavoriteManager;
import utils.XiaomiUriUtils;
import text.StringUtils;
import helper.EventLogger;
import bean.WallpaperBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 壁纸二次编辑逻辑
 */
public class WallpaperSetActivity extends Activity implements SlideButton.SlideListener,
        ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener,
        TransformSetImageView.TransformListener {
    /**
     * Set only when the activity was opened with a data Uri, meaning a locally picked image; it
     * also decides which analytics event and which caching path the set task uses.
     */
    private Uri wallpaperUri;
    private FrameLayout contentFrame;
    private TransformSetImageView transformImageView;
    /**
     * The decoded image currently on screen; this activity owns it and recycles it in onDestroy,
     * and a successful crop replaces it.
     */
    private Bitmap cachedBitmap = null;
    /**
     * 从Uri解析出的壁纸文件路径
     */
    private String wallpaperPath;
    private SlideButton slideButton;

    /**
     * 是否为付费(Prime)壁纸
     */
    private boolean isPrime;
    /**
     * 壁纸数据
     */
    private WallpaperBean wallpaperData;
    private CircleProgressBar progressBar;
    /**
     * Created on the UI thread in onCreate, so the background set task can post its result codes
     * to it and show toasts on the main thread.
     */
    private WallpaperHandler handler;
    private ImageView thumbnailView;
    private ImageView previewView;
    private View previewContainer;
    /**
     * When true, leaving through the back key or the back button reopens the store's wallpaper tab
     * before finishing.
     */
    private boolean backToStore;

    /**
     * Set by the reward ad's reward callback; once true, the crop and set buttons skip the reward
     * gate for the rest of this activity's life.
     */
    private boolean rewarded;
    /**
     * flag for launching the cropper after a reward ad
     */
    private boolean pendingCrop = false;

    public static final int DEFAULT_INDEX = 0;
    private DisplayMetrics displayMetrics;

    /**
     * Target codes passed to WallpaperUtils.realSetWallpaper; the combined code is never passed
     * through, but is split into one home call and one lock call.
     */
    private static final int SET_WALLPAPER_FROM_HOME = 1;
    private static final int SET_WALLPAPER_FROM_LOCK_SCREEN = 2;
    private static final int SET_WALLPAPER_FROM_HOME_AND_LOCK_SCREEN = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are applied in layers by API level: translucent bars first, then a
        // fullscreen layout, then on newer levels the translucent flags are cleared again in
        // favour of transparent bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(option);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // make app draw with transparent statusBar
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            window.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        }
        // Runs after the newer-level block on purpose, so that on this one device model the
        // translucent bar flags cleared above are added back.
        if (Build.MODEL.equals("HUAWEI TAG-AL00")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //透明状态栏
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //透明导航栏
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }

        setContentView(R.layout.wallpaper_setting);
        // Portrait is forced because the decode limits below and the crop size used when setting
        // are both built from the portrait width and height.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WallpaperManager.getInstance(this);
        //矩阵裁剪的控件
        transformImageView = (TransformSetImageView) findViewById(R.id.content);
        //返回按钮
        ImageView btnBack = (ImageView) findViewById(R.id.btnback);
        //裁剪壁纸按钮
        ImageView btnCropWallpaper = (ImageView) findViewById(R.id.btn_crop_wallpaper);
        progressBar = (CircleProgressBar) findViewById(R.id.progressbar);
        slideButton = (SlideButton) findViewById(R.id.slideButton);
        thumbnailView = (ImageView) findViewById(R.id.imageview_thumbnail);
        previewView = (ImageView) findViewById(R.id.imageview_preview);
        previewContainer = findViewById(R.id.linearlayout_crop);
        handler = new WallpaperHandler();
        // The two sources are read independently; a caller may pass a Uri, a WallpaperBean, or
        // both, and each branch below loads its own image.
        wallpaperUri = getIntent().getData();
        Intent intent = getIntent();
        wallpaperData = (WallpaperBean) intent
                .getSerializableExtra("wallpaper_data");
        isPrime = intent.getBooleanExtra("isPrimeWallpaper", false);
        //是否要返回商店
        backToStore = getIntent().getBooleanExtra("back_to_store", false);
        displayMetrics = getResources().getDisplayMetrics();
        if (wallpaperUri != null) {
            try {
                // A local file needs no download, so any visible progress indicator is hidden
                // before decoding.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // The file path is resolved with a brand-specific helper when Build.BRAND matches
                // the checked string, and with the general helper otherwise.
                if (TextUtils.equals("Xiaomi", Build.BRAND)) {
                    wallpaperPath = XiaomiUriUtils.getPathFromUri(WallpaperSetActivity.this, wallpaperUri);
                } else {
                    wallpaperPath = FavoriteManager.getPathFromUri(
                            WallpaperSetActivity.this, wallpaperUri);
                }
                //获取本地图片的宽高
                Options opts = new Options();
                // First pass reads only the image bounds, so the full pixel data is not loaded
                // before the sample size is known.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(wallpaperPath, opts);
                int width = opts.outWidth;
                int height = opts.outHeight;
                // The width limit is twice the screen width because the wallpaper is panned across
                // home pages; the height limit is one screen height.
                int maxWidth = displayMetrics.widthPixels * 2;
                int maxHeight = displayMetrics.heightPixels;
                // 计算缩放比
                int sample = 1;
                // Integer division floors each ratio. For a 1080x1920 screen the limits are
                // 2160x1920: a 4320x3840 image gives ratios 2 and 2, so sample 2; a 2500x1000
                // image gives 1 and 0, so sample stays 1.
                if (width > maxWidth || height > maxHeight) {
                    int widthRatio = width / maxWidth;
                    int heightRatio = height / maxHeight;
                    sample = Math.max(widthRatio, heightRatio);
                }
                opts.inSampleSize = sample;
                opts.inJustDecodeBounds = false;
                cachedBitmap = BitmapFactory.decodeFile(wallpaperPath, opts);
                transformImageView.setImageBitmap(cachedBitmap);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                System.gc();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }

        // For store items, a JPEG saved earlier under the item's name in the wallpaper folder is
        // reused first, which is the file saveWallpaperImage writes after a set.
        if (wallpaperData != null) {
            File folder = new File(FavoriteManager.wallpaperDir);
            if (!folder.exists()) {
                folder.mkdir();
            }
            File wallpaperImg = new File(folder, wallpaperData.name + ".jpg");
            if (wallpaperImg.exists()) {
                Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(wallpaperImg.getPath(), opts);
                int width = opts.outWidth;
                int height = opts.outHeight;
                int maxWidth = displayMetrics.widthPixels * 2;
                int maxHeight = displayMetrics.heightPixels;
                // 计算缩放比
                int sample = 1;
                if (width > maxWidth || height > maxHeight) {
                    int widthRatio = width / maxWidth;
                    int heightRatio = height / maxHeight;
                    sample = Math.max(widthRatio, heightRatio);
                }
                opts.inSampleSize = sample;
                opts.inJustDecodeBounds = false;
                cachedBitmap = BitmapFactory.decodeFile(wallpaperImg.getPath(),
                        opts);
            }
            // When no local copy could be decoded, the thumbnail is shown first and the full image
            // is then loaded from the item's url while the progress bar is visible.
            if (cachedBitmap != null) {
                transformImageView.setImageBitmap(cachedBitmap);
                progressBar.setVisibility(View.GONE);
            } else {
                /*先显示进度条*/
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(wallpaperData.WallpaperThumbUri)) {
                    ImageLoader.getPicasso(this)
                            .load(wallpaperData.WallpaperThumbUri)
                            .into(transformImageView, null);
                }
                ImageLoader.load(
                        getApplicationContext(),
                        Uri.parse(wallpaperData.url)
                                .toString(), transformImageView, progressBar);
            }
        }

        Button btnSetWallpaper = findViewById(R.id.btnsetwallpaper);
        btnSetWallpaper.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnCropWallpaper.setOnClickListener(this);
        // The thumbnail button only makes sense when the store has a preview bitmap to enlarge, so
        // it is hidden otherwise.
        if (SimpleStoreActivity.getPreviewBitmap() == null) {
            thumbnailView.setVisibility(View.GONE);
        }
        previewView.setOnClickListener(this);
        thumbnailView.setOnClickListener(this);
        transformImageView.setTransformListener(this);
        slideButton.setOnSlideListener(this);
        contentFrame = (FrameLayout) findViewById(android.R.id.content);
        contentFrame.post(new Runnable() {

            @Override
            public void run() {
            }
        });
        contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Called with no callback, this shows the reward dialog on entry for a gated wallpaper, or
        // opens the prime screen when no reward slot is available; for users who are not gated it
        // does nothing.
        gateWithPrimeReward(null);
    }

    /**
     * 跳壁纸裁剪
     */
    private void launchCropper() {
        WallpaperBean bean = wallpaperData;
        Uri uri = wallpaperUri;
        // A store item is preferred over the Uri when both are present; only_crop is passed to the
        // cropper, and the result comes back to onActivityResult under request code 1000.
        Intent launchIntent = new Intent(this, WallpaperCropperActivity.class);
        if (bean != null) {
            launchIntent.putExtra("wallpaper_data", bean);
        } else if (uri != null) {
            launchIntent.setData(uri);
        }
        launchIntent.putExtra("only_crop", true);
        startActivityForResult(launchIntent, 1000);

    }

    /**
     * 进入到当前Activity
     *
     * @param activity 启动该Activity的Context
     * @param wallpaperBean 壁纸数据
     */
    public static void start(Context activity,
                             WallpaperBean wallpaperBean) {
        // The context must be an Activity, because it is cast to start this screen for a result
        // with request code 1, and wallpaperBean must not be null since its prime flag is read
        // here.
        Intent intent = new Intent(activity, WallpaperSetActivity.class);
        intent.putExtra("wallpaper_data",
                wallpaperBean);
        intent.putExtra("isPrimeWallpaper", wallpaperBean.isPrime);
        ((Activity) activity).startActivityForResult(intent, 1);
    }

    @Override
    public void onSlideAlpha(float alpha) {
        // Passes the slide amount back to the button so its appearance follows the drag.
        slideButton.setFraction(alpha);
    }

    @Override
    public void onSlideProgress(int progress) {
        if (transformImageView != null) {
            // The knob position is turned into a pan fraction, for example a knob at 150 with
            // maxKnobX 300 scrolls the image to 0.5.
            transformImageView.scrollToFraction(progress
                    * 1.0f / slideButton.maxKnobX);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the layout listener registered in onCreate.
        contentFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        try {
            // The cropped result file in the cache directory is deleted so a later visit cannot
            // pick up a stale crop.
            File file = new File(getCacheDir() + File.separator + WALLPAPER_CACHE_NAME);
            if (file.exists()) file.delete();
        } catch (Exception ex) {/* */}
        EventLogger.onActivityDestroyed(this);
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //看完奖励广告返回后执行裁剪
        if (pendingCrop) {
            launchCropper();
        }
        pendingCrop = false;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onGlobalLayout() {
    }

    // 裁剪结果的缓存文件名
    private static final String WALLPAPER_CACHE_NAME = "temp_wallpaper.png";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                // On success the result is read from the shared cache file rather than from the
                // returned Intent, and replaces the image on screen.
                String cache = getCacheDir() + File.separator + WALLPAPER_CACHE_NAME;
                cachedBitmap = BitmapFactory.decodeFile(cache);
                if (cachedBitmap != null) {
                    transformImageView.setImageBitmap(cachedBitmap);
                    // Images taller than 1.3 times their width hide the slide button; for example
                    // 1000x1400 gives 1300 < 1400, so it is hidden, while 1000x1200 keeps it
                    // visible.
                    if (cachedBitmap.getWidth() * 1.3 < cachedBitmap.getHeight()) {
                        slideButton.setVisibility(View.GONE);
                    } else {
                        slideButton.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // When no Intent is returned, the superclass call is skipped.
            if (data == null) return;
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (backToStore) {
            // Reopens the store's wallpaper tab before the default back handling finishes this
            // activity.
            KKStoreTabHostActivity.launch(getApplicationContext(), "WALLPAPER", 0, false);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        final RewardCallback callback;
        switch (v.getId()) {
            case R.id.btn_crop_wallpaper:
                // Cropping is gated only when the user lacks prime status, the wallpaper is prime
                // and no reward has been earned; otherwise the cropper opens at once.
                if (!KKStoreTabHostActivity.isPrimeUser(getApplicationContext()) && isPrime && !rewarded) {
                    callback = new RewardCallback() {
                        @Override
                        public void onComplete() {
                            // Only a flag is set, because the reward arrives while the ad is
                            // showing; onResume launches the cropper afterwards.
                            pendingCrop = true;
                        }
                    };
                } else {
                    launchCropper();
                    return;
                }
                break;
            case R.id.btnback:
                // While the enlarged preview is shown, back closes it and restores the crop
                // controls instead of leaving.
                if (previewView.getVisibility() == View.VISIBLE) {
                    previewView.setVisibility(View.GONE);
                    previewContainer.setVisibility(View.VISIBLE);
                } else {
                    if (backToStore) {
                        KKStoreTabHostActivity.launch(getApplicationContext(), "WALLPAPER", 0, false);
                    }
                    finish();
                }
                return;
            case R.id.btnsetwallpaper:
                // This check omits the user's prime status, but the gate itself runs the callback
                // at once for prime users, so they still set without an ad.
                if (isPrime && !rewarded) {
                    callback = new RewardCallback() {
                        @Override
                        public void onComplete() {
                            setWallpaper();
                        }
                    };
                } else {
                    setWallpaper();
                    return;
                }
                break;
            case R.id.imageview_thumbnail:
                // Enlarges the store's preview bitmap and hides the crop controls; the preview
                // itself is closed by tapping it or pressing back.
                Bitmap bitmap = SimpleStoreActivity.getPreviewBitmap();
                previewView.setImageBitmap(bitmap);
                previewView.setVisibility(View.VISIBLE);
                previewContainer.setVisibility(View.GONE);
                return;
            case R.id.imageview_preview:
                previewView.setVisibility(View.GONE);
                previewContainer.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
        // Reached only from the two gated cases, which leave the switch by break with a callback
        // assigned; every other case returns earlier.
        gateWithPrimeReward(callback);
    }

    interface RewardCallback {
        void onComplete();
    }

    private void gateWithPrimeReward(final RewardCallback callback) {
        // No gate applies to prime users or to free wallpapers, and the callback, when one is
        // given, runs immediately.
        if (KKStoreTabHostActivity.isPrimeUser(getApplicationContext()) || !isPrime) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        final Application application = getApplication();
        // When the application cannot show reward ads, the action is allowed without one.
        if (!(application instanceof PrimeRateHost)) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        // With a reward slot available, a dialog is shown whose positive button plays the ad;
        // without one, the prime screen is opened by its action name inside this package.
        AdSlot adSlot = AdStats.getInstance(this).getRewardAdSlot(this, true);
        if (adSlot != null) {
            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.initView();
            dialog.setOnPositiveClickListener(new RewardHandler(callback, adSlot, dialog));
            dialog.show();
        } else {
            Intent primeIntent = new Intent("com.welrovan.PrimeActivity");
            primeIntent.setPackage(getPackageName());
            // NEW_TASK is set on the Intent; a failure to start the prime screen is only logged,
            // and nothing else happens.
            primeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(primeIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The reward dialog's button: it shows the reward ad, whose reward runs the gated action.
     */
    final class RewardHandler implements View.OnClickListener {
        /**
         * May be null when the gate was raised from onCreate, so that the reward only sets the
         * rewarded flag.
         */
        final RewardCallback callback;
        private final AdSlot adSlot;
        private final LoadingDialog dialog;

        RewardHandler(RewardCallback callback, AdSlot adSlot, LoadingDialog dialog) {
            this.callback = callback;
            this.adSlot = adSlot;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            ((PrimeRateHost) getApplication()).showRewardAd(
                    WallpaperSetActivity.this,
                    adSlot,
                    new CallbackHolder());
        }

        final class CallbackHolder extends AdListenerAdapter {
            /**
             * Lets code holding this listener reach the enclosing handler and, through it, its
             * callback.
             */
            final RewardHandler outer = RewardHandler.this;

            @Override
            public void onAdReward() {
                // The flag is set before switching threads, so taps made after the reward skip the
                // gate even before the posted runnable runs.
                rewarded = true;
                runOnUiThread(new WallpaperSetCallbackRunnable(this));
            }

            @Override
            public void onAdShow() {
                // The loading dialog is dismissed once the ad is actually on screen.
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        }
    }

    final class WallpaperHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // 1001 is posted by the set task on failure: the progress overlay is hidden and a
            // failure toast is shown.
            if (msg.what == 1001) {
                //不能加载图片，设置壁纸失败，不显示进度条。
                findViewById(R.id.framelayout_progressbar).setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), R.string.setwallpaperfaild,
                        Toast.LENGTH_SHORT)
                        .show();
            }
            // 1002 is posted right after the wallpaper is applied and before the file is cached,
            // so the success toast can appear while the task is still running.
            if (msg.what == 1002) {
                Toast.makeText(getApplicationContext(), R.string.set_wallpaper_success, Toast.LENGTH_LONG).show();
            }
            super.handleMessage(msg);
        }

    }

    /**
     * 选择设置目标(桌面/锁屏/两者)后，异步设置壁纸
     */
    private void setWallpaper() {
        // Devices that support a separate lock wallpaper get a choice dialog; all others always
        // set the home wallpaper.
        if (DensityUtils.supportsLockWallpaper()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle(R.string.customwallpaper)
                    .setItems(R.array.customaryoption, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int target;
                            // List position 0 is home and 1 is lock; any other position means
                            // both.
                            switch (which) {
                                case 0:
                                    target = SET_WALLPAPER_FROM_HOME;
                                    break;
                                case 1:
                                    target = SET_WALLPAPER_FROM_LOCK_SCREEN;
                                    break;
                                default:
                                    target = SET_WALLPAPER_FROM_HOME_AND_LOCK_SCREEN;
                            }
                            // The thread-pool executor lets this task run alongside other
                            // AsyncTasks instead of waiting in the default serial queue.
                            new SetWallpaperTask(WallpaperSetActivity.this, target).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }).show();
        } else {
            new SetWallpaperTask(WallpaperSetActivity.this, SET_WALLPAPER_FROM_HOME).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    final class SetWallpaperTask extends AsyncTask<Void, Void, Boolean> {

        public Context context;
        /**
         * Filled in onPreExecute on the UI thread from the image view's drawable, then read in
         * doInBackground.
         */
        Bitmap bitmap = null;

        public int target;

        /**
         * @param target  值为 SET_WALLPAPER_FROM_HOME,
         *                SET_WALLPAPER_FROM_LOCK_SCREEN,
         *                SET_WALLPAPER_FROM_HOME_AND_LOCK_SCREEN
         */
        public SetWallpaperTask(Context context, int target) {
            this.context = context;
            this.target = target;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The progress overlay is hidden whatever the result, so failures do not leave it
            // spinning.
            findViewById(R.id.framelayout_progressbar).setVisibility(View.INVISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                //因为壁纸帖会平铺，所以最大比例是屏幕宽度的2倍。
                PointF sizeF = new PointF(2 * displayMetrics.widthPixels, displayMetrics.heightPixels);
                // The bitmap is cropped to twice the screen width by one screen height, for
                // example 2160x1920 on a 1080x1920 screen, and the same size is passed on when
                // setting.
                Bitmap resultBitmap = WallpaperUtils.cropWallpaperBitmap(bitmap, sizeF, null);
                WallpaperUtils.saveSuggestWallpaperDimension(WallpaperSetActivity.this);
                // The combined target is applied as two separate calls, home first and then lock,
                // using the same cropped bitmap.
                if (target == SET_WALLPAPER_FROM_HOME_AND_LOCK_SCREEN) {
                    WallpaperUtils.realSetWallpaper(WallpaperSetActivity.this, resultBitmap, sizeF, SET_WALLPAPER_FROM_HOME);
                    WallpaperUtils.realSetWallpaper(WallpaperSetActivity.this, resultBitmap, sizeF, SET_WALLPAPER_FROM_LOCK_SCREEN);
                } else {
                    WallpaperUtils.realSetWallpaper(WallpaperSetActivity.this, resultBitmap, sizeF, target);
                }
                if (handler != null) {
                    handler.sendEmptyMessage(1002);
                }
                // A local image is copied from its Uri, while a store image is saved from the
                // cropped bitmap, so later visits find the JPEG that onCreate checks.
                if (wallpaperUri != null) {
                    //本地选择的壁纸
                    cacheWallpaperFile(WallpaperSetActivity.this, wallpaperUri);
                } else if (wallpaperData != null) {
                    //商店中的壁纸
                    saveWallpaperImage(resultBitmap, wallpaperData.name);
                }
                return true;
            } catch (OutOfMemoryError error) {
                System.gc();
                error.printStackTrace();
                handler.sendEmptyMessage(1001);
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(1001);
                return false;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.framelayout_progressbar).setVisibility(View.VISIBLE);
            Context appContext;
            String eventSetWallpaper;
            // Both branches use the application context; only the analytics event differs,
            // depending on whether the image came from a local Uri or the store.
            if (wallpaperUri == null) {
                appContext = getApplicationContext();
                eventSetWallpaper = "theme_wallpaper_click_set_wallpaper";
            } else {
                appContext = getApplicationContext();
                eventSetWallpaper = "theme_mine_click_set_wallpaper";
            }
            MobclickThemeReceiver.onEvent(appContext, eventSetWallpaper);
            try {
                // The drawable is read here, on the UI thread; if it is not a BitmapDrawable the
                // error is logged and bitmap stays null.
                bitmap = ((BitmapDrawable) transformImageView.getDrawable()).getBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存壁纸为 .jpg，并另存一份 .png
     */
    public static void saveWallpaperImage(Bitmap wallpaperBitmap, String wallpaperName) throws IOException {
        // The folder is created with mkdir, so its parent directories must already exist.
        File folder = new File(FavoriteManager.wallpaperDir);
        if (!folder.exists()) {
            folder.mkdir();
        }
        String wallpaperFilename = StringUtils.concat(wallpaperName, ".jpg");
        File wallpaperImagefile = new File(folder, wallpaperFilename);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(wallpaperImagefile);
            // Written as JPEG at quality 100 under the wallpaper name, which is the file onCreate
            // looks for; errors while writing are only logged.
            wallpaperBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    fOut);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch(Exception e){
            e.printStackTrace();
        }
        finally {
            if (fOut != null) {
                fOut.flush();
                fOut.close();
            }
        }
        // The saved JPEG is decoded again from disk and stored a second time as a PNG through
        // FavoriteManager.
        Bitmap savedBitmap = FavoriteManager.decodeBitmap(wallpaperImagefile
                .getPath());
        FavoriteManager.saveBitmap(savedBitmap, wallpaperName + ".png",
                true);
    }

    /**
     * Copy the picked wallpaper into the wallpaper folder and save a '.png' copy of it.
     */
    public static void cacheWallpaperFile(Activity activity, Uri wallpaperUri) {
        // Returns quietly when there is no Uri or when no file path can be resolved from it.
        if (wallpaperUri == null) {
            return;
        }
        String wallpaperPath;
        if (TextUtils.equals("Xiaomi", Build.BRAND)) {
            wallpaperPath = XiaomiUriUtils.getPathFromUri(activity, wallpaperUri);
        } else {
            wallpaperPath = FavoriteManager.getPathFromUri(activity, wallpaperUri);
        }

        if (wallpaperPath == null) {
            return;
        }
        // For a path such as "/storage/pics/sea.jpg", wallpaperName becomes "sea" and
        // wallpaperFormat becomes "/sea.jpg", which is appended directly to the wallpaper folder
        // path.
        int pos = wallpaperPath.lastIndexOf("/");
        //去掉 附件类型.
        String wallpaperName = wallpaperPath.substring(pos + 1, wallpaperPath.lastIndexOf("."));
        //文件名，带前面的"/"
        String wallpaperFormat = wallpaperPath.substring(pos);
        InputStream in = null;
        OutputStream out = null;
        File wallpaperFile = new File(FavoriteManager.wallpaperDir + wallpaperFormat);
        //若是壁纸图片已经存在，图片则不再缓存。
        if (wallpaperFile.exists()) {
            return;
        }
        //从文件路径读出的图片
        Bitmap wallpaperBitmap = FavoriteManager.decodeBitmap(wallpaperPath);
        //从URI打开的InputStream
        Pair<InputStream, HttpURLConnection> pair = FavoriteManager.openStream(
                activity, wallpaperUri);
        in = pair.first;
        try {
            File wallpaperSdcardFile = new File(FavoriteManager.wallpaperDir
                    + wallpaperFormat);
            if (!wallpaperSdcardFile.exists()) {
                out = new FileOutputStream(wallpaperSdcardFile);
                byte[] buffer = new byte[2048];
                int len = 0;
                // Bytes are copied in 2048-byte chunks until read returns zero or less; copy
                // errors are logged, and both streams are closed in finally.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            EventLogger.closeOutputStream(out);
            EventLogger.closeInputStream(in);
        }
        // When the Uri was opened over HTTP, the connection is released after the streams are
        // closed.
        HttpURLConnection conn =  pair.second;
        if (conn != null) {
            conn.disconnect();
        }
        // The PNG is saved even if the byte copy above failed, because it uses the bitmap decoded
        // earlier from the path.
        FavoriteManager.saveBitmap(wallpaperBitmap, wallpaperName + ".png",
                false);
    }

}
