/*
 * HTTP executor for OkHttp requests that also serves as a Picasso Downloader: Picasso's load call
 * is routed straight to execute, so one implementation handles both.
 */
package app.net;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface HttpExecutor extends com.squareup.picasso.Downloader {
    @NonNull
    Response execute(@NonNull Request request) throws IOException;

    void shutdown();

    @NonNull
    @Override
    default Response load(@NonNull Request request) throws IOException {
        return execute(request);
    }
}
