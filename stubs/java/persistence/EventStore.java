/*
 * Stand-in for Google datatransport (not served): SQLiteEventStore / its private lambdas / Uploader internals (private members accessed)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.google.android.datatransport.runtime.TransportContext;
import java.util.Collection;

public interface EventStore {
    Object config = null;

    default Collection loadEvents(SQLiteDatabase p0, TransportContext p1, int p2) {
        return null;
    }

    static void consumeCursor(Cursor p0, MetadataCollector p1) {}

    public static class Metadata {
        public Object key;

        public Object value;
    }

    public static interface Operation {
    }
}
