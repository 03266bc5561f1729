/*
 * Stand-in for Google datatransport internals (the library is served, but these members are private or package-private
 * there): SQLiteEventStore / its private lambdas / Uploader internals (private members accessed)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package persistence;

import java.util.HashMap;

public class MetadataCollector {
    public MetadataCollector(HashMap p0) {
    }
}
