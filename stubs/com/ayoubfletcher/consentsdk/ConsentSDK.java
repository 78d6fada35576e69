package com.ayoubfletcher.consentsdk;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the ConsentSDK library (not served here): builds the ad request.
 */
public class ConsentSDK {

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }
}
