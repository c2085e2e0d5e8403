package best.hd.wood.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Starts the app as it starts: the launcher, then the MainActivity it asks for. The app keeps
 * its state in static fields, which outlive one test in Robolectric; start() puts back the ones
 * that only a run of the app changes.
 */
final class AppHarness {

    private AppHarness() {
    }

    private static Process sunucu;

    /** Starts the server replacement (stubs/server) unless it is already answering. */
    static void sunucuyuBaslat() throws Exception {
        // Any server already answering on port 443 is reused.
        if (cevapVeriyor())
            return;
        File log = new File("target/stubs/server.log");
        log.getParentFile().mkdirs();
        // The server source is run directly by the same JDK that runs the tests.
        sunucu = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/server/WallpaperServer.java")
                .redirectErrorStream(true).redirectOutput(log).start();
        // The hook stops the server when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(sunucu::destroy));
        // This waits up to 600 × 100 ms = 60 s and goes on silently if the server never answers.
        for (int i = 0; i < 600 && !cevapVeriyor(); i++)
            Thread.sleep(100);
    }

    /** Stops the server replacement, whichever test class started it. */
    static void sunucuyuDurdur() throws Exception {
        // Every child process of this JVM is stopped, not only sunucu, so a server started by
        // another test class goes too.
        ProcessHandle.current().children().forEach(ProcessHandle::destroy);
        // This waits until the port closes. It never returns while anything else listens on 443.
        while (cevapVeriyor())
            Thread.sleep(100);
    }

    private static boolean cevapVeriyor() {
        // Any listener on local port 443 counts as the server.
        try (Socket socket = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static ActivityController<MainActivity> start() throws Exception {
        sunucuyuBaslat();
        return uygulamayiBaslat();
    }

    /** Starts the app as it is, with or without the server. */
    static ActivityController<MainActivity> uygulamayiBaslat() {
        // These statics survive between tests; each test starts from first-run values.
        MainActivity.menuGosterildiMi = false;
        MainActivity.kacinciSlideshowAcildi = 0;
        MainActivity.appTiklandiMi = false;
        MainActivity.billingTamamMi = false;
        MainActivity.reklamGosterdiMi = false;
        MainActivity.indirmeSayisi = 0;
        // The media provider must be registered before the activities query it.
        ShadowContentResolver.registerProviderInternal("media", new LegacyMediaStore());
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // This is the intent the launcher started, so MainActivity gets the same extras as in the
        // app.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        final MainActivity main = controller.get();
        // Home is shown once the four lists have loaded or shown their message.
        bekle(() -> {
            for (int i = 0; i < 4; i++) {
                if (!yuklendi(main, i))
                    return false;
            }
            return true;
        });
        return controller;
    }

    /** Whether the pager's page has loaded its list or shown its message in place of it. */
    static boolean yuklendi(MainActivity main, int page) {
        View yukleniyor = sayfa(main, page).getView().findViewById(R.id.yukleniyor);
        // A page without the progress view counts as loaded.
        return yukleniyor == null || yukleniyor.getVisibility() == View.GONE;
    }

    /** Runs the main thread until the condition holds, for at most 20 s of background work. */
    static void bekle(BooleanSupplier kosul) {
        // Each round sleeps 5 × 10 ms, so 400 rounds make about 20 s.
        for (int i = 0; i < 400 && !kosul.getAsBoolean(); i++)
            idle();
        if (!kosul.getAsBoolean())
            throw new AssertionError("timed out");
    }

    /** Lets background work finish and runs what it posted to the main thread. */
    static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home tab's page (0 categories ... 5 downloads). */
    static Fragment sayfa(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Once the pager has made the page, instantiateItem returns that existing fragment.
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    /** Saves a wallpaper of the given width where the app keeps its downloads. */
    static File indirilmis(String ad, int genislik) throws Exception {
        File klasor = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.klasor));
        klasor.mkdirs();
        File dosya = new File(klasor, ad);
        // Only the width varies; the height is always 20.
        ImageIO.write(new BufferedImage(genislik, 20, BufferedImage.TYPE_INT_RGB), "jpg", dosya);
        return dosya;
    }

    /** The list's item view, scrolled to. */
    static View hucre(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        // The holder is null if the item was not laid out, which throws here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap on the list's item, as the lists' touch listeners see it. */
    static void dokun(RecyclerView list, int position) {
        View item = hucre(list, position);
        // Item bounds are in the list's coordinates, as dispatchTouchEvent on the list expects.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down by 50 ms at the same point, so the listeners read it as a tap,
        // not a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** What the server replacement answers a list request with, asked directly. */
    static JSONArray sunucuListesi(String adres, String cat) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(adres).openConnection();
        // setDoOutput turns the request into a POST with the form body cat=....
        connection.setDoOutput(true);
        connection.getOutputStream().write(("cat=" + cat).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            // The answer must be a JSON object holding a "liste" array.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("liste");
        }
    }

    /** The id of the wallpaper the slideshow shows. */
    static String gosterilen(MainActivity main) {
        return main.findViewById(R.id.share).getTag().toString();
    }
}
