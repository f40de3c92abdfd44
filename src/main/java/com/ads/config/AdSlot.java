/*
 * Base ad slot that holds one placement's settings and load state, and leaves the actual loading
 * to subclasses. Subclasses call markFilled when an ad arrives, which updates the shared filled
 * counter and timestamp that isExpired reads. If a slot has a parent, setListener also forwards
 * the listener to that parent.
 */
package com.ads.config;

import android.content.Context;
import android.text.TextUtils;

import debug.DebugFlags;

public class AdSlot {
  String placementId;
  String placeName = "Boost";
  public String source = "fb";
  public String adType = "interstitial";
  /**
   * Load state values used across the slots are "none", "loading", "suc" and "fail"; subclasses
   * compare them as exact strings.
   */
  public String loadState = "none";

  /**
   * -1 means the slot has never loaded an ad, and isExpired treats that as expired.
   */
  public long lastLoadTime = -1;
  protected long loadStartTime = -1;
  protected AdListener listener;
  String label;
  protected AdSlot parent;
  public boolean isAdReady() {
    // return false by default
    toString();
    int level = DebugFlags.level;
    return false;
  }

  public Object getAd() {
    toString();
    int level = DebugFlags.level;
    return null;
  }

  public void load(Context context) {
    toString();
    int level = DebugFlags.level;
  }

  /**
   * Counts a filled request and stamps lastLoadTime, which starts the one-hour expiry window.
   */
  public final void markFilled() {
    AdStats.increaseCount(AdStats.appContext, "daily_req_ad_filled");
    loadState = "suc";

    toString();
    int level = DebugFlags.level;
    long now = System.currentTimeMillis();
    lastLoadTime = now;

    if(TextUtils.equals(placeName, "setting") || TextUtils.equals(placeName, "edit_mode")) {
      // loadStartTime stays -1 until a load begins, so this check skips slots that never started a
      // timed load.
      if(loadStartTime > 0) {
        long secs = (now - loadStartTime) / 1000;

      }
    }
  }

  /**
   * Walks up the parent chain so that every ancestor slot gets the same listener.
   */
  public final void setListener(AdListener listener) {
    final AdSlot parent = this.parent;
    if(parent != null) {
      parent.setListener(listener);
    }
    this.listener = listener;
  }

  public void setAdType(String adType) {
    this.adType = adType;
  }

  protected final boolean isExpired() {
    // an ad loaded more than an hour ago counts as expired
    if(lastLoadTime < 0) {
      return true;
    }

    long delta = System.currentTimeMillis() - lastLoadTime;
    // Example: 3600 * 1000 = 3,600,000 ms, so an ad stamped 3,600,001 ms ago is expired.
    return delta > 3600 * 1000;
  }

  public void preload(Context context) {
    toString();
    int level = DebugFlags.level;
  }

  @Override
  public final String toString() {
    return "" +
            " place:" +placeName+
            " source:"
            +source+" Type:"+adType+
            " pid:"+placementId;
  }
}
