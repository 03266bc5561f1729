/*
 * Stand-in for the Adivery ad SDK (obfuscated internals) (not served): a task handle its scheduler passes to the merged runnables
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package task;

public interface TaskHandle {
}
