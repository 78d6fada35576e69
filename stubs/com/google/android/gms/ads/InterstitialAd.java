package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's full-screen ad, which is not rebuilt here: loadAd marks the ad
 * loaded, and show() shows nothing and tells the listener that the ad closed.
 */
public class InterstitialAd {

    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * This closes at once, unlike the real ad, which closes only when dismissed.
     */
    public void show() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
