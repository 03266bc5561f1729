/*
 * Lets callers ask whether something is enabled and then activate it.
 */
package app.listeners;

public interface Toggleable {
    boolean isEnabled();

    void activate();
}
