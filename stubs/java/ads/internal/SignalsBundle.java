/*
 * Stand-in for Google Mobile Ads (internals) (not served): a GMA-internal name the decompiled ads/internal code uses
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ads.internal;

public class SignalsBundle {
    public Request request;

    public Object signals;

    public Response response;

    public static class Request {
        public Object adRequestUrl;

        public Object adRequestPostBody;

        public Object baseUrl;

        public Object flags;
    }

    public static class Response {
        public Object body;

        public Object headers;

        public Object responseCode;

        public Object latency;
    }
}
