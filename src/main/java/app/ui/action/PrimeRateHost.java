package app.ui.action;

import android.app.Activity;

import com.ads.config.AdListener;
import com.ads.config.AdSlot;

/** The application's Prime offers: the reward ad that unlocks one item, and the Prime dialog. */
public interface PrimeRateHost {
    /** Shows the reward ad of the given slot; the listener hears when it shows and rewards. */
    void showRewardAd(Activity activity, AdSlot slot, AdListener listener);

    /** Shows the Prime dialog if it is due, and says whether it did. */
    boolean showPrimeRateDialog(Activity activity);
}
