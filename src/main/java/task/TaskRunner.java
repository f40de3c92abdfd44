package task;

/**
 * Work that tells its caller when it is done.
 */
public final class TaskRunner {
    private TaskRunner() {
    }

    public interface Callback {
        void onDone();
    }
}
