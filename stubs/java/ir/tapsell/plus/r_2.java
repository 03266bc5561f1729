/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): the obfuscated name of its main-thread
 * poster (the same helper as TaskRunner): a and b post the task to the main looper.
 */
package ir.tapsell.plus;

public class r_2 {
    public static void a(Runnable runnable) {
        TaskRunner.post(runnable);
    }

    public static void b(Runnable runnable) {
        TaskRunner.post(runnable);
    }
}
