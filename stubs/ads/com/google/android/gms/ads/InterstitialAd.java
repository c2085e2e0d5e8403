// Stand-in for the AdMob SDK (an ad service, not rebuilt here): it never fills an ad and
// reports each load as failed to its listener.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.reportNoFill(listener);
    }

    /**
     * Always false, unlike AdMob once loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
