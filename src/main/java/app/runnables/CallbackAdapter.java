/*
 * Plays three callback roles over one target object, and each role casts the target to a different
 * type. As a task continuation it finishes up crash-report sending for a reporting coordinator. As
 * a swipe-refresh listener it refreshes a group list fragment. As a job callback it completes jobs
 * for a job owner. Only the method that matches the target's actual type may be called; the others
 * fail with a ClassCastException.
 */
package app.runnables;

import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import logging.Logger;

import com.galritec.chatomat.fragment.GroupListFragment;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import crashreport.ReportWithSession;
import crashreport.ReportingCoordinator;

import java.io.File;

import jobs.JobOwner;
import jobs.Job;
import jobs.JobCallback;

public final class CallbackAdapter implements SwipeRefreshLayout.OnRefreshListener, Continuation, JobCallback {

    public final Object target;


    public CallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public final Object then(Task task) {
        ReportingCoordinator coordinator = (ReportingCoordinator) target;
        // Throws a NullPointerException here if the target is null.
        coordinator.getClass();
        boolean isSuccessful = task.isSuccessful();
        boolean enqueued = false;
        // A successful task means the report was enqueued, so its local file is removed; the
        // returned Boolean is true only on this path.
        if (isSuccessful) {
            ReportWithSession createdReport = (ReportWithSession) task.getResult();
            Logger logger = Logger.DEFAULT;
            StringBuilder message = new StringBuilder().append("Crashlytics report successfully enqueued to DataTransport: ");
            message.append(createdReport.getSessionId());
            logger.debug(message.toString());
            File reportFile = createdReport.getReportFile();
            // A failed delete logs only a warning and still returns true, so the result reflects
            // the enqueue and not the file cleanup.
            if (reportFile.delete()) {
                StringBuilder deletedMessage = new StringBuilder().append("Deleted report file: ");
                deletedMessage.append(reportFile.getPath());
                logger.debug(deletedMessage.toString());
            } else {
                StringBuilder failedMessage = new StringBuilder().append("Crashlytics could not delete report file: ");
                failedMessage.append(reportFile.getPath());
                logger.warn(failedMessage.toString(), null);
            }
            enqueued = true;
        } else {
            // A failed task is logged together with its exception and returns false.
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
        }
        return Boolean.valueOf(enqueued);
    }

    @Override
    public final void onRefresh() {
        GroupListFragment.refreshFromSwipe((GroupListFragment) target);
    }

    @Override
    public final void onJob(Job job) {
        JobOwner owner = (JobOwner) target;
        owner.getClass();
        // The ownership check and the completion both run under the job's lock, so the job is
        // completed only if this owner still owns it at that moment; a job held by another owner
        // is left alone.
        synchronized (job.lock) {
            if (job.owner == owner) {
                job.complete();
            }
        }
    }
}
