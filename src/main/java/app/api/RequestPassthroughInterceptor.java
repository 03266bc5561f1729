/*
 * Passes each request on unchanged: it copies the request through its builder with no edits and
 * returns the response as received; GistRetrofitProvider adds it to its client.
 */
package app.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RequestPassthroughInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request originRequest = chain.request();

        Request.Builder newRequestBuilder = originRequest.newBuilder();

        Response originResponse = chain.proceed( newRequestBuilder.build() );

        return originResponse;
    }
}
