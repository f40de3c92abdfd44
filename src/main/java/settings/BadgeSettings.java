package settings;

/** Whether the "new" badge shows only on new items of the store's lists, not on all of them. */
public final class BadgeSettings {
    public static boolean hideOldBadges = true;

    private BadgeSettings() {
    }
}
