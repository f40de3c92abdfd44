/*
 * Holds a scheduler, a job and a context, and when run passes them to
 * AliveJobService.scheduleJobSafely if kind is 0.
 */
package job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.welrovan.os14.launcher.alive.AliveJobService;

/**
 * Schedules a job off the main thread; kind 0 is the keep-alive job.
 */
public final class JobScheduleTask implements Runnable {
    private final JobScheduler jobScheduler;
    private final JobInfo jobInfo;
    private final int kind;
    private final Context context;

    public JobScheduleTask(JobScheduler jobScheduler, JobInfo jobInfo, int kind, Context context) {
        this.jobScheduler = jobScheduler;
        this.jobInfo = jobInfo;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void run() {
        // Any other kind makes run do nothing, since no other branch exists.
        if (kind == 0) {
            AliveJobService.scheduleJobSafely(jobScheduler, jobInfo, context);
        }
    }
}
