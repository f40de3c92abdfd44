/*
 * JobScheduler service that, when its periodic job runs, starts the Launcher activity if the
 * launcher's stored stop time is over two hours old, no music is playing and this process is not
 * in front. startUploadService drops any pending job with id 1010, builds a persisted periodic job
 * and hands scheduling to a JobScheduleTask run through LauncherUtil.execute. scheduleJobSafely
 * schedules directly and reports any failure to UMeng analytics instead of throwing.
 */
package com.welrovan.os14.launcher.alive;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import androidx.annotation.RequiresApi;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.util.OsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import launcher.LauncherUtil;
import job.JobScheduleTask;

@RequiresApi(api = 21)
public class AliveJobService extends JobService  {

    public static void scheduleJobSafely(JobScheduler jobScheduler, JobInfo jobInfo,Context context){
        try {
            jobScheduler.schedule(jobInfo);
        } catch (Exception e) {
            MobclickAgent.reportError(context,e);
        }
    }

    public static void startUploadService(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if(jobScheduler==null){
            return;
        }
        List<JobInfo> allPendingJobs = jobScheduler.getAllPendingJobs();
        for (JobInfo allPendingJob : allPendingJobs) {
            // Only a pending job with id 1010 is cancelled; jobs with other ids are left alone.
            if(allPendingJob.getId()== JOB_ID){
                jobScheduler.cancel(JOB_ID);
                break;
            }
        }
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID,new ComponentName(context, AliveJobService.class));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // A persisted job survives reboots, and the platform requires the RECEIVE_BOOT_COMPLETED
        // permission for it.
        builder.setPersisted(true);
        builder.setRequiresCharging(false);
        // 2 * 60 * 60 * 1000 = 7,200,000 ms, that is two hours; the system may run each instance
        // anywhere within its period.
        builder.setPeriodic(2 * 60 * 60 * 1000L);
        final JobInfo jobInfo = builder.build();
        LauncherUtil.execute(new JobScheduleTask(jobScheduler,jobInfo,0,context));
    }

    private static final int JOB_ID = 1010;
    @Override
    public final boolean onStartJob(JobParameters params) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // A missing preference reads as -1, so the age check passes whenever no stop time was
        // stored; with a stop time 5,400,000 ms old the difference is under 7,200,000 and nothing
        // starts.
        long stoptime = preferences
                .getLong(Launcher.PREF_LAUNCHER_STOP_TIMES, -1);
        // Relaunch the launcher when it has been stopped for over two hours and nothing is playing
        if (System.currentTimeMillis()-stoptime >2 * 60 * 60 * 1000L
                    && audioManager != null
                    && !audioManager.isMusicActive()
                    && !OsUtil.isSelfFrontProcess(this)) {
            Intent jobIntent = new Intent(getApplicationContext(), Launcher.class);
            jobIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The extra key is spelled extra_jbo_start, and any reader of the extra must use that
            // exact spelling.
            jobIntent.putExtra("extra_jbo_start",true);
            try {
                // Any exception from startActivity is swallowed, so the job still ends normally.
                startActivity(jobIntent);
            } catch (Exception ignore) {

            }
        }
        // Returning false tells JobScheduler the work finished within this call, so no jobFinished
        // call is needed.
        return false;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to retry a run that was stopped early; the periodic
        // schedule itself stays in place.
        return false;
    }
}
