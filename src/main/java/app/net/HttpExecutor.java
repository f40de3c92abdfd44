package app.net;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocks until a response arrives. It never returns null, and I/O failures are thrown.
 */
public interface HttpExecutor {
    @NonNull
    Response execute(@NonNull Request request) throws IOException;

    void shutdown();
}
