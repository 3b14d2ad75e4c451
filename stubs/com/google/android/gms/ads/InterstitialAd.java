package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's full-screen ad, which no registry serves: it loads no ad, so
 * isLoaded() stays false and callers take their no-ad branch.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        // Always false, unlike the real class after loading.
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener adListener) {
    }
}
