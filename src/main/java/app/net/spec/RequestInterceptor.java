/*
 * Network interceptor that opens the stream for a request and passes it on to the rest of the
 * chain.
 */
package app.net.spec;

import http.InterceptorChain;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.v_2;

public final class RequestInterceptor implements Interceptor {
    public final v_2 client;

    public RequestInterceptor(v_2 client){
        this.client = client;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain){
        // The cast assumes OkHttp hands this interceptor an InterceptorChain, which carries the
        // stream allocation.
        InterceptorChain realChain = (InterceptorChain)chain;
        Request request = realChain.request();
        StreamAllocation streamAllocation = realChain.streamAllocation();
        // Only GET requests skip the extensive connection health checks.
        boolean doExtensiveHealthChecks = !request.method().equals("GET");
        // Java evaluates arguments left to right, so connection() is read after newStream has run.
        return realChain.proceed(request, streamAllocation, streamAllocation.newStream(this.client, (InterceptorChain) chain, doExtensiveHealthChecks), streamAllocation.connection());
    }
}
