/*
 * Stand-in for an unidentified library class (obfuscated i4.f_2) that a library branch of the merged
 * PrivateChatOrFriendRunnable completes with t(true); the app never runs that branch.
 */
package i4;

public class f_2 {
    public boolean t(boolean value) {
        return value;
    }
}
