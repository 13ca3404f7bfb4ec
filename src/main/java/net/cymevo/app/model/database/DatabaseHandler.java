/*
 * Wraps one SQLiteOpenHelper over two tables with identical columns, favourite and recent. Writes
 * build ContentValues with entry, and reads go through query, which fills FavouriteDBModel in
 * COLUMNS order; the where clauses are fixed strings whose placeholders are filled from keys or
 * episode. Recents are replaced by a delete and an insert, so the new row gets the highest id,
 * which getAllRecent's descending order relies on.
 */
package net.cymevo.app.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites and the recently watched list, in their own SQLite file. Entries are keyed by
 * type ("live", "vod", "serie"), category id and stream id. A recent keeps the playback position
 * in ms (null until saved). A series has one recent, the episode last played: its id is the
 * stream id, with the series id, season and episode number beside it.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "iptv_favourites.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_FAVOURITE = "favourite";
    private static final String TABLE_RECENT = "recent";

    private static final String KEY_TYPE = "type";
    private static final String KEY_CATEGORY_ID = "category_id";
    private static final String KEY_STREAM_ID = "stream_id";
    private static final String KEY_SERIE_ID = "serie_id";
    private static final String KEY_SEASON = "season";
    private static final String KEY_EPINUM = "epinum";
    private static final String KEY_CURRENT_TIME = "currenttime";
    /** Read in this order by {@link #query}. */
    private static final String[] COLUMNS = {KEY_CATEGORY_ID, KEY_STREAM_ID, KEY_SERIE_ID, KEY_SEASON,
            KEY_EPINUM, KEY_CURRENT_TIME};

    private static final String WHERE_TYPE = KEY_TYPE + "=?";
    /**
     * WHERE_ENTRY names a movie or live stream by type, category and stream id; WHERE_EPISODE an
     * episode by type, stream id and season; WHERE_SERIE every row of one series.
     */
    private static final String WHERE_ENTRY = WHERE_TYPE + " AND " + KEY_CATEGORY_ID + "=? AND "
            + KEY_STREAM_ID + "=?";
    private static final String WHERE_EPISODE = WHERE_TYPE + " AND " + KEY_STREAM_ID + "=? AND "
            + KEY_SEASON + "=?";
    private static final String WHERE_SERIE = WHERE_TYPE + " AND " + KEY_SERIE_ID + "=?";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an alias of SQLite's rowid, so each insert gets one more than the largest id
        // present, and sorting on it gives insertion order.
        String columns = "(id INTEGER PRIMARY KEY," + KEY_TYPE + " TEXT," + KEY_CATEGORY_ID + " TEXT,"
                + KEY_STREAM_ID + " INTEGER," + KEY_SERIE_ID + " INTEGER," + KEY_SEASON + " INTEGER,"
                + KEY_EPINUM + " INTEGER," + KEY_CURRENT_TIME + " INTEGER)";
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITE + columns);
        db.execSQL("CREATE TABLE " + TABLE_RECENT + columns);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }

    public void addToFavourite(FavouriteDBModel favourite, String type) {
        // Deleting first keeps at most one row per type, category and stream, so adding an
        // existing favourite again moves it to the end of getAllFavourites.
        deleteFavourite(favourite.getStreamID(), favourite.getCategoryID(), type);
        getWritableDatabase().insert(TABLE_FAVOURITE, null, entry(favourite, type));
    }

    public void deleteFavourite(int streamId, String categoryId, String type) {
        // Matches on all three keys; the same stream under another category id is a separate
        // favourite.
        getWritableDatabase().delete(TABLE_FAVOURITE, WHERE_ENTRY, keys(type, categoryId, streamId));
    }

    /** The favourite rows of this stream: empty when it is not a favourite. */
    public ArrayList<FavouriteDBModel> checkFavourite(int streamId, String categoryId, String type) {
        return query(TABLE_FAVOURITE, WHERE_ENTRY, keys(type, categoryId, streamId), null);
    }

    /** The favourites of a type, in the order they were added. */
    public ArrayList<FavouriteDBModel> getAllFavourites(String type) {
        return query(TABLE_FAVOURITE, WHERE_TYPE, new String[]{type}, "id");
    }

    public int getFavouriteCount(String type) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_FAVOURITE, WHERE_TYPE,
                new String[]{type});
    }

    /** Puts the stream first among the recents; one played before keeps its position. */
    public void addRecent(FavouriteDBModel recent, String type) {
        String[] keys = keys(type, recent.getCategoryID(), recent.getStreamID());
        // checkRecent runs before replaceRecent deletes, so the old position is read while its row
        // still exists.
        replaceRecent(entry(recent, type), checkRecent(recent, type), WHERE_ENTRY, keys);
    }

    /** The recent of the stream that recent names, or null. */
    public FavouriteDBModel checkRecent(FavouriteDBModel recent, String type) {
        return first(query(TABLE_RECENT, WHERE_ENTRY,
                keys(type, recent.getCategoryID(), recent.getStreamID()), null));
    }

    /**
     * Changes only the position; an entry not yet added matches no row, and nothing is written.
     */
    public void updateRecent(FavouriteDBModel recent, String type, long currentTime) {
        updateTime(currentTime, WHERE_ENTRY, keys(type, recent.getCategoryID(), recent.getStreamID()));
    }

    /** The recents of a type, the last played first. */
    public ArrayList<FavouriteDBModel> getAllRecent(String type) {
        // Highest id first: since addRecent deletes and reinserts, the stream added last is on
        // top.
        return query(TABLE_RECENT, WHERE_TYPE, new String[]{type}, "id DESC");
    }

    public List<FavouriteDBModel> getAllRecentSerie(String type) {
        return getAllRecent(type);
    }

    /**
     * Makes the episode whose id recent holds the recent of series serieId, in place of the
     * series' earlier one. The same episode played again keeps its position.
     */
    public void addRecentSerie(FavouriteDBModel recent, String type, int serieId, int season) {
        ContentValues values = entry(recent, type);
        values.put(KEY_SERIE_ID, serieId);
        values.put(KEY_SEASON, season);
        values.put(KEY_EPINUM, recent.getEpinum());
        // The old row is found by episode (stream id and season), but every row of the series is
        // deleted. Switching episodes therefore drops the previous one's position: episode 101
        // saved at 600000 ms, then episode 102 added, leaves only 102, with a null position.
        FavouriteDBModel old = checkRecentSerie(recent, type, recent.getStreamID(), season);
        replaceRecent(values, old, WHERE_SERIE, new String[]{type, String.valueOf(serieId)});
    }

    /** The recent of the episode streamId of that season, or null. */
    public FavouriteDBModel checkRecentSerie(FavouriteDBModel recent, String type, int streamId, int season) {
        return first(query(TABLE_RECENT, WHERE_EPISODE, episode(type, streamId, season), null));
    }

    public void updateRecentSerie(FavouriteDBModel recent, String type, int streamId, int season,
                                  long currentTime) {
        // Updates by stream id and season; if this episode is not the series' current recent, no
        // row matches and nothing changes.
        updateTime(currentTime, WHERE_EPISODE, episode(type, streamId, season));
    }

    /** The recent of the series, or null. */
    public FavouriteDBModel checkRecentSerieList(String serieId) {
        // The type is fixed as "serie" here, so only rows stored with that type are found.
        return first(query(TABLE_RECENT, WHERE_SERIE, new String[]{"serie", serieId}, null));
    }

    private static ContentValues entry(FavouriteDBModel model, String type) {
        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, type);
        values.put(KEY_CATEGORY_ID, model.getCategoryID());
        values.put(KEY_STREAM_ID, model.getStreamID());
        return values;
    }

    private static String[] keys(String type, String categoryId, int streamId) {
        return new String[]{type, categoryId, String.valueOf(streamId)};
    }

    private static String[] episode(String type, int streamId, int season) {
        return new String[]{type, String.valueOf(streamId), String.valueOf(season)};
    }

    private void replaceRecent(ContentValues values, FavouriteDBModel old, String where, String[] whereArgs) {
        // Copies the saved position into the new row, which the delete below would otherwise lose;
        // a null position is stored as SQL NULL.
        if (old != null) {
            values.put(KEY_CURRENT_TIME, old.getCurrenttime());
        }
        SQLiteDatabase db = getWritableDatabase();
        // Delete then insert rather than update, so the row takes a new, highest id and moves to
        // the top of getAllRecent.
        db.delete(TABLE_RECENT, where, whereArgs);
        db.insert(TABLE_RECENT, null, values);
    }

    private void updateTime(long currentTime, String where, String[] whereArgs) {
        ContentValues values = new ContentValues();
        values.put(KEY_CURRENT_TIME, currentTime);
        getWritableDatabase().update(TABLE_RECENT, values, where, whereArgs);
    }

    private ArrayList<FavouriteDBModel> query(String table, String where, String[] whereArgs, String orderBy) {
        ArrayList<FavouriteDBModel> list = new ArrayList<>();
        // With a null orderBy the row order is up to SQLite; callers that take first rely on the
        // replace logic keeping one row per key.
        Cursor cursor = getReadableDatabase().query(table, COLUMNS, where, whereArgs, null, null, orderBy);
        while (cursor.moveToNext()) {
            FavouriteDBModel model = new FavouriteDBModel();
            model.setCategoryID(cursor.getString(0));
            model.setStreamID(cursor.getInt(1));
            // Columns stored as NULL read as 0 through getInt, so a favourite or a movie recent
            // has serie id, season and episode 0.
            model.setSerieId(cursor.getInt(2));
            model.setSeason(cursor.getInt(3));
            model.setEpinum(cursor.getInt(4));
            // Only the position keeps null apart from 0, so a never-saved position (shown as 0 by
            // BottomSheetFragment) can be told from a real one.
            model.setCurrenttime(cursor.isNull(5) ? null : cursor.getLong(5));
            list.add(model);
        }
        cursor.close();
        return list;
    }

    private static FavouriteDBModel first(List<FavouriteDBModel> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
