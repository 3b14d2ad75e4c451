package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's start-up call, which no registry serves: there is nothing to start.
 */
public class MobileAds {

    /**
     * Empty, unlike the real SDK start-up call.
     */
    public static void initialize(Context context) {
    }
}
