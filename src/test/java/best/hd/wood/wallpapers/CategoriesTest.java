/*
 * Tests home's categories tab and the settings that come with it from the server replacement. Home
 * lists seven categories; the last one links to another app and shows its ad marker. The server's
 * names, prices and ad id land in MainActivity statics and the "reklamlar" preferences. Tapping an
 * in-app category swaps home's six tabs for a three-tab screen holding only that category's
 * wallpapers. Back, and recreating the activity, bring both screens back. An installed version
 * older than the server's brings up the update dialog.
 */
package best.hd.wood.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class CategoriesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The list of the shown pager's page: home's, or the category screen's. */
    private static RecyclerView liste(MainActivity main, int page) {
        // Page indexes follow whichever pager is shown. On home they are 0 categories, 1 new, 2
        // popular, 3 editor's choice, 4 auto changer and 5 downloads; on the category screen index
        // 1 is the popular tab.
        return AppHarness.sayfa(main, page).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void theServersCategoriesAndSettingsAreShownAndApplied() throws Exception {
        MainActivity main = AppHarness.start().get();
        RecyclerView list = liste(main, 0);
        // Cell 0 is an in-app category with its ad marker hidden. Cell 6 opens another app and
        // shows the marker.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Oak", ((TextView) AppHarness.hucre(list, 0).findViewById(R.id.kategori)).getText().toString());
        assertEquals(View.INVISIBLE, AppHarness.hucre(list, 0).findViewById(R.id.reklam).getVisibility());
        assertEquals("Sea Wallpapers", ((TextView) AppHarness.hucre(list, 6).findViewById(R.id.kategori)).getText().toString());
        assertEquals(View.VISIBLE, AppHarness.hucre(list, 6).findViewById(R.id.reklam).getVisibility());

        // These statics are asserted right after start, so the server's settings must already be
        // applied by the time the harness returns the activity.
        assertEquals("woodwalls", MainActivity.tw);
        assertEquals("com.example.stone.wallpapers", MainActivity.others);
        assertEquals("com.example.sea.wallpapers", MainActivity.appLink);
        assertEquals(150, MainActivity.gerekliElmasSayisi);
        assertEquals(900, MainActivity.autoChangerElmasSayisi);
        assertEquals("ca-app-pub-1111111111111111/2222222221", app.getSharedPreferences("reklamlar", 0).getString("gecis", ""));
        assertEquals(150, app.getSharedPreferences("reklamlar", 0).getInt("elmas", 0));
        // The app is as new as the server says: no update dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // The external category's tap opens the store link built from appLink.
        AppHarness.dokun(list, 6);
        assertEquals("market://details?id=com.example.sea.wallpapers", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void anInAppCategoryOpensItsScreenWithOnlyItsWallpapers() throws Exception {
        MainActivity main = AppHarness.start().get();
        // Cell 1 is Walnut; the idle call lets the category screen's fragments be built before the
        // asserts.
        AppHarness.dokun(liste(main, 0), 1);
        AppHarness.idle();
        assertEquals("Walnut", ((TextView) main.findViewById(R.id.isim)).getText().toString());
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(app.getString(R.string.catadi_pop), tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        // Walnut holds 69 wallpapers: the popular list shows all of them and no others.
        AppHarness.bekle(() -> liste(main, 1).getAdapter().getItemCount() == 69);
        // The category's new tab holds 50 items, while popular holds all 69.
        assertEquals(50, liste(main, 0).getAdapter().getItemCount());

        main.findViewById(R.id.geri).performClick();
        AppHarness.idle();
        // Six tabs again means home's pager has replaced the category screen's three.
        assertEquals(6, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
        // Home's pages are built and loaded again, each category once.
        AppHarness.bekle(() -> AppHarness.yuklendi(main, 0));
        assertEquals(7, liste(main, 0).getAdapter().getItemCount());
    }

    @Test
    public void theCategoryScreenAndHomeComeBackWhenTheActivityIsRecreated() throws Exception {
        ActivityController<MainActivity> controller = AppHarness.start();
        AppHarness.dokun(liste(controller.get(), 0), 1);
        // recreate destroys the activity and builds a new one from the saved state, so the
        // category screen must come back without another tap.
        controller.recreate();
        MainActivity main = controller.get();
        // The system makes the pages again, each with the category it was given.
        AppHarness.bekle(() -> liste(main, 1).getAdapter().getItemCount() == 69);
        assertEquals("Walnut", ((TextView) main.findViewById(R.id.isim)).getText().toString());

        main.findViewById(R.id.geri).performClick();
        AppHarness.idle();
        assertEquals(6, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
        // Home's popular tab loads its first page of 100 again.
        AppHarness.bekle(() -> liste(main, 2).getAdapter().getItemCount() == 100);
        // Page 4 is the auto changer, whose button still offers start.
        assertEquals(app.getString(R.string.start), ((TextView) AppHarness.sayfa(main, 4).getView().findViewById(R.id.uygula)).getText().toString());
    }

    @Test
    public void aNewerVersionOnTheServerAsksForTheUpdate() throws Exception {
        // Lowers the installed versionName in Robolectric's package data so that the server's
        // version counts as newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        AppHarness.start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.yeniversiyon), ((TextView) dialog.findViewById(R.id.yazi)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.kapat).getVisibility());
        // The dialog's okay button opens the store page of this app's own package.
        dialog.findViewById(R.id.okay).performClick();
        assertEquals("market://details?id=best.hd.wood.wallpapers", shadowOf(app).getNextStartedActivity().getDataString());

        // A mandatory update has no later button and cannot be dismissed.
        MainActivity main = AppHarness.start().get();
        // The true argument asks for the mandatory form; constructing the object is enough to show
        // the dialog.
        new GuncellemeGoster(main, true);
        Dialog zorunlu = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, zorunlu.findViewById(R.id.kapat).getVisibility());
        assertFalse(shadowOf(zorunlu).isCancelable());
    }
}
