package best.hd.wood.wallpapers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The media store as an app with legacy external storage (target 29) sees it: rows are added by
 * file path (_data) and found by it again. Robolectric's own media provider keeps the rules of
 * scoped storage, which refuse a path.
 */
class LegacyMediaStore extends ContentProvider {

    /**
     * Paths in insert order. A row's id is its index + 1, so the first insert is id 1.
     */
    private final List<String> yollar = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
        // The selection text is ignored, and the first selection argument is taken as the path. At
        // least one argument is required.
        int index = yollar.indexOf(selectionArgs[0]);
        if (index >= 0)
            cursor.addRow(new Object[]{index + 1});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A repeated path is added again with a new id, while query keeps finding the first one.
        yollar.add(values.getAsString(MediaStore.Images.Media.DATA));
        return ContentUris.withAppendedId(uri, yollar.size());
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    /**
     * Deletes and updates change nothing and report 0 rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
