package threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import listener.BackListener;

/** Runs jobs on a shared background thread and then calls their listener there. */
public final class ThreadUtil {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(final Runnable job, final BackListener done) {
        executor.execute(() -> {
            try {
                job.run();
            } finally {
                if (done != null) {
                    done.back(null);
                }
            }
        });
    }
}
