/*
 * Loads images by URL through one shared Picasso instance and reports download progress either to
 * a progress bar or to a caller's ImageCallback. getPicasso builds that instance lazily over an
 * OkHttp client with a disk cache sized from the cache partition, and its downloader wraps every
 * response body so the bytes read drive ProgressSource. The static maps tie each url to its bar,
 * its callback and its last progress value, and ProgressSource, ProgressUpdater and ProgressTarget
 * read and update them. In progressValues, 0 to 100 is download progress and 101 means the bitmap
 * has been delivered.
 */
package image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.StatFs;
import android.widget.ProgressBar;

import com.welrovan.theme.store.R;
import com.welrovan.theme.store.TransformSetImageView;
import com.welrovan.theme.store.progress.CircleProgressBar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.util.WeakHashMap;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Static-only helper: all state lives in the static fields below and is shared by every load.
 */
public final class ImageLoader {


    //imagetarget和progressbar一一对应 --》 其中target的role就是加载图片
    public static void load(Context context, String url, TransformSetImageView imageView, CircleProgressBar progressBar) {

        // Binds one image view and its progress bar to a url and starts the Picasso load. The
        // bar's tag and the progressBars entry are how ProgressSource and ProgressUpdater find and
        // check the bar while bytes arrive.
        Thread.currentThread().getName();
        // A no-op listener is installed when none is set, so the progress interceptor built in
        // getPicasso has a non-null listener, which ProgressSource needs before it reports
        // anything.
        if (listener == null && listener == null) {
            listener = new NullProgressListener();
        }

        if (picasso == null) {
            getPicasso(context);
        }
        //1、记录progressBar与当前的网络请求url配置,生成slot

        //progressBar使用SetTag -- 设置一个URL来标识加载的图片的url,一个progressBar一个Tag
        progressBar.setTag(R.id.transform_id, url);

        // Cached progress decides how the bar starts: a first request stores 0, a value below 100
        // (say 60, from an earlier load of the same url) is shown at once, and 100 or 101 leaves
        // the bar as it is.
        if(progressValues.get(url) == null){
			progressValues.put(url,0);
        }else{
            if(progressValues.get(url) >= 100){
            }else{
                progressBar.setProgress(progressValues.get(url));
            }
        }
        // Replaces any bar registered earlier for the same url, so only the latest bar gets byte
        // progress.
        progressBars.put(url, progressBar);
        //2、建立网络请求地址与图片的桥梁 --》加载图片的时候使用图片对应的ImageTarget（）
        ProgressTarget imageTarget = new ProgressTarget(imageView, url, progressBar);
        // The view's tag keeps the target strongly reachable for as long as the view holds it,
        // which a weakly held Picasso target needs.
        imageView.setTag(imageTarget);
        try {
            // Exceptions from starting the load are printed and dropped, and the bar stays
            // registered and tagged.
            picasso.load(url).into(imageTarget);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same flow as load but reports to an ImageCallback: onPrepareLoad, then onProgress from the
     * reading thread, then either onBitmapLoaded followed by onProgress(100), or onBitmapFailed.
     */
    public static void loadWithCallback(Context context,
                                        String url, ImageCallback callback) {


        if (ImageLoader.listener == null && ImageLoader.listener == null) {
            ImageLoader.listener = new NullProgressListener();
        }

        if (picasso == null) {
            getPicasso(context);
        }

        // Same rule as in load: for a url cached below 100, the callback first hears that value.
        if(progressValues.get(url) == null){
           progressValues.put(url,0);
        }else{
            if(progressValues.get(url) >= 100){
            }else{
                callback.onProgress(progressValues.get(url));
            }
        }

        // ProgressSource looks the callback up here by url on each read.
        callbacks.put(url, callback);
        //回调对象  --》 根据target加载加载得到的各种状态进行回调
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
                // Marks the url as delivered with 101, above any download value, so a later
                // ProgressUpdater for it hides rather than shows a bar.
                Thread.currentThread().getName();
                //加载到图片
                //此处的修改进度进行的是 进度的缓存
                progressValues.put(url,101);
                if (callback != null){
                    callback.onBitmapLoaded(bitmap);
                    callback.onProgress(100);
                }
                //加载到图片之后进行此缓存中url所代表的progressBar对象的消除
                progressBars.remove(url);
                pendingTargets.remove(this);
            }

            @Override
            public void onPrepareLoad(android.graphics.drawable.Drawable placeholder) {
                if (callback != null){
                    callback.onPrepareLoad();
                }
            }

            // Failure clears the bar and the pending target, and leaves the url's cached progress
            // value as it was.
            @Override
            public void onBitmapFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                //2:拿不到图片的时候取消url对应的progressBar
                progressBars.remove(url);
                pendingTargets.remove(this);
                if (callback != null){
                    callback.onBitmapFailed();
                }

            }
        };

