package eyeprotection;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

/**
 * The eye protection settings in the default preferences: the mode, its daily schedule
 * ("H:mm" times) and the day on which the mode was last turned off by hand inside the schedule.
 */
public final class EyeProtectionPrefs {
    private EyeProtectionPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isEnabled(Context context) {
        return prefs(context).getBoolean("pref_eye_protection", false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("pref_eye_protection", enabled).commit();
    }

    public static boolean isTimingEnabled(Context context) {
        return prefs(context).getBoolean("pref_protection_timing", false);
    }

    public static String getStartTime(Context context) {
        return prefs(context).getString("pref_protection_start_time", "22:00");
    }

    public static String getEndTime(Context context) {
        return prefs(context).getString("pref_protection_end_time", "7:00");
    }

    /** Whether now lies in [start, end), the range wrapping past midnight when end comes first. */
    public static boolean isInScheduledTime(Context context) {
        String[] start = getStartTime(context).split(":");
        String[] end = getEndTime(context).split(":");
        Calendar calendar = Calendar.getInstance();
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        int from = Integer.parseInt(start[0]) * 60 + Integer.parseInt(start[1]);
        int to = Integer.parseInt(end[0]) * 60 + Integer.parseInt(end[1]);
        return from < to ? now >= from && now < to : from != to && (now >= from || now < to);
    }

    /**
     * Whether the mode was turned off by hand in the schedule's current run: today, or the day
     * before when the run wraps past midnight and now lies before its start time. Only the day of
     * the month is stored, so the same day of another month counts too.
     */
    public static boolean isOffToday(Context context) {
        int day = prefs(context).getInt("pref_eye_protection_mode_regular_tag", 0);
        Calendar calendar = Calendar.getInstance();
        if (day == calendar.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }
        String[] start = getStartTime(context).split(":");
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return now < Integer.parseInt(start[0]) * 60 + Integer.parseInt(start[1])
                && isInScheduledTime(context) && day == calendar.get(Calendar.DAY_OF_MONTH);
    }
}
