/*
 * Adds KrediSatinAl, created with argument 1, to the activity's content container with commitNow
 * so its view exists at once. The test then checks that the view holds the four package rows and
 * the subscribe button.
 */
package best.hd.wood.wallpapers;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class CreditsPageTest {

    @Test
    public void theCreditsPageShowsThePackages() throws Exception {
        MainActivity main = AppHarness.start().get();
        KrediSatinAl page = KrediSatinAl.newInstance(1);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View view = page.getView();
        for (int id : new int[]{R.id.binLn, R.id.onbinLn, R.id.ellibinLn, R.id.sinirsizLn, R.id.aboneolButton})
            assertNotNull(view.findViewById(id));
    }
}
