/*
 * Keeps the elmas count, the bought ids and the ads flag in a one-table SQLite database created on
 * first open. A caller checks getRowCount and, on 0, calls bilgileriEkle once. After that the
 * getters read the first row by id and the updaters write every row. Each method opens its own
 * connection and closes it before returning, so calls don't share an open database.
 */
package best.hd.wood.wallpapers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One-row store of the elmas count, the bought ids ("*"-separated, starting with "*") and the
 * ads-off flag ("true"/"false").
 */
public class ElmasVeReklamVerileri extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "elmasreklam";
    private static final String TABLE_NAME = "veriler";
    private static final String K_ID = "id";
    private static final String K_ELMAS = "elmas";
    private static final String K_ALINAN = "alinan";
    private static final String K_REKLAM = "reklam";

    public ElmasVeReklamVerileri(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The elmas column is INTEGER, but oku reads it as a string and elmasAl parses it back.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "("
                + K_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + K_ELMAS + " INTEGER,"
                + K_ALINAN + " TEXT,"
                + K_REKLAM + " TEXT" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The first-run row: 250 elmas, nothing bought, ads on.
     */
    public void bilgileriEkle() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(K_ELMAS, 250);
        values.put(K_ALINAN, "*");
        values.put(K_REKLAM, "false");
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Returns 0 before bilgileriEkle has run, which is how a first run can be detected.
     */
    public int getRowCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    private String oku(String sutun) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Ordered by id with limit "1", so if several rows existed, the oldest would be read.
        Cursor cursor = db.query(TABLE_NAME, new String[]{sutun}, null, null, null, null, K_ID, "1");
        // Returns null when the table is empty.
        String deger = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();
        return deger;
    }

    public int elmasAl() {
        // Expects the row to exist, since Integer.parseInt(null) throws NumberFormatException.
        return Integer.parseInt(oku(K_ELMAS));
    }

    public String alinanAl() {
        return oku(K_ALINAN);
    }

    public String reklamAl() {
        return oku(K_REKLAM);
    }

    public void elmasGuncelle(int elmas) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(K_ELMAS, elmas);
        // With no where clause every row is updated, which for the one-row table is that row.
        db.update(TABLE_NAME, values, null, null);
        db.close();
    }

    /**
     * Appends the id and a closing "*", so every bought id stands between two "*".
     */
    public void alinanGuncelle(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as a parameter and joined with SQL's || operator, so "*" becomes "*12*"
        // after id "12", and then "*12*7*" after "7".
        db.execSQL("UPDATE " + TABLE_NAME + " SET " + K_ALINAN + " = " + K_ALINAN + " || ?", new Object[]{id + "*"});
        db.close();
    }
}
