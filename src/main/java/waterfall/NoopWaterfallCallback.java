/*
 * Callback with no overrides, passed when a fetch only refreshes the cache.
 */
package waterfall;

import callback.WaterfallCallback;

public final class NoopWaterfallCallback extends WaterfallCallback {
}
