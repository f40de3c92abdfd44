package request;

/**
 * A request's status codes: 1 running, 2 paused, 3 cleared, 4 failed, 5 success.
 */
public final class RequestState {
    public static final int RUNNING = 1;
    public static final int PAUSED = 2;
    public static final int CLEARED = 3;
    public static final int FAILED = 4;
    public static final int SUCCESS = 5;

    private RequestState() {
    }

    /** A request that failed or succeeded is complete. */
    public static boolean isComplete(int status) {
        return status == FAILED || status == SUCCESS;
    }
}
