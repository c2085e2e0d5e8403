package best.hd.wood.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Starts the app as it starts: the launcher, then the MainActivity it asks for. The app keeps
 * its state in static fields, which outlive one test in Robolectric; start() puts back the ones
 * that only a run of the app changes.
 */
final class AppHarness {

    private AppHarness() {
    }

    static ActivityController<MainActivity> start() {
        MainActivity.menuGosterildiMi = false;
        MainActivity.kacinciSlideshowAcildi = 0;
        MainActivity.appTiklandiMi = false;
        MainActivity.billingTamamMi = false;
        MainActivity.reklamGosterdiMi = false;
        MainActivity.indirmeSayisi = 0;
        ShadowContentResolver.registerProviderInternal("media", new LegacyMediaStore());
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Lets background work finish and runs what it posted to the main thread. */
    static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home tab's page (0 categories ... 5 downloads). */
    static Fragment sayfa(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    /** Saves a wallpaper of the given width where the app keeps its downloads. */
    static File indirilmis(String ad, int genislik) throws Exception {
        File klasor = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.klasor));
        klasor.mkdirs();
        File dosya = new File(klasor, ad);
        ImageIO.write(new BufferedImage(genislik, 20, BufferedImage.TYPE_INT_RGB), "jpg", dosya);
        return dosya;
    }
}
