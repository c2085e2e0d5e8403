// Stand-in for the AdMob SDK (an ad service, not rebuilt here): only the type the app names.
package com.google.android.gms.ads.reward;

/**
 * There is no getAmount or getType, unlike AdMob.
 */
public interface RewardItem {
}
