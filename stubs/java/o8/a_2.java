/*
 * Stand-in for the AppLovin SDK (not served): AppLovin SDK API used by TapsellPlus AppLovin adapter / GDPR mgr and dead branches (ViewCleanupRunnable, MessageRunnable, FriendUpdateTask); o8.a_2 = ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package o8;

public class a_2 {
    public Object c;
}
