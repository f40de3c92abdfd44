/*
 * Static helpers for making string builders and joining strings; the three builder methods behave
 * alike, each returning a new builder that starts with start.
 */
package util;

/**
 * String building helpers shared by the app's packages.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * Uses Java's +, so a null argument becomes the text "null".
     */
    public static String concat(String first, String second) {
        return first + second;
    }
}
