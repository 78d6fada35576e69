package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (not served here): only onAdClosed is called.
 */
public abstract class AdListener {

    /**
     * Only onAdClosed exists here, unlike the real listener, which has more callbacks.
     */
    public void onAdClosed() {
    }
}
