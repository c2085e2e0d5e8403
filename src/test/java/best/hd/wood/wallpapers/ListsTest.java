/*
 * Tests home's new, popular and editor's choice tabs against the server's own lists for "Wood",
 * fetched with sunucuListesi from the constant URLs. Item counts, the three-column grid and paging
 * on scroll are checked. Each tap must open the slideshow at the id the server lists at the
 * matching index. Editor's choice gets offer cells that shift positions for small balances.
 * Without the server, each list gives way to a message panel.
 */
package best.hd.wood.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class ListsTest {

    /**
     * Each URL asks for the range nereden=0 to nereye=1000, so the test compares against the whole
     * list rather than one page.
     */
    private static final String YENI = "http://imagefeed.example/yeniScript/yeni50.php?nereden=0&nereye=1000";
    private static final String POPULER = "http://imagefeed.example/yeniScript/populer.php?nereden=0&nereye=1000";
    private static final String EDITOR = "http://media-host.example/yeniScript/editor.php?nereden=0&nereye=1000";

    private static RecyclerView liste(MainActivity main, int tab) {
        return AppHarness.sayfa(main, tab).getView().findViewById(R.id.recycler_view);
    }

    /**
     * Taps the tab's item and returns the id the slideshow opens at, then goes back home, where
     * the list is built and loaded again.
     */
    private static String ac(MainActivity main, int tab, int position) {
        AppHarness.dokun(liste(main, tab), position);
        String id = AppHarness.gosterilen(main);
        main.findViewById(R.id.back).performClick();
        AppHarness.idle();
        AppHarness.bekle(() -> AppHarness.yuklendi(main, tab));
        return id;
    }

    @Test
    public void newShowsTheNewestFiftyAndOpensTheSlideshowAtTheTappedOne() throws Exception {
        MainActivity main = AppHarness.start().get();
        JSONArray yeni = AppHarness.sunucuListesi(YENI, "Wood");
        RecyclerView list = liste(main, 1);
        assertEquals(50, list.getAdapter().getItemCount());
        assertEquals(3, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        // New has no offer cells, so position 4 is the server's index 4.
        assertEquals(yeni.getJSONObject(4).getString("id"), ac(main, 1, 4));
        assertEquals(50, liste(main, 1).getAdapter().getItemCount());
    }

    @Test
    public void popularIsMostDownloadedFirstAndPagesOnScrolling() throws Exception {
        MainActivity main = AppHarness.start().get();
        JSONArray populer = AppHarness.sunucuListesi(POPULER, "Wood");
        assertEquals(100, liste(main, 2).getAdapter().getItemCount());
        assertEquals(populer.getJSONObject(0).getString("id"), ac(main, 2, 0));

        // Scrolling far past the end loads the next page of 100, for 200 in all. Position 150 then
        // is index 150.
        liste(main, 2).scrollBy(0, 1000000);
        AppHarness.bekle(() -> liste(main, 2).getAdapter().getItemCount() == 200);
        assertEquals(populer.getJSONObject(150).getString("id"), ac(main, 2, 150));
        // Back from the slideshow, the list starts again at the first page.
        assertEquals(populer.getJSONObject(20).getString("id"), ac(main, 2, 20));
    }

    @Test
    public void editorsChoiceHasOfferCellsEveryFifteenForSmallBalances() throws Exception {
        MainActivity main = AppHarness.start().get();
        JSONArray editor = AppHarness.sunucuListesi(EDITOR, "Wood");
        // 100 picks and an offer before the 16th, 31st ... 91st: 6 offers.
        assertEquals(106, liste(main, 3).getAdapter().getItemCount());
        // Offers sit at positions 15 and 31. So position 14 is pick 14, position 16 is pick 15,
        // and position 40 is pick 38 (40 - 2). Tapping position 31 hits an offer, which opens the
        // market dialog.
        assertEquals(editor.getJSONObject(14).getString("id"), ac(main, 3, 14));
        assertEquals(editor.getJSONObject(15).getString("id"), ac(main, 3, 16));
        assertEquals(editor.getJSONObject(38).getString("id"), ac(main, 3, 40));
        AppHarness.dokun(liste(main, 3), 31);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.sinirsizLn));

        RecyclerView list = liste(main, 3);
        list.scrollBy(0, 1000000);
        // 127 = 120 picks + 7 offers, the seventh before pick 105, which sits at position 112.
        // Position 117 is therefore pick 110 (117 - 7).
        AppHarness.bekle(() -> list.getAdapter().getItemCount() == 127);
        assertEquals(editor.getJSONObject(110).getString("id"), ac(main, 3, 117));

        // With a balance of 251 the list has no offer cells, only the 100 picks.
        new ElmasVeReklamVerileri(RuntimeEnvironment.getApplication()).elmasGuncelle(251);
        main = AppHarness.start().get();
        assertEquals(100, liste(main, 3).getAdapter().getItemCount());
    }

    @Test
    public void withoutTheServerEachListShowsTheServerMessage() throws Exception {
        // The server replacement is started and then stopped before the app starts, so the lists'
        // requests get no answer.
        AppHarness.sunucuyuBaslat();
        AppHarness.sunucuyuDurdur();
        MainActivity main = AppHarness.uygulamayiBaslat().get();
        Application app = RuntimeEnvironment.getApplication();
        for (int tab = 0; tab < 4; tab++) {
            // The list is gone; in its place, a panel with the message.
            ViewGroup sayfa = (ViewGroup) AppHarness.sayfa(main, tab).getView();
            assertNull(sayfa.findViewById(R.id.recycler_view));
            // The message is the first child of the page's first child.
            TextView mesaj = (TextView) ((ViewGroup) sayfa.getChildAt(0)).getChildAt(0);
            assertEquals(app.getString(R.string.server), mesaj.getText().toString());
        }
    }
}
