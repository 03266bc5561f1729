/*
 * Adapts one load call to AsyncTransform: the request, config and callbacks captured at
 * construction are handed to the delegate's loader whenever apply runs, whatever value apply
 * receives.
 */
package ads.internal;

public final class AdTask implements AsyncTransform {
    public final AdTaskDelegate delegate;
    public final AdRequestParams request;
    public final AdConfig config;
    public final AdCallbacks callbacks;

    public AdTask(AdTaskDelegate delegate, AdRequestParams request, AdConfig config, AdCallbacks callbacks) {
        this.delegate = delegate;
        this.request = request;
        this.config = config;
        this.callbacks = callbacks;
    }

    @Override
    public final Object apply(Object o) throws RequestException, LoadException {
        return delegate.loader.load(request, config, callbacks);
    }
}
