/*
 * Stand-in for an SDK concurrency helper (CallbackToFutureAdapter-like) (not served): CallbackToFutureAdapter-like completers used by the dead kind-2/default branches (ActivityRunnable, MiscTaskRunnable, FriendUpdateTask)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package b5;

public class l_2 {
    public static interface b_2 {
    }
}
