/*
 * Tests the downloads tab, home's page 5, against files the harness places before start. A tap on
 * a card sends a chooser wrapping an ATTACH_DATA intent with a media content uri. The delete
 * button removes both the file and its row. onRefresh reads the folder again, and returning to the
 * tab after indirmeSayisi has grown reloads it.
 */
package best.hd.wood.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(AppTestRunner.class)
public class DownloadsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theTabListsDeletesSetsAndReloadsTheDownloads() throws Exception {
        // Write permission is granted before the activity starts, so the tab is built with storage
        // access already in place.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File birinci = AppHarness.indirilmis("Wallpaper-1.jpg", 10);
        AppHarness.indirilmis("Wallpaper-2.jpg", 10);
        MainActivity main = AppHarness.start().get();
        DownloadedWallpapers downloads = (DownloadedWallpapers) AppHarness.sayfa(main, 5);
        RecyclerView list = downloads.getView().findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // With files present, the yuklenmedi view stays hidden.
        assertEquals(View.INVISIBLE, downloads.getView().findViewById(R.id.yuklenmedi).getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The id 1 matches a media store that numbers rows from 1 in insert order, as
        // LegacyMediaStore.insert does with the list size after each add.
        assertEquals("content://media/external/images/media/1", setAs.getDataString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sil).performClick();
        AppHarness.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // Deleting removes the file from disk, leaving one file in the downloads folder as well as
        // one row.
        assertEquals(1, birinci.getParentFile().list().length);

        // Pull to refresh reads the folder again.
        AppHarness.indirilmis("Wallpaper-3.jpg", 10);
        downloads.onRefresh();
        AppHarness.idle();
        assertEquals(2, list.getAdapter().getItemCount());

        // A download made elsewhere shows when the tab is opened again.
        AppHarness.indirilmis("Wallpaper-4.jpg", 10);
        // The counter is raised along with the new file, as a download made elsewhere in the app
        // would raise it; the tab is then selected again and shows three rows.
        MainActivity.indirmeSayisi++;
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(5);
        AppHarness.idle();
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
