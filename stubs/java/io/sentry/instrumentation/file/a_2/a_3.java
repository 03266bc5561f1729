/*
 * Stand-in for the Sentry Android SDK (not served): FileIOSpanManager.FileIOCallable (call() throws IOException)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package io.sentry.instrumentation.file.a_2;

import java.io.IOException;

public interface a_3 {
    default Object call() throws IOException {
        return null;
    }
}
