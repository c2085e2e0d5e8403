/*
 * Tests the elmas balance, which starts at 250 in each test, and the store purchases. The market
 * dialog shows prices and highlights the chosen package, and a buy without a store connection
 * shows one toast and changes nothing. Purchases passed to inappsetup.onPurchasesUpdated with OK
 * either credit elmas or make the user unlimited, shown as "Full". A query result without the
 * subscription takes unlimited back, and spending elmas in the slideshow unlocks a locked
 * wallpaper.
 */
package best.hd.wood.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class ElmasTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only the response code is set, and that is all the purchase callbacks are given here.
     */
    private static BillingResult sonuc(int kod) {
        return BillingResult.newBuilder().setResponseCode(kod).build();
    }

    private static Purchase satinAlma(String sku) throws Exception {
        // A minimal purchase JSON: productId is the sku, the token is "t-" plus the sku,
        // acknowledged is true, and the signature is empty.
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t-" + sku + "\",\"acknowledged\":true}", "");
    }

    private static String yazi(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void marketShowsThePackagesAndBuyingWithoutAStoreIsUnpaid() throws Exception {
        MainActivity main = AppHarness.start().get();
        // The host has no store connection, so the billing-ready flag stays false.
        assertFalse(MainActivity.billingTamamMi);
        main.findViewById(R.id.elmasLn).performClick();
        Dialog market = ShadowDialog.getLatestDialog();
        assertEquals(MainActivity.binFiyat, ((TextView) market.findViewById(R.id.bin_fiyat)).getText().toString());
        assertEquals(MainActivity.sinirsizFiyat, ((TextView) market.findViewById(R.id.sinirsiz_fiyat)).getText().toString());
        market.findViewById(R.id.binLn).performClick();
        // The tapped row takes the back_secilioge background; the others keep
        // back_seciliolmayanoge.
        assertEquals(R.drawable.back_secilioge, shadowOf(market.findViewById(R.id.binLn).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.back_seciliolmayanoge, shadowOf(market.findViewById(R.id.ellibinLn).getBackground()).getCreatedFromResId());

        // Moves the main looper's clock on four seconds so that anything posted with a delay has
        // run before the buy clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        market.findViewById(R.id.aboneolButton).performClick();
        market.findViewById(R.id.aboneolButton).performClick();
        // Two clicks bring only one toast, with the billing-not-ready text, and the balance stays
        // 250 both on screen and in storage.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.billinghazirdegil), ShadowToast.getTextOfLatestToast());
        assertEquals("250", yazi(main, R.id.elmasSayisi));
        assertEquals(250, new ElmasVeReklamVerileri(app).elmasAl());
    }

    @Test
    public void aCompletedPurchaseCreditsElmasOrMakesTheUserUnlimited() throws Exception {
        MainActivity main = AppHarness.start().get();
        // A USER_CANCELED result credits nothing, even though it carries a purchase.
        MainActivity.inappsetup.onPurchasesUpdated(sonuc(BillingClient.BillingResponseCode.USER_CANCELED), Arrays.asList(satinAlma("bin")));
        assertEquals("250", yazi(main, R.id.elmasSayisi));

        // bin and onbin together: 250 + 11000 = 11250. This total reaches the label, the stored
        // balance and the static.
        MainActivity.inappsetup.onPurchasesUpdated(sonuc(BillingClient.BillingResponseCode.OK), Arrays.asList(satinAlma("bin"), satinAlma("onbin")));
        assertEquals("11250", yazi(main, R.id.elmasSayisi));
        assertEquals(11250, new ElmasVeReklamVerileri(app).elmasAl());
        assertEquals(11250, MainActivity.elmasSayisi);

        MainActivity.inappsetup.onPurchasesUpdated(sonuc(BillingClient.BillingResponseCode.OK), Arrays.asList(satinAlma("sinirsiz")));
        assertTrue(MainActivity.sinirsizMi);
        // Unlimited replaces the number with "Full", and tapping the balance then shows that toast
        // instead of the market.
        assertEquals("Full", yazi(main, R.id.elmasSayisi));
        main.findViewById(R.id.elmasLn).performClick();
        assertEquals("Full", ShadowToast.getTextOfLatestToast());

        // A new activity reads the stored unlimited flag and shows "Full" again.
        main = AppHarness.start().get();
        assertEquals("Full", yazi(main, R.id.elmasSayisi));
        // The store no longer has the subscription: it is taken back and the user is told.
        MainActivity.inappsetup.onQueryPurchasesResponse(sonuc(BillingClient.BillingResponseCode.OK), new ArrayList<Purchase>());
        assertFalse(MainActivity.sinirsizMi);
        assertFalse(app.getSharedPreferences("reklamlar", 0).getBoolean("sinirsiz", true));
        assertEquals("11250", yazi(main, R.id.elmasSayisi));
        assertEquals(app.getString(R.string.abonelikiptal),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.yazi)).getText().toString());
    }

    @Test
    public void spendingElmasUnlocksALockedWallpaper() throws Exception {
        MainActivity main = AppHarness.start().get();
        // Set by hand so the slideshow acts as if the store were connected.
        MainActivity.billingTamamMi = true;
        Bundle bundle = new Bundle();
        // Each entry holds four fields split by "*-*": an id, a thumbnail URL, a flag and a size.
        // Entry 7, opened at position 0, has flag 1 and is shown with the spend panel.
        bundle.putStringArrayList("images", new ArrayList<>(Arrays.asList(
                "7*-*http://imagefeed.example/w/7_kucuk.jpg*-*1*-*1080x1920",
                "8*-*http://imagefeed.example/w/8_kucuk.jpg*-*0*-*1080x1920")));
        bundle.putInt("position", 0);
        MainActivity.navController.navigate(R.id.nav_slide, bundle);
        AppHarness.idle();
        View spend = main.findViewById(R.id.elmasverLn);
        assertEquals(View.VISIBLE, spend.getVisibility());
        int kalan = 250 - MainActivity.gerekliElmasSayisi;
        // While the spend panel is up, the elmas label shows the wallpaper's price instead of the
        // balance.
        assertEquals("" + MainActivity.gerekliElmasSayisi, yazi(main, R.id.elmasSayisi));

        // Spending hides the panel and shows the bottom buttons. It saves 250 minus the price, and
        // records the id in the purchased string as "*7*".
        main.findViewById(R.id.elmasverButton).performClick();
        assertEquals(View.INVISIBLE, spend.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.altbutonlar).getVisibility());
        ElmasVeReklamVerileri veriler = new ElmasVeReklamVerileri(app);
        assertEquals(kalan, veriler.elmasAl());
        assertEquals("*7*", veriler.alinanAl());
        assertEquals(kalan, MainActivity.elmasSayisi);

        // Back on home, the label shows the remaining balance again.
        main.findViewById(R.id.back).performClick();
        AppHarness.idle();
        assertEquals("" + kalan, yazi(main, R.id.elmasSayisi));
    }
}
