/*
 * Main-thread step that applies one progress value to a bar, skipping bars now tagged with another
 * url. It compares the value with the one stored when the read happened to decide whether to show,
 * advance or hide the bar.
 */
package image.loader;

import android.view.View;
import android.widget.ProgressBar;

final class ProgressUpdater implements Runnable {
	final int lastProgress;
	final ProgressBar progressBar;
	final int progress;
	final String url;

	ProgressUpdater(int progress, String url,
			ProgressBar progressBar, int lastProgress) {
		this.progress = progress;
		this.url = url;
		this.progressBar = progressBar;
		this.lastProgress = lastProgress;
	}

	public final void run() {
		// The bar's tag under this numeric key must still equal the url; otherwise the bar now
		// belongs to another image.
		if (!this.url.equals(this.progressBar.getTag(2131297771))) {
			//异步回调时候很可能这相应的ImageView设置了别的Image,通过Id来进行比较,来取消这次回调
			return;
		}

		// When the stored value is ahead of this one, 100 means the download finished with no
		// bitmap yet, so the bar stays at 99, and 101 means the bitmap was delivered, so the bar
		// is hidden. Example: stored 101 with update 30 hides the bar. Any other larger value
		// changes nothing.
		if (lastProgress > progress) {
			if (lastProgress == 100) {
				if (progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(99);
			} else if (lastProgress == 101) {
				progressBar.setVisibility(View.GONE);
			}
		} else {
			if (progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			ImageLoader.progressValues.put(this.url,this.progress);
			// A finished download stores 100 and hides the bar at 99; ProgressTarget then sets
			// 101.
			if (this.progress == 100) {
				ImageLoader.progressValues.put(this.url,100);
				progressBar.setProgress(99);
				progressBar.setVisibility(View.GONE);
			} else {
				Thread.currentThread().getName();
				progressBar.setProgress(this.progress);

			}
		}
	}
}
