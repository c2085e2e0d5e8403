// Stand-in for the Unity Ads SDK (an ad service, not served here): initialize does nothing, so
// no ad is ever ready and show does nothing.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR }

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
    }

    public static boolean isInitialized() {
        return false;
    }

    /**
     * Always false, unlike Unity Ads once loaded.
     */
    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}
