/*
 * AdMob interstitial and rewarded video ads are loaded here, and Unity rewarded ads are added when
 * MainActivity.unityGosterilsinMi is set. A caller shows an ad through one entry point that tries
 * each source in turn. reklamlariOlustur must run first to create and start loading the ad
 * objects. reklamGoster then does nothing while MainActivity.reklamDurum is true. Otherwise it
 * prefers the interstitial, then the rewarded video, then Unity. Each get method shows its ad if
 * it is loaded. If not, it requests a fresh load and passes the request to the next source. All
 * listener callbacks are empty, so loads, closes and rewards cause no further action here.
 */
package best.hd.wood.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AdManager implements  RewardedVideoAdListener, IUnityAdsListener {

    private Context ctx;
    /**
     * This flag is set to true by reklamlariOlustur and never reset in this class, so callers can
     * tell whether ad creation has been started.
     */
    public boolean reklamOlustuMu=false;
    private InterstitialAd ad;
    private RewardedVideoAd mRewardedVideoAd;

    public AdManager(Context ctx) {
        this.ctx = ctx;
    }

    public void reklamlariOlustur() {

        Log.e("buradaydı","reklamlariOlustur");

        reklamOlustuMu = true;

        createInterstitialAd();
        createAdmobRewardAd();
        // Unity is only initialised when the flag is set. Later Unity paths also check
        // UnityAds.isInitialized, so they are skipped if this never ran.
        if(MainActivity.unityGosterilsinMi){
            createUnityAds();
        }
    }

    /**
     * Each call replaces the current interstitial with a new one and starts loading it right away.
     * The listener only logs load success or failure.
     */
    private void createInterstitialAd() {
        ad = new InterstitialAd(ctx);
        ad.setAdUnitId(MainActivity.interstitialAd);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("onAdLoaded","onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("onAdFailedToLoad","onAdFailedToLoad");
            }

            @Override
            public void onAdClosed() {

            }
        });
        AdRequest adRequest = (new AdRequest.Builder()).build();
        ad.loadAd(adRequest);
    }

    private void createAdmobRewardAd() {
        // The rewarded ad comes from the MobileAds shared instance. This object receives its
        // callbacks and starts loading the configured unit at once.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(ctx);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd.loadAd(MainActivity.admobRewardedId, (new AdRequest.Builder()).build());
    }

    private void createUnityAds() {
        // ctx is cast to Activity here and in getUnityAd, so this manager must be built with an
        // Activity whenever Unity is enabled.
        UnityAds.initialize((Activity)ctx,MainActivity.unityGameID,this);
    }




    /**
     * This shows the "rewardedVideo" placement only if Unity reports it ready. Otherwise it
     * silently shows nothing.
     */
    public void getUnityAd(){

        if(UnityAds.isReady()){
            UnityAds.show((Activity)ctx,"rewardedVideo");
        }

    }

    /**
     * If no rewarded ad exists yet, this call only creates and loads one, and nothing is shown
     * this time. If the ad exists but is not loaded, it starts a reload and falls back to Unity
     * when Unity is enabled and initialised.
     */
    public void getRewardAd(){
        if(mRewardedVideoAd==null){
            createAdmobRewardAd();
        }else {
            if(mRewardedVideoAd.isLoaded()){
                mRewardedVideoAd.show();
            }else {
                AdRequest adRequest = (new AdRequest.Builder()).build();
                mRewardedVideoAd.loadAd(MainActivity.admobRewardedId,adRequest);
                if(MainActivity.unityGosterilsinMi){
                    if (UnityAds.isInitialized()){
                        getUnityAd();
                    }
                }
            }
        }
    }

    /**
     * This uses the same pattern as getRewardAd. A missing interstitial is created but not shown.
     * An unloaded one is reloaded, and the rewarded ad is tried instead if one exists.
     */
    public void getAd(){
        if(ad==null){
            createInterstitialAd();
        }else {
            if(this.ad.isLoaded()){
                this.ad.show();
            }else {

                AdRequest adRequest = (new AdRequest.Builder()).build();
                this.ad.loadAd(adRequest);
                if(mRewardedVideoAd!=null){
                    Log.e("buradaydı","mRewardedVideoAd");
                    getRewardAd();
                }
            }
        }
    }

    /**
     * gereklimi only matters in the last branch, where neither AdMob ad object exists. There, a
     * Unity ad is shown only when it is true.
     */
    public void reklamGoster(boolean gereklimi){

        if(!MainActivity.reklamDurum){

            // Branch order sets priority: interstitial first, rewarded second, and Unity only when
            // both AdMob objects are null.
            if(this.ad!=null){
                Log.e("buradaydı","ad");
                getAd();
            }else if(this.mRewardedVideoAd!=null){
                Log.e("buradaydı","mRewardedVideoAd");
                getRewardAd();
            }else {
                if(MainActivity.unityGosterilsinMi){
                    if (UnityAds.isInitialized()){
                        if(gereklimi){
                            getUnityAd();
                        }
                    }
                }
            }

        }

    }


    /**
     * These rewarded and Unity callbacks are left empty, so finishing or earning a reward triggers
     * nothing in this class.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onUnityAdsReady(String placementId) {

    }

    @Override
    public void onUnityAdsStart(String placementId) {

    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

    }
}
