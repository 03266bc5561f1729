/*
 * Log listener whose callback ignores all of its arguments, so every message it receives is
 * dropped.
 */
package app.dispatch;

import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;

public final class EmptyLogListener implements LogListener {
    @Override
    public void onLog(IronSourceLogger.IronSourceTag ironSourceTag, String eventName, int eventType) {
    }
}
