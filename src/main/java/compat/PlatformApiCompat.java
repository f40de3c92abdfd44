/*
 * Exposes static one-line forwarders, each passing its arguments unchanged to a single Android
 * framework method on the object given and returning that method's result where it has one.
 */
package compat;

import android.app.job.JobInfo;
import android.media.browse.MediaBrowser;
import android.media.session.MediaController;
import android.os.Bundle;
import android.service.media.MediaBrowserService;
import android.widget.Toolbar;

public final class PlatformApiCompat {
    public static int getTitleMarginStart(Toolbar toolbar) {
        return toolbar.getTitleMarginStart();
    }

    /**
     * The delay is handed over as given, with no range check in this class.
     */
    public static void setTriggerContentUpdateDelay(JobInfo.Builder builder, long delay) {
        builder.setTriggerContentUpdateDelay(delay);
    }

    /**
     * The string, bundle and callback go to MediaBrowser.subscribe in the same order.
     */
    public static void subscribe(MediaBrowser mediaBrowser, String str, Bundle bundle, MediaBrowser.SubscriptionCallback subscriptionCallback) {
        mediaBrowser.subscribe(str, bundle, subscriptionCallback);
    }

    public static void prepare(MediaController.TransportControls transportControls) {
        transportControls.prepare();
    }

    public static void notifyChildrenChanged(MediaBrowserService mediaBrowserService, String str, Bundle bundle) {
        mediaBrowserService.notifyChildrenChanged(str, bundle);
    }
}
