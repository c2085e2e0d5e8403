/*
 * Connects the billing client, then loads the prices of the four products into MainActivity's
 * static fields and checks the owned subscription. A purchase started from buyProduct comes back
 * through onPurchasesUpdated, and so do restored subscriptions through onQueryPurchasesResponse.
 * Both reach satinAlindi, which updates MainActivity's statics, the "reklamlar" preference, the
 * elmas database and HomeFragment's counter. MainActivity.billingTamamMi records whether the
 * connection is up, and buyProduct only proceeds when it is set.
 */
package best.hd.wood.wallpapers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import best.hd.wood.wallpapers.ui.home.HomeFragment;

/**
 * Purchases through the billing library: "bin", "onbin" and "ellibin" are elmas packages that are
 * consumed so they can be bought again; "sinirsiz" is the unlimited subscription. The library
 * calls back the listener methods below; nothing else makes the user paid.
 */
public class InAppSetup implements BillingClientStateListener, SkuDetailsResponseListener,
        PurchasesResponseListener, PurchasesUpdatedListener, ConsumeResponseListener,
        AcknowledgePurchaseResponseListener {

    /**
     * Used as the context for preferences and the database, and as the activity the purchase
     * screen is launched from.
     */
    private MainActivity activity;
    private BillingClient billingClient;
    /**
     * Maps each sku to its details. It is filled by onSkuDetailsResponse and is empty until setup
     * succeeds; buyProduct needs an entry here.
     */
    private Map<String, SkuDetails> urunler = new HashMap<>();

    public InAppSetup(MainActivity activity) {
        this.activity = activity;
        // This object is the listener for purchase updates; the billing library won't build a
        // client without enablePendingPurchases.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    /**
     * Safe to call again after a disconnect: buyProduct calls it whenever billing isn't ready.
     */
    public void baglan() {
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // On failure the ready flag keeps its old value and nothing is queried; a later buyProduct
        // reconnects.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.e("billing", "" + billingResult.getResponseCode());
            return;
        }
        // Set before the queries finish, so a purchase tried before the prices arrive still finds
        // urunler empty and is refused.
        MainActivity.billingTamamMi = true;
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList("bin", "onbin", "ellibin"))
                .setType(BillingClient.SkuType.INAPP).build(), this);
        // The two queries answer separately, so onSkuDetailsResponse runs once for the packs and
        // once for the subscription.
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList("sinirsiz"))
                .setType(BillingClient.SkuType.SUBS).build(), this);
        // Only subscriptions are checked at start, because elmas packs are consumed when bought.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, this);
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Clearing the flag makes the next buyProduct reconnect.
        MainActivity.billingTamamMi = false;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        // On an error or a null list, the stored prices and products stay as they were.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null)
            return;
        for (SkuDetails skuDetails : list) {
            urunler.put(skuDetails.getSku(), skuDetails);
            if (skuDetails.getSku().equals("bin"))
                MainActivity.binFiyat = skuDetails.getPrice();
            else if (skuDetails.getSku().equals("onbin"))
                MainActivity.onbinFiyat = skuDetails.getPrice();
            else if (skuDetails.getSku().equals("ellibin"))
                MainActivity.ellibinFiyat = skuDetails.getPrice();
            else if (skuDetails.getSku().equals("sinirsiz"))
                MainActivity.sinirsizFiyat = skuDetails.getPrice();
        }
    }

    /**
     * The owned subscriptions: an active "sinirsiz" makes the user unlimited; a saved "sinirsiz"
     * with no active subscription is taken back and the user is told.
     */
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        // On an error the saved unlimited state is left alone, so a failed query doesn't take it
        // away.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
            return;
        // Returns on the first active "sinirsiz", so the check below runs only when none is
        // active.
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains("sinirsiz") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                satinAlindi(purchase);
                return;
            }
        }
        SharedPreferences reklamlar = activity.getSharedPreferences("reklamlar", Context.MODE_PRIVATE);
        if (reklamlar.getBoolean("sinirsiz", false)) {
            reklamlar.edit().putBoolean("sinirsiz", false).apply();
            MainActivity.sinirsizMi = false;
            // The counter view is null while HomeFragment has no view; otherwise it goes from
            // "Full" back to the elmas count.
            if (HomeFragment.elmasSayisi != null)
                HomeFragment.elmasSayisi.setText("" + MainActivity.elmasSayisi);
            new AbonelikIptalGoster(activity);
        }
    }

    /**
     * Launches the purchase of sku; nereden, where the market was opened from, goes with it.
     */
    public void buyProduct(String sku, String nereden) {
        SkuDetails skuDetails = urunler.get(sku);
        // Refused if the client is down or if this sku's details haven't arrived yet.
        if (!MainActivity.billingTamamMi || !billingClient.isReady() || skuDetails == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.billinghazirdegil), Toast.LENGTH_SHORT).show();
            // Reconnects for the next attempt; this purchase isn't retried, so the user must tap
            // again.
            baglan();
            return;
        }
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails).setObfuscatedProfileId(nereden).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed purchase returns here with nothing changed.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null)
            return;
        for (Purchase purchase : purchases) {
            // Purchases in any state other than PURCHASED, such as pending ones, are skipped.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                satinAlindi(purchase);
        }
    }

    /**
     * Gives the user what the skus in one purchase are worth; both new purchases and the restore
     * at start call it.
     */
    private void satinAlindi(Purchase purchase) {
        // A purchase can carry several skus, and each one is handled separately.
        for (String sku : purchase.getSkus()) {
            if (sku.equals("sinirsiz")) {
                // Play expects subscriptions to be acknowledged, and one that is already
                // acknowledged is not sent again; the answer is only logged.
                if (!purchase.isAcknowledged())
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), this);
                MainActivity.sinirsizMi = true;
                activity.getSharedPreferences("reklamlar", Context.MODE_PRIVATE).edit().putBoolean("sinirsiz", true).apply();
                if (HomeFragment.elmasSayisi != null)
                    HomeFragment.elmasSayisi.setText("Full");
                // A subscription adds no elmas.
                continue;
            }
            // For example, "onbin" gives 10000; any sku other than the three packs gives 0 and is
            // skipped.
            int elmas = sku.equals("bin") ? 1000 : sku.equals("onbin") ? 10000 : sku.equals("ellibin") ? 50000 : 0;
            if (elmas == 0)
                continue;
            // Consuming lets the pack be bought again; the elmas below are credited without
            // waiting for the consume result.
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), this);
            ElmasVeReklamVerileri elmasVerileri = new ElmasVeReklamVerileri(activity);
            // Read-modify-write on the stored count: 250 stored plus "bin" gives 1250.
            int elmasYeni = elmasVerileri.elmasAl() + elmas;
            elmasVerileri.elmasGuncelle(elmasYeni);
            elmasVerileri.close();
            MainActivity.elmasSayisi = elmasYeni;
            // While unlimited, the counter keeps showing "Full" even though the count grows.
            if (!MainActivity.sinirsizMi && HomeFragment.elmasSayisi != null)
                HomeFragment.elmasSayisi.setText("" + elmasYeni);
        }
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        // The consume result is only logged; the elmas were already credited in satinAlindi.
        Log.e("billing consume", "" + billingResult.getResponseCode());
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        Log.e("billing acknowledge", "" + billingResult.getResponseCode());
    }
}
