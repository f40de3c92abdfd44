/*
 * Stand-in for the Facebook Audience Network SDK, which no registry serves here: it loads no ad;
 * every request ends in a no-fill error.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
