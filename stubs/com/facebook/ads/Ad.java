/*
 * Stand-in for the Facebook Audience Network SDK, which no registry serves here: it loads no ad;
 * every request ends in a no-fill error.
 */
package com.facebook.ads;

public interface Ad {
    void destroy();
}
