package com.ads.config;

/**
 * What an ad slot tells its listener.
 */
public interface AdListener {
    void onAdClick();

    void onAdShow();

    void onAdClosed();
}
