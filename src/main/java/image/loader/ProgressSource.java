/*
 * Counts bytes as a response body is read and turns the running total into a percentage for that
 * body's url. It calls the url's ImageCallback directly on the reading thread, and for a
 * registered bar it posts a ProgressUpdater to the main handler.
 */
package image.loader;

import android.widget.ProgressBar;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;

final class ProgressSource extends ForwardingSource {
	/**
	 * Running total across all reads; the local variable of the same name in read holds one read's
	 * count.
	 */
	long bytesRead = 0;
	final OkHttpDownloader.ProgressResponseBody body;

	ProgressSource(OkHttpDownloader.ProgressResponseBody body, BufferedSource delegate) {
		super(delegate);
		this.body = body;
	}

	@Override
	public final long read(Buffer sink, long byteCount) throws IOException {
		long bytesRead = 0L;
		// Asks the delegate for up to 8192 bytes whatever byteCount is; the -1 at end of stream is
		// not added.
		if ((bytesRead = super.read(sink, 8192)) != -1) {
			this.bytesRead += bytesRead;
		}
		if (body.listener != null) {
			long contentLength = body.responseBody.contentLength();
			// A zero length counts as complete; otherwise 40960 of 81920 bytes, for example, gives
			// 50. An unknown length of -1 gives a negative value, which the range check below
			// skips.
			int progress = contentLength == 0 ? 100 : (int) (this.bytesRead * 100 / contentLength);
			String url = body.url;
			Thread.currentThread().getName();
			if (progress <= 100 && progress >= 0) {
				ImageLoader.ImageCallback callback = ImageLoader.callbacks.get(url);
				if (callback != null) {
					callback.onProgress(progress);
				}
				ProgressBar progressBar = ImageLoader.progressBars.get(url);
				if (progressBar != null) {
					// The stored value is read now, on the reading thread, and compared on the
					// main thread when the update runs.
					int lastProgress = ImageLoader.progressValues.get(url);
					ImageLoader.mainHandler.post(new ProgressUpdater(progress, url, progressBar, lastProgress));
				}
			}
		}
		return bytesRead;
	}
}
