// Stand-in for the phone's MediaStore video table (the host's part, which Robolectric does not
// have): SQLite rows with the columns VideoLoader reads. The start command and the tests register
// it under the authority "media" and fill it from real files.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Video.Media;
import android.text.TextUtils;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "video";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (" + Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Media.DATA + " TEXT, " + Media.DISPLAY_NAME + " TEXT, " + Media.TITLE + " TEXT, "
                + Media.BUCKET_ID + " TEXT, " + Media.BUCKET_DISPLAY_NAME + " TEXT, " + Media.SIZE + " INTEGER, "
                + Media.DATE_ADDED + " INTEGER, " + Media.DATE_TAKEN + " INTEGER, " + Media.DURATION + " INTEGER, "
                + Media.WIDTH + " INTEGER, " + Media.HEIGHT + " INTEGER, " + Media.RESOLUTION + " TEXT, "
                + Media.MIME_TYPE + " TEXT)");
        return true;
    }

    /** An item URI (ending in a row id) selects that row alone. */
    private static boolean isItem(Uri uri) {
        return TextUtils.isDigitsOnly(uri.getLastPathSegment());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (isItem(uri)) {
            selection = Media._ID + "=?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        Cursor cursor = db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        // Loaders watch this URI and load again when a change is notified.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(TABLE, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return changed(uri, db.delete(TABLE, selection, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return changed(uri, db.update(TABLE, values, selection, selectionArgs));
    }

    private int changed(Uri uri, int rows) {
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return isItem(uri) ? "vnd.android.cursor.item/video" : "vnd.android.cursor.dir/video";
    }
}
