package constants;

/**
 * Layout values that several screens share.
 */
public final class LayoutConstants {
    /** The search widget's style: 0 is the plain search bar. */
    public static int searchWidgetFlag;

    private LayoutConstants() {
    }
}
