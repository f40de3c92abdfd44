package debug;

/**
 * How much the ad code logs: 0 is nothing.
 */
public final class DebugFlags {
    public static int level = 0;

    private DebugFlags() {
    }
}
