/*
 * Tests the auto changer and its HelloService. The start/stop button stores the on/off flag
 * degissinmi in the "bilgiler" preferences and starts or stops the service. A start date four days
 * old locks the feature until it is paid for with elmas. Each screen-off start of the service sets
 * the next downloaded file as the system wallpaper, in turn. Screen-off broadcasts restart the
 * service only while degissinmi is true and the service is alive.
 */
package best.hd.wood.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class AutoChangerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened under the same name the app writes to, so the asserts read the app's own writes
     * without any copy step.
     */
    private final SharedPreferences bilgiler = app.getSharedPreferences("bilgiler", 0);

    private static String yazi(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void startAndStopAreStoredAndRunTheService() throws Exception {
        MainActivity main = AppHarness.start().get();
        // From a fresh state the first click turns the changer on: degissinmi becomes true,
        // eklendiMi becomes 1, HelloService is started and the button's label changes to stop.
        main.findViewById(R.id.uygula).performClick();
        assertTrue(bilgiler.getBoolean("degissinmi", false));
        assertEquals(1, bilgiler.getInt("eklendiMi", 0));
        assertEquals(HelloService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.stop), yazi(main, R.id.uygula));

        // A second activity reads the stored state back, so it shows the running label and its
        // first click stops the service.
        main = AppHarness.start().get();
        assertEquals(app.getString(R.string.calisiyormu), yazi(main, R.id.calisiyormu));
        main.findViewById(R.id.uygula).performClick();
        assertFalse(bilgiler.getBoolean("degissinmi", true));
        assertEquals(HelloService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.start), yazi(main, R.id.uygula));
    }

    @Test
    public void afterTheTrialItIsUnlockedWithElmasOrTheMarketOpens() throws Exception {
        // The start date is 4 * 24 * 3600 * 1000 = 345,600,000 ms in the past, with the changer
        // marked as added and on, so the trial is over when the activity starts.
        bilgiler.edit().putLong("baslamaTarihi", System.currentTimeMillis() - 4L * 24 * 3600 * 1000)
                .putInt("eklendiMi", 1).putBoolean("degissinmi", true).apply();
        MainActivity main = AppHarness.start().get();
        // Starting the activity switches the stored flag off again, and the button then offers a
        // purchase instead of starting the service.
        assertFalse(bilgiler.getBoolean("degissinmi", true));
        assertEquals(View.VISIBLE, main.findViewById(R.id.gereklielmas).getVisibility());
        assertEquals(app.getString(R.string.satinal), yazi(main, R.id.uygula));
        // The purchase button opens the market dialog, recognised by its sinirsizLn row, and
        // starts no service.
        main.findViewById(R.id.uygula).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.sinirsizLn));
        assertNull(shadowOf(app).getNextStartedService());

        // The price is read from autoChangerElmasSayisi rather than written in. With the 900 that
        // CategoriesTest expects from the server, 1500 leaves 600.
        new ElmasVeReklamVerileri(app).elmasGuncelle(1500);
        main = AppHarness.start().get();
        assertEquals(app.getString(R.string.start), yazi(main, R.id.uygula));
        main.findViewById(R.id.uygula).performClick();
        int kalan = 1500 - MainActivity.autoChangerElmasSayisi;
        assertEquals(kalan, new ElmasVeReklamVerileri(app).elmasAl());
        assertEquals("" + kalan, yazi(main, R.id.elmasSayisi));
        // The autochanger flag records the unlock, so the next click only starts the changer and
        // spends nothing more.
        assertTrue(bilgiler.getBoolean("autochanger", false));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.gereklielmas).getVisibility());
        main.findViewById(R.id.uygula).performClick();
        assertTrue(bilgiler.getBoolean("degissinmi", false));
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theServiceSetsTheNextDownloadEachTimeTheScreenGoesOff() throws Exception {
        // create() runs onCreate alone, which must already post the foreground notification.
        ServiceController<HelloService> service = Robolectric.buildService(HelloService.class).create();
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);

        // No downloads: nothing changes.
        service.withIntent(new Intent().putExtra("screen_state", true)).startCommand(0, 1);
        // With no downloaded files, a screen-off command leaves the wallpaper unset.
        assertNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The widths, 10 and 30, are how the asserts below tell which file became the wallpaper.
        AppHarness.indirilmis("Wallpaper-1.jpg", 10);
        AppHarness.indirilmis("Wallpaper-2.jpg", 30);
        // Only while the auto changer is on does a screen event restart the service.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppHarness.idle();
        assertNull(shadowOf(app).getNextStartedService());
        bilgiler.edit().putBoolean("degissinmi", true).apply();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppHarness.idle();
        // This is the intent the broadcast produced, carrying screen_state true; it is replayed
        // into the service below.
        Intent screenOff = shadowOf(app).getNextStartedService();
        assertTrue(screenOff.getBooleanExtra("screen_state", false));

        // The sequence runs 10, then a screen-on (false) command that leaves it at 10, then 30,
        // then back to 10, showing the files taken in turn with wrap-around after the last.
        service.withIntent(screenOff).startCommand(0, 2);
        assertEquals(10, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        service.withIntent(new Intent().putExtra("screen_state", false)).startCommand(0, 3);
        assertEquals(10, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        service.withIntent(screenOff).startCommand(0, 4);
        assertEquals(30, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        service.withIntent(screenOff).startCommand(0, 5);
        assertEquals(10, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        // After destroy, a screen-off broadcast starts nothing even with degissinmi true.
        service.destroy();
        bilgiler.edit().putBoolean("degissinmi", true).apply();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppHarness.idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
