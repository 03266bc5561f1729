/*
 * Stand-in for an SDK concurrency helper (CallbackToFutureAdapter-like) (not served): job/owner pair in dead onJob branch of app/runnables/CallbackAdapter (job.lock, job.owner, job.complete())
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package jobs;

public class Job {
    public Object lock;

    public Object owner;

    public void complete() {}
}