        // Picasso holds a Target only weakly, so it is kept here until the load ends.
        pendingTargets.add(target);
        try {
            picasso.load(url).into(target);
        } catch (Exception e) {
            // A load that cannot start ends the way a failed load does: the target is released and
            // the callback hears onBitmapFailed.
            e.printStackTrace();
            pendingTargets.remove(target);
            if (callback != null){
                callback.onBitmapFailed();
            }
        }
    }

    /**
     * Shared instance created by getPicasso; it is public, so it can be read directly once built.
     */
    public static Picasso picasso;
    private static OkHttpDownloader.ProgressListener listener;

    /**
     * Builds the client chain once: an OkHttp client with a disk cache under the app cache dir and
     * NoCacheInterceptor, then OkHttpDownloader adds ProgressInterceptor to a copy of it, and
     * Picasso uses that downloader.
     */
    public static Picasso getPicasso(
            final Context context) {
        //考虑是否要加上双重校验锁来防止多线程
        if (picasso == null) {
            // The application context is used so the shared instance does not hold the caller's
            // context.
            Context context1 = context.getApplicationContext();
            if (ImageLoader.listener == null) {
                ImageLoader.listener = new NullProgressListener();
            }
            OkHttpDownloader.ProgressListener listener = ImageLoader.listener;

            File cacheDir = new File(context1.getApplicationContext()
                    .getCacheDir(), "picasso-cache");
            if (!cacheDir.exists()) {
                //mkdirs-->可以创建不存在的文件夹，而且可以创建多个文件夹，mkdir只能创建存在的文件夹。
                cacheDir.mkdirs();
            }
            //定义缓存目录
            //获取Image的缓存磁盘空间最小5M,最大50M
            long size = 5 * 1024 * 1024;
            //获取存放缓存的文件夹的大小
            size = calculateDiskCacheSize(cacheDir);

            // Interceptors run in the order added, so NoCacheInterceptor gets the response after
            // ProgressInterceptor has wrapped its body.
            NoCacheInterceptor noCache = new NoCacheInterceptor();
			OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
			//Cache的作用就是将所有的网络请求都缓存到一个内存中(磁盘)
			//设置图片缓存的最小5M至50M 限制磁盘高速缓存使用的字节数
			clientBuilder.cache(new Cache(cacheDir, Math.max(Math.min(size, 50 * 1024 * 1024), 5 * 1024 * 1024)));
			//下面的interceptor就是okhttp网络请求进行的对加载图片发送请求的时候的修改器
			clientBuilder.addInterceptor(noCache);
			OkHttpClient client = clientBuilder.build();
			OkHttpDownloader okHttpDownloader = new
					OkHttpDownloader(client, listener);

            Picasso.Builder builder = new Picasso.Builder(context1);
            //自定义
            builder.downloader(okHttpDownloader);
			picasso = builder.build();
        }
        return picasso;
    }


    /**
     * Sizes the cache at one fiftieth of the whole partition holding dir (total blocks, not free
     * ones), clamped to 5 to 50 MiB. Example: a 32 GiB partition gives about 655 MiB, which is
     * clamped to 50 MiB, and a 100 MiB partition gives 2 MiB, which is raised to 5 MiB. If StatFs
     * rejects the path, size stays 0 and the result is 5 MiB.
     */
    private static long calculateDiskCacheSize(File dir) {
        long size = 0;
        try {
            //这里还能在到sdk里面去添加,就是这个file就是用来获取这个file所在分区的相关信息的
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            @SuppressWarnings("deprecation")
            long available = ((long) statFs.getBlockCount()) * statFs.getBlockSize();
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }
        //最大空间为50M
        return Math.max(Math.min(size, 50 * 1024 * 1024), 5 * 1024 * 1024);
    }

    /**
     * Url-keyed state shared with ProgressSource, ProgressUpdater and ProgressTarget. The two
     * WeakHashMaps have weak keys and no synchronization, while progressValues is concurrent
     * because it is read from the reading thread and written on the main thread.
     */
    final static WeakHashMap<String, ProgressBar> progressBars = new WeakHashMap<>();
    final static ConcurrentHashMap<String, Integer> progressValues = new ConcurrentHashMap<>();
    //用户加载图片回调的缓存(进度回调)
    final static WeakHashMap<String,ImageCallback> callbacks = new WeakHashMap<>();
    /** The callback loads' targets until they end. */
    final static java.util.Set<Target> pendingTargets = ConcurrentHashMap.newKeySet();
    /**
     * Created without a Looper argument, so it posts to the thread that first initializes this
     * class; ProgressUpdater runs there and touches views, so that must be the main thread.
     */
    public static final Handler mainHandler = new Handler();

    /**
     * Callbacks for loadWithCallback: onProgress may arrive on the reading thread, and the others
     * come through Picasso's target.
     */
    public interface ImageCallback {
        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapFailed();

        void onPrepareLoad();

        void onProgress(int progress);
    }

}
