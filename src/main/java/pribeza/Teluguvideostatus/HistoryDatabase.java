/*
 * A SQLite helper over one table in history.db. addHistory relies on the UNIQUE video_id with
 * CONFLICT_REPLACE: a repeated id deletes the old row and inserts a new one with a higher _id.
 * getAllHistory sorts by _id descending, which puts that video first. deleteHistory removes by
 * video_id.
 */
package pribeza.Teluguvideostatus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Watched videos, one row per video id; watching one again moves it to the top.
 */
public class HistoryDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "history";

    public HistoryDatabase(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps _id rising even after deletes, so ordering by _id keeps newest
        // first.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " video_id TEXT UNIQUE, video TEXT, thumbnail TEXT)");
    }

    /**
     * Version is 1; with this empty, raising the version leaves the old table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addHistory(HistoryItem item) {
        ContentValues values = new ContentValues();
        values.put("video_id", item.getId());
        values.put("video", item.getVideo());
        values.put("thumbnail", item.getThumbnail());
        // Example: A has _id 1 and B has _id 2; adding A again replaces row 1 with _id 3, so the
        // list reads A, B.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Newest first. */
    public ArrayList<HistoryItem> getAllHistory() {
        ArrayList<HistoryItem> items = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"video_id", "video", "thumbnail"},
                null, null, null, null, "_id DESC")) {
            while (cursor.moveToNext()) {
                HistoryItem item = new HistoryItem();
                // Column indexes follow the projection order: video_id, video, thumbnail.
                item.setId(cursor.getString(0));
                item.setVideo(cursor.getString(1));
                item.setThumbnail(cursor.getString(2));
                items.add(item);
            }
        }
        return items;
    }

    public void deleteHistory(String id) {
        // An id that is absent deletes nothing and raises no error.
        getWritableDatabase().delete(TABLE, "video_id = ?", new String[]{id});
    }
}
