/*
 * Stand-in for Google datatransport internals (the library is served, but these members are private or package-private
 * there): SQLiteEventStore / its private lambdas / Uploader internals (private members accessed)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package scheduling;

import com.google.android.datatransport.runtime.TransportContext;

public class UploadScheduler {
    public Store store;

    public static class Store {
        public Object load(TransportContext p0) {
            return null;
        }

        public void recordAll(Iterable p0) {}
    }
}
