/*
 * Wraps each response body in a ProgressResponseBody keyed by the url of that request, so reading
 * the body reports progress through ProgressSource.
 */
package image.loader;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 图片下载请求修改器，修改返回的数据流
 *
 */
final class ProgressInterceptor implements Interceptor {

	final OkHttpDownloader.ProgressListener listener;

	ProgressInterceptor(OkHttpDownloader.ProgressListener listener){
		this.listener = listener;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Response response = chain.proceed(chain.request());
        // For the second request in OkHttpDownloader.execute, the key is the address read from the
        // text body.
        return response.newBuilder().body(
                new OkHttpDownloader.ProgressResponseBody(response.body(), chain.request().url().toString(), listener)).build();
	}
}
