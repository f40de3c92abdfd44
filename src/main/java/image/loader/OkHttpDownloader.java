/*
 * Fetches images for Picasso over a copy of the given OkHttp client with ProgressInterceptor
 * added, so every response body counts its bytes as it is read. execute sends a fresh request
 * built from only the url and cache control. An error status ends in IOException, an image-like
 * response is passed back directly, and a text body is taken as the real image address and fetched
 * in a second call. shutdown closes the client's cache.
 */
package image.loader;

import androidx.annotation.NonNull;

import app.net.HttpExecutor;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

/**
 * An implementation of {@link HttpExecutor} which uses the OkHttp client
 * downloader.
 */
public final class OkHttpDownloader implements HttpExecutor {
	private final OkHttpClient client;
	private final Cache cache;

	public OkHttpDownloader(final OkHttpClient client, ProgressListener listener) {
		// 给 okHttpClient 添加网络请求回调修改器,修改网络请求获得的流数据,
		// 添加进度监听功能
		OkHttpClient.Builder clientBuilder = client.newBuilder();
		clientBuilder.addInterceptor(new ProgressInterceptor(listener));
		this.client = clientBuilder.build();

		// Null when the client has no cache; the copy built from ImageLoader's client keeps its
		// disk cache, which shutdown closes.
		cache = this.client.cache();
	}

	// A text/html or text/plain response carries the address of the real image,
	// which is then requested in a second call.
	@Override
	@NonNull
	public final Response execute(@NonNull Request request) throws IOException {
		HttpUrl url = request.url();
		okhttp3.CacheControl cacheControl = request.cacheControl();
		// Only the url and cache control carry over, so headers of the incoming request are not
		// sent.
		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(url.toString());
		requestBuilder.cacheControl(cacheControl);
		Response response = client.newCall(requestBuilder.build()).execute();
		int responseCode = response.code();
		// Any status of 300 or more closes the body and throws with the code and message, e.g.
		// "404 Not Found".
		if (responseCode >= 300) {
			response.body().close();
			throw new IOException(responseCode + " " + response.message());
		}
		// The Content-Type match is exact, so a value such as text/html; charset=utf-8 counts as
		// image data and is returned directly. The returned response keeps the first response's
		// code, message, protocol and body, but none of its headers.
		if (!"text/html".equals(response.header("Content-Type")) && !"text/plain".equals(response.header("Content-Type"))) {
			ResponseBody responseBody = response.body();
			Response.Builder responseBuilder = new Response.Builder();
			responseBuilder.request(request);
			responseBuilder.body(responseBody);
			responseBuilder.message(response.message());
			responseBuilder.protocol(response.protocol());
			responseBuilder.code(responseCode);
			return responseBuilder.build();
		}
		// string() reads the whole text body, which is used unchanged as the image url.
		String imageUrl = response.body().string();
		Request.Builder imageRequestBuilder = new Request.Builder();
		imageRequestBuilder.url(imageUrl);
		imageRequestBuilder.cacheControl(cacheControl);
		Response imageResponse = client.newCall(imageRequestBuilder.build()).execute();
		int imageResponseCode = imageResponse.code();
		if (imageResponseCode >= 300) {
			imageResponse.body().close();
			throw new IOException(imageResponseCode + " " + imageResponse.message());
		}
		ResponseBody imageBody = imageResponse.body();
		Response.Builder resultBuilder = new Response.Builder();
		resultBuilder.body(imageBody);
		resultBuilder.request(request);
		resultBuilder.headers(imageResponse.headers());
		// Code, message and protocol come from the first response, while body and headers come
		// from the image response.
		resultBuilder.code(responseCode);
		resultBuilder.message(response.message());
		resultBuilder.protocol(response.protocol());
		return resultBuilder.build();
	}

	@Override
	public final void shutdown() {
		if (cache != null) {
			try {
				cache.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Declares no methods; ProgressSource only checks that a listener is present.
	 */
	public interface ProgressListener {
	}

	/**
	 * okHttp的回调的数据接收对象，修改对象用来做加载进度回调
	 *
	 */
	public static final class ProgressResponseBody extends ResponseBody {
		final ResponseBody responseBody;
		final ProgressListener listener;
		/**
		 * Created on the first source() call and reused, so every reader of this body shares one
		 * ProgressSource and one byte count.
		 */
		private BufferedSource bufferedSource;
		/**
		 * The url that progress is reported under, looked up in ImageLoader's maps.
		 */
		String url;

		public ProgressResponseBody(ResponseBody responseBody, String url,
				ProgressListener listener) {
			this.responseBody = responseBody;
			this.listener = listener;
			this.url = url;
		}

		@Override
		public MediaType contentType() {
			return responseBody.contentType();
		}

		@Override
		public long contentLength() {
			return responseBody.contentLength();
		}

		@Override
		public BufferedSource source() {
			if (bufferedSource == null) {
				bufferedSource = Okio.buffer(new ProgressSource(this,
						responseBody.source()));
			}
			return bufferedSource;
		}
	}
}
