package app.api;

import java.io.IOException;

import app.model.c0_2;
import app.model.s_2;
import app.model.y_2;

/**
 * Rebuilds the request with no changes, passes it on, and returns the response as received.
 */
public final class RequestPassthroughInterceptor implements s_2 {
    @Override
    public c0_2 a(tb.f_2 chain) throws IOException {

        y_2 originRequest = chain.e;

        y_2.a_2 newRequestBuilder = new y_2.a_2( originRequest );

        c0_2 originResponse = chain.a( newRequestBuilder.a() );

        return originResponse;
    }
}
