/*
 * Drives MainActivity's wallpaper slideshow under Robolectric. It covers opening an item from page
 * 2's list, the bottom buttons and subscription bar for free and locked items, the promo dialog
 * tied to page changes, downloading with its saved size and server-side count, a failed download,
 * the set-as chooser and sharing. Expected values come from the same popular list the app shows,
 * fetched through AppHarness.sunucuListesi. Free and locked items are therefore picked by their
 * editor field, not by fixed ids.
 */
package best.hd.wood.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Native graphics mode gives bitmaps real pixels, which the width check on the saved file relies
 * on.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowTest {

    /**
     * Asks for 100 items from offset 0. The tests compare against this same query, so an item
     * outside those 100 can't be found by them.
     */
    private static final String POPULER = "http://imagefeed.example/yeniScript/populer.php?nereden=0&nereye=100";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the slideshow at the most popular wallpaper that is free (editor "0") or locked. */
    private static JSONObject ac(MainActivity main, boolean kilitli) throws Exception {
        JSONArray populer = AppHarness.sunucuListesi(POPULER, "Wood");
        // The loop has no upper bound: if the list holds no item of the wanted kind, getJSONObject
        // throws once i passes the end.
        for (int i = 0; ; i++) {
            // An editor of "0" marks a free item. The comparison is therefore true for a free item
            // when kilitli is false, and for a locked one when it is true.
            if (populer.getJSONObject(i).getString("editor").equals("0") != kilitli) {
                // Tapping row i assumes page 2's recycler view lists items in the same order as
                // the fetched popular list.
                AppHarness.dokun(AppHarness.sayfa(main, 2).getView().findViewById(R.id.recycler_view), i);
                return populer.getJSONObject(i);
            }
        }
    }

    private static int gorunurluk(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    /**
     * Grants storage write permission before the activity starts, for the tests that save a
     * wallpaper file.
     */
    private static MainActivity izinliBaslat() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return AppHarness.start().get();
    }

    @Test
    public void freeAndLockedItemsThePromoAndBack() throws Exception {
        // The stored data and its 100 elmas are set before MainActivity starts, so the activity
        // starts from that state.
        ElmasVeReklamVerileri veriler = new ElmasVeReklamVerileri(app);
        veriler.bilgileriEkle();
        veriler.elmasGuncelle(100);
        MainActivity main = AppHarness.start().get();
        JSONObject serbest = ac(main, false);
        // A free item shows the bottom buttons and keeps the subscription bar hidden.
        assertEquals(serbest.getString("id"), AppHarness.gosterilen(main));
        assertEquals(View.VISIBLE, gorunurluk(main, R.id.altbutonlar));
        assertEquals(View.INVISIBLE, gorunurluk(main, R.id.abonelikln));

        ViewPager pager = main.findViewById(R.id.viewpager);
        JSONArray populer = AppHarness.sunucuListesi(POPULER, "Wood");
        // kilitli ends as the index of the first locked item; the loop assumes such an item exists
        // in the list.
        int kilitli = 0;
        while (populer.getJSONObject(kilitli).getString("editor").equals("0"))
            kilitli++;
        pager.setCurrentItem(kilitli);
        assertEquals(populer.getJSONObject(kilitli).getString("id"), AppHarness.gosterilen(main));
        assertEquals(View.INVISIBLE, gorunurluk(main, R.id.altbutonlar));
        assertEquals(View.VISIBLE, gorunurluk(main, R.id.abonelikln));
        // The subscribe button on a locked item ends here in the billinghazirdegil toast.
        main.findViewById(R.id.aboneolButton).performClick();
        assertEquals(app.getString(R.string.billinghazirdegil), ShadowToast.getTextOfLatestToast());

        // The promo shows at the 25th page change, until its OK, which opens the promoted app's store page.
        for (int change = 2; change < 25; change++)
            pager.setCurrentItem(30 + change % 2);
        // The move to the locked item counted as change 1. The loop's 23 changes, alternating 30
        // and 31 so that each one is a real change, bring the count to 24 with no dialog yet.
        assertNull(ShadowDialog.getLatestDialog());
        pager.setCurrentItem(31);
        // Change 25, to page 31, is the one that shows the promo dialog.
        Dialog promo = ShadowDialog.getLatestDialog();
        assertEquals("Sea Wallpapers HD", ((TextView) promo.findViewById(R.id.baslik)).getText().toString());
        promo.findViewById(R.id.okay).performClick();
        assertEquals("market://details?id=com.example.sea.wallpapers", shadowOf(app).getNextStartedActivity().getDataString());
        for (int change = 26; change <= 50; change++)
            pager.setCurrentItem(30 + change % 2);
        // 25 more changes, ending at change 50, leave the promo as the latest dialog, so no new
        // dialog appears after its OK.
        assertTrue(ShadowDialog.getLatestDialog() == promo);

        // Back leaves the slideshow. After AppHarness.idle the pager is gone from the layout and
        // the tab bar is back.
        main.findViewById(R.id.back).performClick();
        AppHarness.idle();
        assertNull(main.findViewById(R.id.viewpager));
        assertNotNull(main.findViewById(R.id.tabs));
    }

    @Test
    public void downloadSavesTheImageAtTheScreensSizeAndIsCounted() throws Exception {
        MainActivity main = izinliBaslat();
        JSONObject resim = ac(main, false);
        String id = resim.getString("id");
        main.findViewById(R.id.indir).performClick();
        TextView indirYazi = main.findViewById(R.id.indirtext);
        // The download finishes off the main thread, so the file is read only after the label
        // reads indirildi.
        AppHarness.bekle(() -> indirYazi.getText().toString().equals(app.getString(R.string.indirildi)));

        // The saved name is Wallpaper-<id>.jpg in the klasor folder under public Pictures; for
        // example, id 1001 gives Pictures/<klasor>/Wallpaper-1001.jpg.
        File dosya = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                app.getString(R.string.klasor) + "/Wallpaper-" + id + ".jpg");
        BufferedImage kayitli = ImageIO.read(dosya);
        // This screen is small, so every size but "4k" comes as 720x1280; "4k" as 1080x1920.
        assertEquals(resim.getString("boyut").equals("4k") ? 1080 : 720, kayitli.getWidth());
        // Fetching the popular list again shows the server's count for this id one higher, for
        // example indirme 5 becoming 6.
        JSONArray populer = AppHarness.sunucuListesi(POPULER, "Wood");
        for (int i = 0; i < populer.length(); i++)
            if (populer.getJSONObject(i).getString("id").equals(id))
                assertEquals(resim.getInt("indirme") + 1, populer.getJSONObject(i).getInt("indirme"));
        // The static indirmeSayisi counts the single download made in this test.
        assertEquals(1, MainActivity.indirmeSayisi);
    }

    @Test
    public void aDownloadThatFailsSaysSoAndIsNotMarkedDone() throws Exception {
        MainActivity main = izinliBaslat();
        String id = ac(main, false).getString("id");
        // AppHarness.sunucuyuDurdur is called before the tap, so that the download fails.
        AppHarness.sunucuyuDurdur();
        main.findViewById(R.id.indir).performClick();
        // The loading view turning INVISIBLE marks the end of the attempt. The error toast, the
        // label left at download and the missing file then show that the failure was not taken as
        // a finished download.
        AppHarness.bekle(() -> gorunurluk(main, R.id.yukleniyor) == View.INVISIBLE);
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.download), ((TextView) main.findViewById(R.id.indirtext)).getText().toString());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                app.getString(R.string.klasor) + "/Wallpaper-" + id + ".jpg").exists());
    }

    @Test
    public void setAsOpensTheChooserForTheSavedFile() throws Exception {
        MainActivity main = izinliBaslat();
        String id = ac(main, false).getString("id");
        main.findViewById(R.id.set).performClick();
        ShadowActivity activity = shadowOf(main);
        // The chooser is kept in a one-element array because a lambda can capture only effectively
        // final locals. Started activities other than ACTION_CHOOSER are consumed and skipped.
        Intent[] chooser = new Intent[1];
        AppHarness.bekle(() -> {
            ShadowActivity.IntentForResult next = activity.getNextStartedActivityForResult();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.intent.getAction()))
                chooser[0] = next.intent;
            return chooser[0] != null;
        });
        // A chooser built with Intent.createChooser carries the real ATTACH_DATA intent in
        // EXTRA_INTENT.
        Intent setAs = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertNotNull(setAs.getData());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                app.getString(R.string.klasor) + "/Wallpaper-" + id + ".jpg").exists());

        // Clearing the flag first lets the check show that the chooser's result, and not earlier
        // work, sets it to true.
        MainActivity.adManager.reklamOlustuMu = false;
        activity.receiveResult(chooser[0], Activity.RESULT_OK, null);
        assertTrue(MainActivity.adManager.reklamOlustuMu);
    }

    @Test
    public void shareIsForFreeOrBoughtItemsOnly() throws Exception {
        MainActivity main = izinliBaslat();
        // Share on a locked item is refused with the satinaluyari toast. Back then returns to the
        // list before the free item is opened.
        ac(main, true);
        main.findViewById(R.id.share).performClick();
        assertEquals(app.getString(R.string.satinaluyari), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.back).performClick();
        AppHarness.idle();

        ac(main, false);
        main.findViewById(R.id.share).performClick();
        // peekNextStartedActivity does not consume the intent, so the getNextStartedActivity that
        // follows still returns the chooser. Its EXTRA_INTENT carries the JPEG send intent with a
        // stream Uri.
        AppHarness.bekle(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertNotNull((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
