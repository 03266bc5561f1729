/*
 * Stand-in for an SDK concurrency helper (CallbackToFutureAdapter-like) (not served): job/owner pair in dead onJob branch of app/runnables/CallbackAdapter (job.lock, job.owner, job.complete())
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package jobs;

public interface JobCallback {
    default void onJob(Job p0) {}
}
