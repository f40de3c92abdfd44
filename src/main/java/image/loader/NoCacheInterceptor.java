package image.loader;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Passes the request on unchanged and only rebuilds the response it returns.
 */
final class NoCacheInterceptor implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
		Response.Builder builder = chain.proceed(chain.request()).newBuilder();
		builder.removeHeader("Pragma");
		builder.removeHeader("Cache-Control");
		return builder.build();
	}
}
