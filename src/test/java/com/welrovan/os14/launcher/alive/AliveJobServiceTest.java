/*
 * Checks that AliveJobService schedules one periodic job, and that running the job brings the
 * launcher back only when the stored stop time is old enough. The pending job list is polled
 * because the scheduling may finish on another thread. The test reports its own process as cached,
 * so the launcher appears to be in the background. It then runs the job with a stop time one hour
 * old, which starts nothing, and with one three hours old, which starts the launcher with an extra
 * flag.
 */
package com.welrovan.os14.launcher.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.preference.PreferenceManager;

import com.welrovan.os14.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AliveJobServiceTest {

    /**
     * Stores the stop time as now minus agoMillis; three hours, for example, stores the current
     * time minus 10,800,000 ms. commit() writes synchronously, so the service sees the value on
     * its next read.
     */
    private static void setLauncherStopped(Context context, long agoMillis) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(Launcher.PREF_LAUNCHER_STOP_TIMES, System.currentTimeMillis() - agoMillis).commit();
    }

    @Test
    public void keepAliveRunsEveryTwoHoursAndRelaunchesAHomeScreenStoppedThatLong() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        AliveJobService.startUploadService(app);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        // Polls up to 300 times with 10 ms sleeps, about three seconds, until a pending job
        // appears.
        for (int i = 0; i < 300 && jobs.isEmpty(); i++) {
            Thread.sleep(10);
            jobs = scheduler.getAllPendingJobs();
        }
        assertEquals(1, jobs.size());
        assertEquals(1010, jobs.get(0).getId());
        assertTrue(jobs.get(0).isPeriodic());
        // 2 × 60 × 60 × 1000 = 7,200,000 ms, two hours.
        assertEquals(2 * 60 * 60 * 1000L, jobs.get(0).getIntervalMillis());

        // The launcher is in the background here.
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        // Cached importance makes the only listed process, this one, look like it is in the
        // background.
        self.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(self));
        AliveJobService service = Robolectric.setupService(AliveJobService.class);

        setLauncherStopped(app, 60 * 60 * 1000L);
        // A false return from onStartJob tells the scheduler the job needs no more time. With the
        // stop time only an hour ago, nothing may be started.
        assertFalse(service.onStartJob(null));
        assertNull(shadowOf(service).getNextStartedActivity());

        setLauncherStopped(app, 3 * 60 * 60 * 1000L);
        // With the stop time three hours ago, the same call must start Launcher with the
        // "extra_jbo_start" flag set to true.
        service.onStartJob(null);
        Intent relaunch = shadowOf(service).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(relaunch.getBooleanExtra("extra_jbo_start", false));
    }
}
