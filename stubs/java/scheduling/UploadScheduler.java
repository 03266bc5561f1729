/*
 * Stand-in for Google datatransport (not served): SQLiteEventStore / its private lambdas / Uploader internals (private members accessed)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package scheduling;

public class UploadScheduler {
    public Object store;
}
