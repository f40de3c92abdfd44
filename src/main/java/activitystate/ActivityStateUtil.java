package activitystate;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.util.AppUtil;

import com.welrovan.os14.launcher.guide.PrimeGuideDialog;
import com.welrovan.os14.slidingmenu.BaseActivity;

/**
 * The VIP state that watching two reward videos grants, and the gates that it opens.
 */
public final class ActivityStateUtil {
    private static final String KEY_VIP = "pref_reward_vip";

    private ActivityStateUtil() {
    }

    public static boolean isVip(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_VIP, false);
    }

    public static void setVip(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_VIP, true).apply();
    }

    /** A VIP feature asked for by a user who is not VIP: the Prime offer shows instead. */
    public static boolean isBlocked(Activity activity) {
        if (isVip(activity)) {
            return false;
        }
        if (activity instanceof BaseActivity) {
            new PrimeGuideDialog((BaseActivity) activity).show();
        }
        return true;
    }

    /** Adding apps to a folder is a VIP feature. */
    public static boolean isAddBlocked(Activity activity) {
        return isBlocked(activity);
    }

    /** True, with a notice, while neither Prime nor VIP is had: the feature stays shut. */
    public static boolean checkState(Activity activity) {
        if (isVip(activity) || AppUtil.isPrimeAdRemove(activity)) {
            return false;
        }
        Toast.makeText(activity, R.string.pref_prime_features_inapp_message, Toast.LENGTH_SHORT).show();
        return true;
    }
}
