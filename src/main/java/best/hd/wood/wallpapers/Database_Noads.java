/*
 * This SQLite helper keeps one table, reklamlar, in the database reklamkaldir. Each row has an
 * auto-increment id and a text kaldir column. Every method opens its own database handle and
 * closes it before returning, so no connection is held between calls. Callers can append rows,
 * rewrite the kaldir value of the row with id 1, read one row by id, count rows, or delete all
 * rows.
 */
package best.hd.wood.wallpapers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class Database_Noads extends SQLiteOpenHelper {

    /**
     * onUpgrade is empty, so raising this version would not change an existing table.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "reklamkaldir";
    private static final String TABLE_NAME = "reklamlar";
    private static String K_ID = "id";
    private static String K_KALDIR = "kaldir";

    public Database_Noads(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + K_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + K_KALDIR + " TEXT" +")";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Every call adds a new row and never replaces one. In a new table the first insert gets id 1,
     * which is the row that kaldirGuncelle targets.
     */
    public void bilgileriekle(String kaldir) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(K_KALDIR, kaldir);
        db.insert(TABLE_NAME,null, values);
        db.close();
    }

    public void kaldirGuncelle(String kaldir) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(K_KALDIR, kaldir);

        // Only the row with id 1 is changed. If that row does not exist, nothing is updated and no
        // row is inserted.
        db.update(TABLE_NAME, values, "id=1", null);

        db.close();
    }


    /**
     * This returns a map with keys "id" and "kaldir" for the matching row, or an empty map when no
     * row has that id. Cursor indexes 0 and 1 follow the column order in onCreate.
     */
    public HashMap<String,String> bilgilerial(int id) {
        HashMap<String, String> hashMap = new HashMap<String, String>();

        String selectQuery = "SELECT * FROM " + TABLE_NAME +" WHERE id=" +id ;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // On an empty result moveToFirst returns false, and the getCount check below keeps the
        // reads from running.
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            hashMap.put(K_ID, cursor.getString(0));
            hashMap.put(K_KALDIR, cursor.getString(1));
        }
        cursor.close();
        db.close();
        return hashMap;
    }

    /**
     * Rows are counted by running a full select and taking the cursor's count.
     */
    public int getRowCount() {

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT  * FROM " + TABLE_NAME, null);
        int count = cursor.getCount();
        sqLiteDatabase.close();
        cursor.close();
        return count;
    }

    /**
     * This removes all rows but keeps the table. With AUTOINCREMENT, ids already used are not
     * handed out again to later inserts.
     */
    public void resetTables(){
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_NAME, null, null);
        db.close();
    }

}
