package request;

/**
 * A load that can be started, paused and cleared, and reports how it stands.
 */
public interface Request {
    void begin();

    void clear();

    void pause();

    boolean isRunning();

    boolean isComplete();

    boolean isCleared();

    boolean isFailed();

    boolean isEquivalentTo(Request other);
}
