/*
 * Keeps licence keys in one SQLite table keyed by video id, reached through a single lazily
 * created helper. insert writes a row that findLicense later reads back by the same text key. The
 * keys blob and the expiry are stored exactly as the entry holds them.
 */
package license;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Offline licences stored in SQLite, one per video id; storing a new licence for a video
 * replaces the old one.
 */
public class LicenseDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "licenses";
    private static LicenseDatabase instance;

    /**
     * A synchronized lazy singleton. It keeps only the application context, so an Activity passed
     * in is not held by the static field.
     */
    public static synchronized LicenseDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new LicenseDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public LicenseDatabase(Context context) {
        // Uses schema version 1. SQLiteOpenHelper calls onCreate only when the database file does
        // not exist yet.
        super(context, "licenses.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because video_id is the primary key, CONFLICT_REPLACE in insert overwrites the existing
        // row for that id instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE + " (video_id TEXT PRIMARY KEY, keys BLOB, expiry INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The video id is kept as text, the form findLicense looks it up by. */
    public void insert(LicenseEntry entry) {
        ContentValues values = new ContentValues();
        // For example, video 42 is stored as "42", so findLicense("42") finds it.
        values.put("video_id", String.valueOf(entry.getVideoId()));
        values.put("keys", entry.getKeys());
        values.put("expiry", entry.getExpiry());
        // The database is opened lazily here on first use, which may create the file.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Returns null when no licence is stored for the video. */
    public LicenseEntry findLicense(String videoId) {
        // try-with-resources closes the cursor on every return path, the null one included.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[] {"keys", "expiry"},
                "video_id = ?", new String[] {videoId}, null, null, null)) {
            if (!cursor.moveToFirst()) return null;
            LicenseEntry entry = new LicenseEntry();
            // Column indexes follow the projection order: 0 is keys and 1 is expiry.
            entry.setKeys(cursor.getBlob(0));
            entry.setExpiry(cursor.getLong(1));
            return entry;
        }
    }
}
