/*
 * Tests Database_Noads. Two "false" rows are inserted, and kaldirGuncelle then changes only row 1.
 * An id with no row gives an empty map rather than null. resetTables empties the table but leaves
 * the id counter running on.
 */
package best.hd.wood.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(AppTestRunner.class)
public class DatabaseNoadsTest {

    @Test
    public void addUpdateReadCountAndReset() {
        Database_Noads noads = new Database_Noads(RuntimeEnvironment.getApplication());
        noads.bilgileriekle("false");
        noads.bilgileriekle("false");
        noads.kaldirGuncelle("true");
        assertEquals(2, noads.getRowCount());
        HashMap<String, String> birinci = noads.bilgilerial(1);
        assertEquals("1", birinci.get("id"));
        assertEquals("true", birinci.get("kaldir"));
        assertEquals("false", noads.bilgilerial(2).get("kaldir"));
        assertTrue(noads.bilgilerial(3).isEmpty());

        noads.resetTables();
        assertEquals(0, noads.getRowCount());
        // Ids are not reused after a reset, so the row added next is not row 1.
        noads.bilgileriekle("false");
        // kaldirGuncelle only ever changes row 1, so once that row is gone it changes nothing, and
        // the new row 3 keeps "false".
        noads.kaldirGuncelle("true");
        assertTrue(noads.bilgilerial(1).isEmpty());
        assertEquals("false", noads.bilgilerial(3).get("kaldir"));
    }
}
