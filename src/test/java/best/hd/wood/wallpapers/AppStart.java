/*
 * Starts MainActivity through the harness and gives it about three seconds to settle. It then
 * prints the elmas label and each pager tab's title with a status from durum, and draws the
 * window's decor view into target/home.png. durum reports a page's list as an item count when the
 * list has items. Otherwise ilkYazi searches the page's views depth first for the first visible,
 * non-empty text. That search falls back to "0 items" under a RecyclerView and to null elsewhere.
 */
package best.hd.wood.wallpapers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in the Robolectric host, with the server replacement: the launcher, then MainActivity, then what home shows,
 * printed, and a screenshot in target/home.png. Run by the README's start command.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity main = AppHarness.start().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Thirty rounds of a 100 ms sleep followed by the harness idle call give roughly three
        // seconds of real time for work outside the main looper, with the idle call after each
        // sleep letting what was posted meanwhile run.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            AppHarness.idle();
        }
        System.out.println("elmas: " + ((TextView) main.findViewById(R.id.elmasSayisi)).getText());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Each position's Fragment is taken from the adapter, so every tab is reported by its
            // title, not only the one on screen.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            System.out.println("tab " + pager.getAdapter().getPageTitle(i) + ": " + durum(page.getView()));
        }
        View decor = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size at 4 bytes per pixel, and NATIVE
        // graphics mode makes draw produce real pixels in it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/home.png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
    }

    /** A list's item count, or the first text shown in its place. */
    private static String durum(View view) {
        // A page without a list, or whose list is empty, is described by its first text instead,
        // for instance a message panel shown in the list's place.
        RecyclerView list = view.findViewById(R.id.recycler_view);
        if (list != null && list.getAdapter().getItemCount() > 0)
            return list.getAdapter().getItemCount() + " items";
        return ilkYazi(view);
    }

    /**
     * Pre-order search: a TextView counts only if it is itself VISIBLE and its text is non-empty.
     * Since RecyclerView is a ViewGroup, its children are searched before the "0 items" fallback,
     * so an empty list next to a hidden label reports "0 items".
     */
    private static String ilkYazi(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0)
            return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String yazi = ilkYazi(((ViewGroup) view).getChildAt(i));
                if (yazi != null)
                    return yazi;
            }
        return view instanceof RecyclerView ? "0 items" : null;
    }
}
