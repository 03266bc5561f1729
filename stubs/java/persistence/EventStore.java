/*
 * Stand-in for Google datatransport internals (the library is served, but these members are private or package-private
 * there): SQLiteEventStore / its private lambdas / Uploader internals (private members accessed)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.google.android.datatransport.runtime.TransportContext;
import java.util.ArrayList;
import java.util.Collection;

public class EventStore {
    public Config config;

    public ArrayList loadEvents(SQLiteDatabase p0, TransportContext p1, int p2) {
        return null;
    }

    public static Object consumeCursor(Cursor p0, MetadataCollector p1) {
        return null;
    }

    public static class Config {
        public int getLoadBatchSize() {
            return 0;
        }
    }

    public static class Metadata {
        public String key;

        public String value;
    }

    public static interface Operation {
        default Object apply(Object p0) {
            return null;
        }
    }
}
