/*
 * Picasso target for ImageLoader.load. It shows the bitmap and, if the progress bar is still
 * tagged with this url, marks the url delivered with 101 and hides the bar. Success and failure
 * both drop the url's bar from progressBars, so later reads stop posting updates to it.
 */
package image.loader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welrovan.theme.store.R;
import com.welrovan.theme.store.TransformSetImageView;
import com.welrovan.theme.store.progress.CircleProgressBar;
import com.squareup.picasso.Target;

final class ProgressTarget implements Target {
	final ImageView imageView;
	final String url;
	final ProgressBar progressBar;

	ProgressTarget(TransformSetImageView imageView,
			String url, CircleProgressBar progressBar) {
		this.imageView = imageView;
		this.url = url;
		this.progressBar = progressBar;
	}

	/**
	 * Failure leaves the bar visible and its cached progress unchanged.
	 */
	public final void onBitmapFailed(Exception exception, android.graphics.drawable.Drawable errorDrawable) {
        ImageLoader.progressBars.remove(this.url);
    }

	public final void onBitmapLoaded(Bitmap bm, com.squareup.picasso.Picasso.LoadedFrom from) {
		Thread.currentThread().getName();
		// The bitmap is set even if the bar has since been tagged with another url.
		this.imageView.setImageBitmap(bm);
		if (this.url.equals(this.progressBar.getTag(R.id.transform_id))) {
			//1:取消本地进度缓存加载图片的时候进行对进度的影响
			//此处的修改进度进行的是 进度的缓存
			ImageLoader.progressValues.put(this.url,101);
			this.progressBar.setProgress(this.progressBar.getMax());
			this.progressBar.setVisibility(View.GONE);
		}
		//加载到图片之后进行此缓存中url所代表的progressBar对象的消除
		ImageLoader.progressBars.remove(this.url);
	}

	public final void onPrepareLoad(android.graphics.drawable.Drawable placeholder) {

	}
}
