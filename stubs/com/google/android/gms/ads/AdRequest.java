package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request (not served here): it carries nothing.
 */
public class AdRequest {
}
