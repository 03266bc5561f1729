/*
 * Executes an OkHttp request and may return no response. DEFAULT returns null for every request.
 */
package app.model;

import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.Request;
import okhttp3.Response;

public interface RequestHandler {
    RequestHandler DEFAULT = request -> null;

    @Nullable
    Response execute(Request request) throws IOException;
}
