/*
 * Stand-in for the Sentry Android SDK (not served): SentryFileInputStream / SentryFileOutputStream (field c = delegate stream) / FileIOSpanManager (nested a_3 = FileIOCallable.call())
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package io.sentry.instrumentation.file;

import java.io.FileInputStream;

public class f_2 {
    public FileInputStream c;
}
