/*
 * A callback with no arguments and no result.
 */
package ads.internal;

public interface Task2 {
    void run();
}
