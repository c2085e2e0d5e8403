/*
 * Covers the app's start. The splash hands off to MainActivity and finishes. The home screen shows
 * six tabs with Popular selected and the elmas count, first the first-run value and then the
 * stored one. A rating prompt appears from the second start until the app is rated. A menu opens
 * from the icon, and opens on its own when the activity returns with six slideshows counted.
 * AppHarness.start gives an ActivityController, and the last test steps it from pause back to
 * resume to bring the activity back.
 */
package best.hd.wood.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashStartsHomeWithFirstRunElmasThenTheStoredCount() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must match exactly: NEW_TASK and EXCLUDE_FROM_RECENTS, and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, intent.getFlags());

        MainActivity main = AppHarness.start().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        String[] titles = {"Categories", "New", "Popular", "Editor's choice", "Auto changer", "Downloads"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        // Index 2, Popular, is the tab selected at start.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        // On a first run the count shows 250.
        assertEquals("250", ((TextView) main.findViewById(R.id.elmasSayisi)).getText().toString());
        assertNotNull(MainActivity.adManager);

        ElmasVeReklamVerileri veriler = new ElmasVeReklamVerileri(app);
        // There is one stored row after the first start. After elmasGuncelle(400), a new start
        // shows 400 and the store still holds one row, so starting again reuses that row rather
        // than adding one.
        assertEquals(1, veriler.getRowCount());
        veriler.elmasGuncelle(400);
        main = AppHarness.start().get();
        assertEquals("400", ((TextView) main.findViewById(R.id.elmasSayisi)).getText().toString());
        assertEquals(1, veriler.getRowCount());
    }

    @Test
    public void ratingIsAskedFromTheSecondHomeUntilRated() throws Exception {
        AppHarness.start();
        // The first start asks nothing, and the second shows the yildizsor dialog.
        assertNull(ShadowDialog.getLatestDialog());

        AppHarness.start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.yildizsor), ((TextView) dialog.findViewById(R.id.yazi)).getText().toString());
        dialog.findViewById(R.id.okay).performClick();
        // OK stores yildiz as true in the yildiz preferences and opens the app's store page. A
        // third start then adds no dialog, so the latest is still the old one.
        assertTrue(app.getSharedPreferences("yildiz", 0).getBoolean("yildiz", false));
        assertEquals("market://details?id=best.hd.wood.wallpapers", shadowOf(app).getNextStartedActivity().getDataString());

        AppHarness.start();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuOpensFromTheIconAndOnceAfterSixSlideshows() throws Exception {
        ActivityController<MainActivity> controller = AppHarness.start();
        controller.get().findViewById(R.id.icon).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.twitter).performClick();
        assertEquals("https://twitter.com/" + MainActivity.tw, shadowOf(app).getNextStartedActivity().getDataString());
        menu.findViewById(R.id.digerleri).performClick();
        assertEquals("market://details?id=" + MainActivity.others, shadowOf(app).getNextStartedActivity().getDataString());
        menu.findViewById(R.id.kapat).performClick();
        assertTrue(!menu.isShowing());

        // Setting the static kacinciSlideshowAcildi to 6 and cycling the activity back to resume
        // shows a new dialog holding the instagram view. A further cycle adds no dialog.
        MainActivity.kacinciSlideshowAcildi = 6;
        controller.pause().stop().restart().start().resume();
        Dialog auto = ShadowDialog.getLatestDialog();
        assertNotSame(menu, auto);
        assertNotNull(auto.findViewById(R.id.instagram));
        controller.pause().stop().restart().start().resume();
        assertSame(auto, ShadowDialog.getLatestDialog());
    }
}
