/*
 * Keeps a local SQLite cache of IPTV catalogue data: live, movie and series categories, channels,
 * series, EPG programmes, parental password rows, per-category update status and portal strings.
 * Writers take single models, lists or maps built elsewhere and insert them. Batch writers use one
 * transaction, and most catalogue rows are tagged with the id of the playlist that AppPref returns
 * at that moment. Readers rebuild the same model and pojo types by column position, and most of
 * them filter by that same playlist id. The stream and series readers share a sort code read from
 * the "sort" preferences file and a categoryId rule: "0" means all, "null" means rows whose
 * category is the text null, and anything else is matched exactly. Insert and clear methods close
 * the helper's connection when done, while readers and the update methods leave it open, so the
 * next call reopens it through getReadableDatabase or getWritableDatabase.
 */
package net.cymevo.app.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.cymevo.app.model.pojo.PanelAvailableChannelsPojo;
import net.cymevo.app.model.pojo.PanelLivePojo;
import net.cymevo.app.model.pojo.PanelMoviePojo;
import net.cymevo.app.model.pojo.PanelSeriePojo;
import net.cymevo.app.model.pojo.Playlist;
import net.cymevo.app.model.pojo.Serie;
import net.cymevo.app.model.pojo.XMLTVProgrammePojo;
import net.cymevo.app.view.AppPref;

public class LiveStreamDBHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 4;

    // Database Name
    private static final String DATABASE_NAME = "iptv_live_streams.db";

    SQLiteDatabase db;

    // Table names
    private static final String TABLE_IPTV_LIVE_CATEGORY = "iptv_live_category";
    private static final String TABLE_IPTV_LIVE_STREAMS_CATEGORY = "iptv_live_streams_category";
    private static final String TABLE_IPTV_MOVIE_CATEGORY = "iptv_movie_category";
    private static final String TABLE_IPTV_SERIE_CATEGORY = "iptv_serie_category";
    /**
     * Channel rows of every stream type live in this table; queries tell them apart by
     * stream_type, for example the archive query with the fixed value 'live' and the count queries
     * with a caller-supplied type.
     */
    private static final String TABLE_IPTV_AVAILABLE_CHANNNELS = "iptv_live_streams";
    private static final String TABLE_IPTV_PASSWORD = "iptv_password_table";
    private static final String TABLE_IPTV_PASSWORD_STATUS = "iptv_password_status_table";
    private static final String TABLE_IPTV_VOD_STREAMS = "iptv_vod_streams";
    private static final String TABLE_IPTV_SERIE_AVAILBLE = "iptv_serie_availble";
    private static final String TABLE_DATABASE_UPDATE_STATUS = "iptv_db_update_status";
    /**
     * Holds portal strings added by addMagPortal and counted by getMagportal; the table has no
     * playlist column.
     */
    private static final String TABLE_IPTV_MAG_PORTAL = "iptv_mag_portal_table";
    private static final String TABLE_EPG = "epg";


    // IPTV category field names

    private static final String KEY_ID_MOVIE = "id_movie";
    private static final String KEY_ID_SERIE = "id_serie";
    private static final String KEY_ID_LIVE = "id_live";
    private static final String KEY_CATEGORY_ID_LIVE = "categoryID_live";
    private static final String KEY_CATEGORY_ID_MOVIE = "categoryID_movie";
    private static final String KEY_CATEGORY_ID_SERIE = "categoryID_serie";
    private static final String KEY_CATEGORY_NAME_LIVE = "categoryname_live";
    private static final String KEY_CATEGORY_NAME_MOVIE = "categoryname_movie";
    private static final String KEY_CATEGORY_NAME_SERIE = "categoryname_serie";
    /**
     * The stored column name is spelled paent_id. Changing this value would point every category
     * query at a column that existing databases lack until an upgrade recreates the tables.
     */
    private static final String KEY_ID_PARENT_ID = "paent_id";
    /**
     * Column shared by the category, channel, series and VOD tables that holds a playlist id. Most
     * readers add a custom_sid filter with the id from AppPref, which keeps one playlist's rows
     * out of another's lists in the shared database.
     */
    private static final String KEY_CUSTOMER_SID = "custom_sid";


    // IPTV live streams category field names
    private static final String KEY_ID_LIVE_STREAMS = "id";
    private static final String KEY_CATEGORY_ID_LIVE_STREAMS = "categoryID";
    private static final String KEY_CATEGORY_NAME = "categoryname";

    // LiveStreamsDBModel Table Columns names

    private static final String KEY_ID = "id";
    private static final String KEY_NUM_LIVE_STREAMS = "num";
    private static final String KEY_NAME = "name";
    private static final String KEY_STRESM_TYPE = "stream_type";
    private static final String KEY_STREAM_ID = "stream_id";
    private static final String KEY_STREAM_ICON = "stream_icon";
    private static final String KEY_EPG_CHANNEL_ID = "epg_channel_id";
    private static final String KEY_ADDED = "added";
    private static final String KEY_CATEGORY_ID = "categoryID";
    private static final String KEY_TV_ARCHIVE = "tv_archive";
    private static final String KEY_DIRECT_SOURCE = "direct_source";
    private static final String KEY_TV_ARCHIVE_DURATION = "tv_archive_duration";
    private static final String KEY_AVAIL_CHANNEL_TYPE_NAME = "type_name";
    private static final String KEY_AVAIL_CHANNEL_CATEGORY_NAME = "category_name";
    private static final String KEY_AVAIL_CHANNEL_SERIES_NO = "series_no";
    private static final String KEY_AVAIL_CHANNEL_LIVE = "live";
    private static final String KEY_AVAIL_CHANNEL_CONTAINER_EXTENSION = "container_extension";


    // Password table fields

    private static final String KEY_ID_PASWORD = "id_password";
    private static final String KEY_USER_PASSWORD = "password";
    private static final String KEY_PASSWORD_USER_DETAIL = "user_detail";

    // Password status table fields

    private static final String KEY_ID_PASWORD_STATUS = "id_password_status";
    private static final String KEY_PASSWORD_STATUS_CAT_ID = "password_status_cat_id";
    private static final String KEY_PASSWORD_STATUS = "password_status";
    private static final String KEY_USER_DETAIL = "password_user_detail";

    // Serie streams fields

    private static final String KEY_ID_SERIE_STREAMS = "id";
    private static final String KEY_NUM_SERIE_STREAMS = "num";
    private static final String KEY_NAME_SERIE = "name";
    /**
     * Series rows keep their category in category_id, while channel rows use categoryID, so a
     * category filter written for one table cannot be reused on the other.
     */
    private static final String KEY_CATEGORY = "category_id";

    private static final String KEY_YOUTUBE = "youtube_trailer";
    private static final String KEY_EP_RUN_TIME = "episode_run_time";

    private static final String KEY_COVER = "cover";
    private static final String KEY_PLOT = "plot";
    private static final String KEY_CAST = "cast";
    private static final String KEY_DIRECTORY = "director";
    private static final String KEY_GENRE = "genre";
    private static final String KEY_RELEASEDATE = "releaseDate";
    private static final String KEY_RATING = "rating";
    private static final String KEY_RATING5BASE = "rating_5based";
    private static final String KEY_SERIES_ID = "series_id";

    // EPG table fields name

    private static final String KEY_ID_AUTO_EPG = "id_epg_aut0";
    private static final String KEY_TITLE = "title";
    private static final String KEY_START = "start";
    private static final String KEY_STOP = "stop";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_CHANNEL_ID = "channel_id";

    // Vod table fields name

    private static final String KEY_ID_AUTO_VOD = "id_auto_vod";
    private static final String KEY_NUM_VOD = "num_";
    private static final String KEY_NAME_VOD = "name";
    private static final String KEY_STREAMTYPE_VOD = "streamType";
    private static final String KEY_STREAM_ID_VOD = "streamId";
    private static final String KEY_STREAM_ICON_VOD = "streamIcon";
    private static final String KEY_ADDED_VOD = "added";
    private static final String KEY_CATEGORY_ID_VOD = "categoryId";
    private static final String KEY_SERIAL_NO_VOD = "seriesNo";
    private static final String KEY_DIRECT_SOURCE_VOD = "directSource";
    private static final String KEY_CUSTOM_SID_VOD = "customSid";
    private static final String KEY_CONTAINER_EXT_VOD = "containerExtension";

    // database update status table fields name

    private static final String KEY_ID_DB_UPDATE_STATUS = "iptv_db_update_status_id";
    private static final String KEY_DB_STATUS_STATE = "iptv_db_updated_status_state";
    private static final String KEY_DB_LAST_UPDATED_DATE = "iptv_db_updated_status_last_updated_date";
    private static final String KEY_DB_CATEGORY = "iptv_db_updated_status_category";
    private static final String KEY_DB_CATEGORY_ID = "iptv_db_updated_status_category_id";

    // Magportal Table field name

    private static final String KEY_ID_MAG_PORTAL = "id_auto_mag";
    private static final String KEY_MAG_PORTAL = "mag_portal";


    /**
     * The stored Context is what the methods use to reach AppPref for the current playlist, to
     * open the "sort" shared preferences and to show toasts, so readers and writers depend on it
     * being set by the constructor.
     */
    Context context;


    /**
     * The live, movie and series category tables share one layout: row id at 0, provider category
     * id at 1, name at 2, parent id at 3 and playlist id at 4. The category readers read columns 0
     * to 3 by position, so inserting or moving a column here shifts what they read. The INTEGER
     * PRIMARY KEY column aliases the SQLite rowid, and since inserts never set it, SQLite assigns
     * it.
     */
    String CREATE_LIVE_CATEGORY_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_IPTV_LIVE_CATEGORY + "("
            + KEY_ID_LIVE + " INTEGER PRIMARY KEY," + KEY_CATEGORY_ID_LIVE + " TEXT,"
            + KEY_CATEGORY_NAME_LIVE + " TEXT," + KEY_ID_PARENT_ID + " TEXT,"
            + KEY_CUSTOMER_SID + " INTEGER" +")";

    String CREATE_MOVIE_CATEGORY_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_IPTV_MOVIE_CATEGORY + "("
            + KEY_ID_MOVIE + " INTEGER PRIMARY KEY," + KEY_CATEGORY_ID_MOVIE + " TEXT,"
            + KEY_CATEGORY_NAME_MOVIE + " TEXT," + KEY_ID_PARENT_ID + " TEXT,"
            + KEY_CUSTOMER_SID + " INTEGER" +")";

    String CREATE_SERIE_CATEGORY_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_IPTV_SERIE_CATEGORY + "("
            + KEY_ID_SERIE + " INTEGER PRIMARY KEY," + KEY_CATEGORY_ID_SERIE + " TEXT,"
            + KEY_CATEGORY_NAME_SERIE + " TEXT," + KEY_ID_PARENT_ID + " TEXT,"
            + KEY_CUSTOMER_SID + " INTEGER"
            + ")";

    String CREATE_LIVE_STREAM_CATEGORY_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_IPTV_LIVE_STREAMS_CATEGORY + "("
            + KEY_ID_LIVE_STREAMS + " INTEGER PRIMARY KEY," + KEY_CATEGORY_ID_LIVE_STREAMS + " TEXT,"
            + KEY_CATEGORY_NAME + " TEXT,"
            + KEY_CUSTOMER_SID + " INTEGER" +")";

    /**
     * Rows pair a user detail with a password string; upDatePassword finds a row by user detail
     * and getAllPassword reads id, user detail and password from columns 0 to 2.
     */
    String CREATE_PASSWORD_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_IPTV_PASSWORD + "("
            + KEY_ID_PASWORD + " INTEGER PRIMARY KEY," + KEY_PASSWORD_USER_DETAIL + " TEXT,"
            + KEY_USER_PASSWORD + " TEXT"
            + ")";


    /**
     * Each row pairs a category id and a user detail with a status string; getPasswordStatus and
     * updatePasswordStatus address a row by that pair, and the readers take columns 0 to 3 by
     * position.
     */
    String CREATE_PASSWORD_STATUS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_IPTV_PASSWORD_STATUS + "("
            + KEY_ID_PASWORD_STATUS + " INTEGER PRIMARY KEY," + KEY_PASSWORD_STATUS_CAT_ID + " TEXT,"
            + KEY_USER_DETAIL + " TEXT," + KEY_PASSWORD_STATUS + " TEXT" +")";

    /**
     * Column order is the contract for every channel reader: id 0, num 1, name 2, stream_type 3,
     * stream_id 4, stream_icon 5, epg_channel_id 6, added 7, categoryID 8, tv_archive 9,
     * direct_source 10, tv_archive_duration 11, type_name 12, category_name 13, series_no 14, live
     * 15, container_extension 16, custom_sid 17. Adding or moving a column shifts all of those
     * indexes. num and added are TEXT, which is why numeric ordering needs the "* 1" form and date
     * ordering compares strings.
     */
    String CREATE_LIVE_AVAILABLE_CHANELS = "CREATE TABLE IF NOT EXISTS " + TABLE_IPTV_AVAILABLE_CHANNNELS + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NUM_LIVE_STREAMS + " TEXT,"
            + KEY_NAME + " TEXT," + KEY_STRESM_TYPE + " TEXT," + KEY_STREAM_ID + " TEXT,"
            + KEY_STREAM_ICON + " TEXT," + KEY_EPG_CHANNEL_ID + " TEXT," + KEY_ADDED + " TEXT,"
            + KEY_CATEGORY_ID + " TEXT," +KEY_TV_ARCHIVE+ " TEXT," +KEY_DIRECT_SOURCE+ " TEXT," +KEY_TV_ARCHIVE_DURATION+ " TEXT," +KEY_AVAIL_CHANNEL_TYPE_NAME+ " TEXT,"
            +KEY_AVAIL_CHANNEL_CATEGORY_NAME+ " TEXT,"+KEY_AVAIL_CHANNEL_SERIES_NO+" TEXT," +KEY_AVAIL_CHANNEL_LIVE+ " TEXT," +KEY_AVAIL_CHANNEL_CONTAINER_EXTENSION+ " TEXT,"
            + KEY_CUSTOMER_SID + " INTEGER" + ")";

    /**
     * The readers use positions 0 to 3 and 5 to 15: stream_id at 4 is skipped, since
     * addAllAvailableSerie never sets it, and custom_sid at 16 is only used in WHERE clauses. num
     * and series_id are INTEGER and rating_5based REAL, and the readers turn them back into
     * numbers from getString with Integer.parseInt and Double.parseDouble.
     */
    String CREATE_IPTV_SERIE_AVAILBLE = "CREATE TABLE IF NOT EXISTS " + TABLE_IPTV_SERIE_AVAILBLE + "("
            + KEY_ID_SERIE_STREAMS + " INTEGER PRIMARY KEY," + KEY_NUM_SERIE_STREAMS + " INTEGER," + KEY_NAME_SERIE + " TEXT,"
            + KEY_SERIES_ID + " INTEGER,"+ KEY_STREAM_ID + " TEXT,"
            + KEY_COVER + " TEXT," + KEY_PLOT + " TEXT , " + KEY_CAST + " TEXT,"
            + KEY_DIRECTORY + " TEXT," + KEY_GENRE + " TEXT," + KEY_RELEASEDATE + " TEXT,"
            + KEY_RATING + " TEXT," + KEY_RATING5BASE + " REAL," + KEY_YOUTUBE + " TEXT,"
            + KEY_EP_RUN_TIME + " TEXT," + KEY_CATEGORY + " TEXT,"+KEY_CUSTOMER_SID + " INTEGER"+
            " )";

    /**
     * There is no playlist column, so programmes are stored and read by channel id alone. getEPG
     * maps title, start, stop, description and channel from positions 1 to 5, after the auto id at
     * 0.
     */
    String CREATE_EPG_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_EPG + "("
            + KEY_ID_AUTO_EPG + " INTEGER PRIMARY KEY," + KEY_TITLE + " TEXT,"
            + KEY_START + " TEXT," + KEY_STOP + " TEXT," + KEY_DESCRIPTION + " TEXT,"
            + KEY_CHANNEL_ID + " TEXT" + ")";



    String CREATE_VOD_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_IPTV_VOD_STREAMS + "("
            + KEY_ID_AUTO_VOD + " INTEGER PRIMARY KEY," + KEY_NUM_VOD + " TEXT,"
            + KEY_NAME_VOD + " TEXT," + KEY_STREAMTYPE_VOD + " TEXT," + KEY_STREAM_ID_VOD + " TEXT,"
            + KEY_STREAM_ICON_VOD + " TEXT," + KEY_ADDED_VOD + " TEXT," + KEY_CATEGORY_ID_VOD + " TEXT,"
            + KEY_SERIAL_NO_VOD + " TEXT," + KEY_CONTAINER_EXT_VOD + " TEXT," + KEY_CUSTOM_SID_VOD + " TEXT," + KEY_DIRECT_SOURCE_VOD + " TEXT,"+
            KEY_CUSTOMER_SID + " INTEGER"+")";

    /**
     * Layout read by getdateDBStatus by position: id 0, state 1, last updated date 2, category 3,
     * category id 4.
     */
    String CREATE_DB_UPDATED_STATUS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_DATABASE_UPDATE_STATUS + "("
            + KEY_ID_DB_UPDATE_STATUS + " INTEGER PRIMARY KEY," + KEY_DB_STATUS_STATE + " TEXT,"
            + KEY_DB_LAST_UPDATED_DATE + " TEXT," + KEY_DB_CATEGORY + " TEXT," + KEY_DB_CATEGORY_ID + " TEXT"
            + ")";


    String CREATE_MAG_PORTAL_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_IPTV_MAG_PORTAL + "("
            + KEY_ID_MAG_PORTAL + " INTEGER PRIMARY KEY," + KEY_MAG_PORTAL + " TEXT" +")";

    /**
     * Constructor
     */
    public LiveStreamDBHandler(Context context) {
        // SQLiteOpenHelper opens nothing here; the file is opened, and onCreate or onUpgrade run,
        // only on the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }


    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when the database file is first created. Every statement uses IF NOT EXISTS, so
        // calling it again from onUpgrade after the drops cannot fail on a table that already
        // exists.
        db.execSQL(CREATE_LIVE_CATEGORY_TABLE);
        db.execSQL(CREATE_MOVIE_CATEGORY_TABLE);
        db.execSQL(CREATE_SERIE_CATEGORY_TABLE);
        db.execSQL(CREATE_EPG_TABLE);
        db.execSQL(CREATE_PASSWORD_TABLE);
        db.execSQL(CREATE_PASSWORD_STATUS_TABLE);
        db.execSQL(CREATE_LIVE_STREAM_CATEGORY_TABLE);
        db.execSQL(CREATE_LIVE_AVAILABLE_CHANELS);
        db.execSQL(CREATE_VOD_TABLE);
        db.execSQL(CREATE_DB_UPDATED_STATUS_TABLE);
        db.execSQL(CREATE_MAG_PORTAL_TABLE);
        db.execSQL(CREATE_IPTV_SERIE_AVAILBLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IPTV_LIVE_CATEGORY);
        // oldVersion and newVersion are not consulted: whatever the version jump, all twelve
        // tables are dropped and recreated empty, which is also why deleteAndRecreateAllTables can
        // pass 0 and 0.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IPTV_MOVIE_CATEGORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IPTV_SERIE_CATEGORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EPG);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IPTV_PASSWORD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IPTV_PASSWORD_STATUS);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IPTV_LIVE_STREAMS_CATEGORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IPTV_AVAILABLE_CHANNNELS);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IPTV_VOD_STREAMS);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATABASE_UPDATE_STATUS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IPTV_MAG_PORTAL);
        // This list must name every table created in onCreate; a table missing here would keep its
        // old layout, because onCreate's IF NOT EXISTS skips it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IPTV_SERIE_AVAILBLE);

        // Create tables again
        onCreate(db);
    }

    /**
     * Empties every table, password and status rows included, by running onUpgrade directly with
     * dummy versions; the version recorded in the file stays as it was.
     */
    public void deleteAndRecreateAllTables()
    {
        // The handle returned here is not kept; the writable handle obtained next is the one the
        // drops and creates run on.
        this.getReadableDatabase();
        SQLiteDatabase db = this.getWritableDatabase();
        onUpgrade(db,0,0);
        // Closing the helper's shared connection means the next getReadableDatabase or
        // getWritableDatabase call reopens the file.
        db.close();
    }

    /**
     * Adds the portal string as a new row with no duplicate check; calling getMagportal first
     * tells whether the same string is already stored.
     */
    public void addMagPortal(String portal) {
        this.getReadableDatabase();
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MAG_PORTAL, portal);

        // SQLiteDatabase.insert reports failure by returning -1 instead of throwing, and the
        // return value is not checked, so a failed insert passes silently.
        db.insert(TABLE_IPTV_MAG_PORTAL, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Returns how many rows hold exactly this portal string: 0 when none do, and also 0 when the
     * database is locked, so a caller sees the same value for both cases.
     */
    public int getMagportal(String portal) {
        String selectQuery = "SELECT  COUNT(*) FROM " + TABLE_IPTV_MAG_PORTAL + " WHERE " + KEY_MAG_PORTAL + "=?";

        int count = 0;
        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
            // String.valueOf on a null portal gives the text null, so a null argument counts rows
            // that hold that literal text.
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(portal)});
            // An ungrouped COUNT(*) returns exactly one row even on an empty table, so moveToFirst
            // succeeds and getInt(0) reads the count.
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (SQLiteDatabaseLockedException e) {
            return 0;
        }

        return count;
    }


    /**
     * Stores one movie category under the current playlist; the row id is assigned by SQLite
     * because the INTEGER PRIMARY KEY column is not set.
     */
    public void addMovieCategories(LiveStreamCategoryIdDBModel liveStreamCategoryIdDBModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        // AppPref must already hold a playlist, since playlist.getId() is called on the result;
        // that id becomes the custom_sid the movie category readers filter on.
        Playlist playlist = AppPref.getInstance(context).getplaylist();
        values.put(KEY_CATEGORY_ID_MOVIE, liveStreamCategoryIdDBModel.getLiveStreamCategoryID());
        values.put(KEY_CATEGORY_NAME_MOVIE, liveStreamCategoryIdDBModel.getLiveStreamCategoryName());
        values.put(KEY_ID_PARENT_ID, liveStreamCategoryIdDBModel.getParentId());
        values.put(KEY_CUSTOMER_SID,playlist.getId());
        db.insert(TABLE_IPTV_MOVIE_CATEGORY, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Inserts all movie categories in one transaction, so the batch is committed once instead of
     * once per row; an empty list still opens and commits an empty transaction.
     */
    public void addMovieCategories(ArrayList<PanelMoviePojo> movieCategories) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        // One ContentValues is reused for every row. This works because each iteration puts the
        // same four keys, replacing all of the previous row's values before the next insert.
        ContentValues values = new ContentValues();
        Playlist playlist = AppPref.getInstance(context).getplaylist();
        int length = movieCategories.size();

        if (length!=0)
            for (int i = 0;i<length;i++) {
                values.put(KEY_CATEGORY_ID_MOVIE, movieCategories.get(i).getCategoryId());
                values.put(KEY_CATEGORY_NAME_MOVIE, movieCategories.get(i).getCategoryName());
                values.put(KEY_ID_PARENT_ID, movieCategories.get(i).getParentId());
                values.put(KEY_CUSTOMER_SID,playlist.getId());
                db.insert(TABLE_IPTV_MOVIE_CATEGORY, null, values);
            }

        // setTransactionSuccessful is what makes endTransaction commit; without it every insert of
        // the batch would be rolled back. Rows whose insert returned -1 are simply absent from the
        // commit.
        db.setTransactionSuccessful();
        db.endTransaction();

        db.close();
    }

    /**
     * Mirrors the movie batch writer for series categories: same four columns, same playlist tag
     * from AppPref, one transaction for the whole list.
     */
    public void addSerieCategories(ArrayList<PanelSeriePojo> serieCategories) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        Playlist playlist = AppPref.getInstance(context).getplaylist();
        int length = serieCategories.size();

        if (length!=0)
            for (int i = 0;i<length;i++) {
                values.put(KEY_CATEGORY_ID_SERIE, serieCategories.get(i).getCategoryId());
                values.put(KEY_CATEGORY_NAME_SERIE, serieCategories.get(i).getCategoryName());
                values.put(KEY_ID_PARENT_ID, serieCategories.get(i).getParentId());
                values.put(KEY_CUSTOMER_SID,playlist.getId());
                db.insert(TABLE_IPTV_SERIE_CATEGORY, null, values);
            }

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }


    /**
     * Inserts one channel row under the current playlist with every model field copied as it is,
     * so a null field becomes a NULL column, unlike the map overload, which writes empty strings.
     */
    public void addAllAvailableChannel(LiveStreamsDBModel liveStreamsDBModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        Playlist playlist = AppPref.getInstance(context).getplaylist();
        values.put(KEY_NUM_LIVE_STREAMS, liveStreamsDBModel.getNum());
        values.put(KEY_NAME, liveStreamsDBModel.getName());
        values.put(KEY_STRESM_TYPE, liveStreamsDBModel.getStreamType());
        values.put(KEY_STREAM_ID, liveStreamsDBModel.getStreamId());
        values.put(KEY_STREAM_ICON, liveStreamsDBModel.getStreamIcon());
        values.put(KEY_EPG_CHANNEL_ID, liveStreamsDBModel.getEpgChannelId());
        values.put(KEY_ADDED, liveStreamsDBModel.getAdded());
        values.put(KEY_CATEGORY_ID, liveStreamsDBModel.getCategoryId());
        values.put(KEY_CUSTOMER_SID, playlist.getId());
        values.put(KEY_TV_ARCHIVE, liveStreamsDBModel.getTvArchive());
        values.put(KEY_DIRECT_SOURCE, liveStreamsDBModel.getDirectSource());
        values.put(KEY_TV_ARCHIVE_DURATION, liveStreamsDBModel.getTvArchiveDuration());
        values.put(KEY_AVAIL_CHANNEL_TYPE_NAME, liveStreamsDBModel.getTypeName());
        values.put(KEY_AVAIL_CHANNEL_CATEGORY_NAME, liveStreamsDBModel.getCategoryName());
        values.put(KEY_AVAIL_CHANNEL_SERIES_NO, liveStreamsDBModel.getSeriesNo());
        values.put(KEY_AVAIL_CHANNEL_LIVE, liveStreamsDBModel.getLive());
        values.put(KEY_AVAIL_CHANNEL_CONTAINER_EXTENSION, liveStreamsDBModel.getContaiinerExtension());
        db.insert(TABLE_IPTV_AVAILABLE_CHANNNELS, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Writes every series of the list under the current playlist in one transaction. stream_id is
     * never put, so it stays NULL in each row, and the readers skip column 4.
     */
    public void addAllAvailableSerie(List<Serie> serieList) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.beginTransaction();
        Playlist playlist = AppPref.getInstance(context).getplaylist();

        // The same ContentValues serves every series; all fifteen keys are put on each pass, so
        // nothing from the previous series is carried into the next row.
        ContentValues values = new ContentValues();
        for (Serie serie : serieList)
        {
            values.put(KEY_NUM_SERIE_STREAMS, serie.getNum());
            // KEY_NAME and KEY_NAME_SERIE hold the same column name, name, so this writes the
            // series name column.
            values.put(KEY_NAME, serie.getName());
            values.put(KEY_SERIES_ID, serie.getSeriesId());
            values.put(KEY_COVER, serie.getCover());
            values.put(KEY_PLOT, serie.getPlot());
            values.put(KEY_CAST, serie.getCast());
            values.put(KEY_DIRECTORY, serie.getDirector());
            values.put(KEY_GENRE, serie.getGenre());
            // The releaseDate column is filled from getLastModified, so sort code 1 in the series
            // readers orders by that value, compared as text.
            values.put(KEY_RELEASEDATE, serie.getLastModified());
            values.put(KEY_RATING, serie.getRating());
            // rating_5based is read back with Double.parseDouble, so if this value is null the row
            // later makes every series reader throw, and only SQLite exceptions are caught there.
            values.put(KEY_RATING5BASE, serie.getRating5based());
            values.put(KEY_YOUTUBE, serie.getYoutubeTrailer());
            values.put(KEY_EP_RUN_TIME, serie.getEpisodeRunTime());
            values.put(KEY_CATEGORY, serie.getCategoryId());
            values.put(KEY_CUSTOMER_SID, playlist.getId());

            db.insert(TABLE_IPTV_SERIE_AVAILBLE, null, values);
            // Logs each inserted row's ContentValues, one debug line per series.
            Log.d("inserteditem", values+"");
        }



        db.setTransactionSuccessful();
        db.endTransaction();

        db.close(); // Closing database connection
    }

    /**
     * Inserts the map's values in one transaction, turning each null field into an empty string;
     * the keys are not used, and the row ids follow the map's iteration order.
     */
    public void addAllAvailableChannel(Map<String, PanelAvailableChannelsPojo> availableChannels) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        // Every key is put on every pass through both branches of each if, so a value from one
        // channel never stays behind for the next.
        ContentValues values = new ContentValues();
        Playlist playlist = AppPref.getInstance(context).getplaylist();
        for (PanelAvailableChannelsPojo panelAvailableChannelsPojo : availableChannels.values()) {

            // num is stored as a string through String.valueOf, and a missing num as an empty
            // string; the sort code 0 readers multiply num by 1, which turns that empty string
            // into 0 so such channels sort first.
            if (panelAvailableChannelsPojo.getNum() != null)
                values.put(KEY_NUM_LIVE_STREAMS, String.valueOf(panelAvailableChannelsPojo.getNum()));
            else
                values.put(KEY_NUM_LIVE_STREAMS, "");

            if (panelAvailableChannelsPojo.getName() != null)
                values.put(KEY_NAME, panelAvailableChannelsPojo.getName());
            else
                values.put(KEY_NAME, "");

            if (panelAvailableChannelsPojo.getStreamType() != null)
                values.put(KEY_STRESM_TYPE, panelAvailableChannelsPojo.getStreamType());
            else
                values.put(KEY_STRESM_TYPE, "");

            if (panelAvailableChannelsPojo.getStreamId() != null)
                values.put(KEY_STREAM_ID, panelAvailableChannelsPojo.getStreamId());
            else
                values.put(KEY_STREAM_ID, "");

            if (panelAvailableChannelsPojo.getStreamIcon() != null)
                values.put(KEY_STREAM_ICON, panelAvailableChannelsPojo.getStreamIcon());
            else
                values.put(KEY_STREAM_ICON, "");

            // A missing EPG id becomes an empty string; getAllLiveStreamsArchive excludes both
            // NULL and empty epg_channel_id, so such channels never appear there.
            if (panelAvailableChannelsPojo.getEpgChannelId() != null)
                values.put(KEY_EPG_CHANNEL_ID, panelAvailableChannelsPojo.getEpgChannelId());
            else
                values.put(KEY_EPG_CHANNEL_ID, "");

            if (panelAvailableChannelsPojo.getAdded() != null)
                values.put(KEY_ADDED, panelAvailableChannelsPojo.getAdded());
            else
                values.put(KEY_ADDED, "");

            if (panelAvailableChannelsPojo.getCategoryId() != null)
                values.put(KEY_CATEGORY_ID, panelAvailableChannelsPojo.getCategoryId());
            else
                values.put(KEY_CATEGORY_ID, "");

            // Whatever is put under KEY_CUSTOMER_SID here is replaced at the end of the loop body,
            // because a later put for the same key overwrites the earlier value.
            if (panelAvailableChannelsPojo.getCustomSid() != null)
                values.put(KEY_CUSTOMER_SID, panelAvailableChannelsPojo.getCustomSid());
            else
                values.put(KEY_CUSTOMER_SID, "");

            if (panelAvailableChannelsPojo.getTvArchive() != null)
                values.put(KEY_TV_ARCHIVE, panelAvailableChannelsPojo.getTvArchive());
            else
                values.put(KEY_TV_ARCHIVE, "");

            if (panelAvailableChannelsPojo.getDirectSource() != null)
                values.put(KEY_DIRECT_SOURCE, panelAvailableChannelsPojo.getDirectSource());
            else
                values.put(KEY_DIRECT_SOURCE, "");

            if (panelAvailableChannelsPojo.getTvArchiveDuration() != null)
                values.put(KEY_TV_ARCHIVE_DURATION, panelAvailableChannelsPojo.getTvArchiveDuration());
            else
                values.put(KEY_TV_ARCHIVE_DURATION, "");

            if (panelAvailableChannelsPojo.getTypeName() != null)
                values.put(KEY_AVAIL_CHANNEL_TYPE_NAME, String.valueOf(panelAvailableChannelsPojo.getTypeName()));
            else
                values.put(KEY_AVAIL_CHANNEL_TYPE_NAME, "");

            if (panelAvailableChannelsPojo.getCategoryName() != null)
                values.put(KEY_AVAIL_CHANNEL_CATEGORY_NAME, panelAvailableChannelsPojo.getCategoryName());
            else
                values.put(KEY_AVAIL_CHANNEL_CATEGORY_NAME, "");

            if (panelAvailableChannelsPojo.getSeriesNo() != null)
                values.put(KEY_AVAIL_CHANNEL_SERIES_NO, String.valueOf(panelAvailableChannelsPojo.getSeriesNo()));
            else
                values.put(KEY_AVAIL_CHANNEL_SERIES_NO, "");

            if (panelAvailableChannelsPojo.getSeriesNo() != null)
                values.put(KEY_AVAIL_CHANNEL_SERIES_NO, String.valueOf(panelAvailableChannelsPojo.getSeriesNo()));
            else
                values.put(KEY_AVAIL_CHANNEL_SERIES_NO, "");

            if (panelAvailableChannelsPojo.getLive() != null)
                values.put(KEY_AVAIL_CHANNEL_LIVE, panelAvailableChannelsPojo.getLive());
            else
                values.put(KEY_AVAIL_CHANNEL_LIVE, "");

            if (panelAvailableChannelsPojo.getContainerExtension() != null)
                values.put(KEY_AVAIL_CHANNEL_CONTAINER_EXTENSION, String.valueOf(panelAvailableChannelsPojo.getContainerExtension()));
            else
                values.put(KEY_AVAIL_CHANNEL_CONTAINER_EXTENSION, "");


            // Tags the row with the current playlist id; readers that filter on custom_sid then
            // see only rows written while this playlist was current.
            values.put(KEY_CUSTOMER_SID, playlist.getId());

            db.insert(TABLE_IPTV_AVAILABLE_CHANNNELS, null, values);

        }

        db.setTransactionSuccessful();
        db.endTransaction();

        db.close();

    }


    /**
     * Returns the live categories that have at least one channel in the current playlist, one
     * entry per category id, in category row id order; an empty list when none match and null when
     * the database is locked.
     */
    public ArrayList<LiveStreamCategoryIdDBModel> getAllliveCategories() {
        ArrayList<LiveStreamCategoryIdDBModel> liveStreamCategoryArrayList = new ArrayList<LiveStreamCategoryIdDBModel>();
        String selectQuery = "";
        Playlist playlist = AppPref.getInstance(context).getplaylist();
        // The inner join drops categories with no matching channel, WHERE keeps only channels of
        // the current playlist, and GROUP BY folds the many channel rows of a category into one.
        // The category table is named first, so SELECT * puts its columns at 0 to 4, which is why
        // positions 0 to 2 below are its row id, provider id and name. Example: a category with 30
        // channels in playlist 2 yields one entry while playlist 2 is current and none otherwise.
        selectQuery = "SELECT * FROM " + TABLE_IPTV_LIVE_CATEGORY + " INNER JOIN " + TABLE_IPTV_AVAILABLE_CHANNNELS
                + " ON " + TABLE_IPTV_LIVE_CATEGORY + "." + KEY_CATEGORY_ID_LIVE + " = " + TABLE_IPTV_AVAILABLE_CHANNNELS + "." + KEY_CATEGORY_ID +
                " WHERE " + TABLE_IPTV_AVAILABLE_CHANNNELS + "." + KEY_CUSTOMER_SID+"="+playlist.getId()+
                " GROUP BY " + TABLE_IPTV_AVAILABLE_CHANNNELS + "." + KEY_CATEGORY_ID + " ORDER BY " + TABLE_IPTV_LIVE_CATEGORY + "." + KEY_ID_LIVE;

        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    LiveStreamCategoryIdDBModel liveStreamCategoryIdDBModel = new LiveStreamCategoryIdDBModel();
                    liveStreamCategoryIdDBModel.setId(Integer.parseInt(cursor.getString(0)));
                    liveStreamCategoryIdDBModel.setLiveStreamCategoryID(cursor.getString(1));
                    liveStreamCategoryIdDBModel.setLiveStreamCategoryName(cursor.getString(2));
                    liveStreamCategoryArrayList.add(liveStreamCategoryIdDBModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteDatabaseLockedException e) {
            return null;
        }

        return liveStreamCategoryArrayList;
    }


    /**
     * Returns every movie category of the current playlist, with parent ids, in whatever order
     * SQLite returns them; an empty list when there are none and null when the database is locked.
     */
    public ArrayList<LiveStreamCategoryIdDBModel> getAllMovieCategories() {
        ArrayList<LiveStreamCategoryIdDBModel> liveStreamCategoryArrayList = new ArrayList<LiveStreamCategoryIdDBModel>();
        String selectQuery = "";
        Playlist playlist = AppPref.getInstance(context).getplaylist();
        selectQuery = "SELECT * FROM " + TABLE_IPTV_MOVIE_CATEGORY +
                " WHERE " + KEY_CUSTOMER_SID+"="+playlist.getId();

        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    LiveStreamCategoryIdDBModel liveStreamCategoryIdDBModel = new LiveStreamCategoryIdDBModel();
                    liveStreamCategoryIdDBModel.setId(Integer.parseInt(cursor.getString(0)));
                    liveStreamCategoryIdDBModel.setLiveStreamCategoryID(cursor.getString(1));
                    liveStreamCategoryIdDBModel.setLiveStreamCategoryName(cursor.getString(2));
                    // Parent ids are stored as text, and Integer.parseInt needs each one to be
                    // numeric; a NULL or non-numeric value throws NumberFormatException, which the
                    // catch for a locked database does not cover.
                    liveStreamCategoryIdDBModel.setParentId(Integer.parseInt(cursor.getString(3)));
                    liveStreamCategoryArrayList.add(liveStreamCategoryIdDBModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteDatabaseLockedException e) {
            return null;
        }

        return liveStreamCategoryArrayList;
    }

    /**
     * Series counterpart of getAllMovieCategories, reading the series category table with the same
     * positions and the same parent id parsing rule.
     */
    public ArrayList<LiveStreamCategoryIdDBModel> getAllSerieCategories() {
        ArrayList<LiveStreamCategoryIdDBModel> liveStreamCategoryArrayList = new ArrayList<LiveStreamCategoryIdDBModel>();
        String selectQuery = "";
        Playlist playlist = AppPref.getInstance(context).getplaylist();
        selectQuery = "SELECT * FROM " + TABLE_IPTV_SERIE_CATEGORY +
                " WHERE " + KEY_CUSTOMER_SID+"="+playlist.getId();

        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    LiveStreamCategoryIdDBModel liveStreamCategoryIdDBModel = new LiveStreamCategoryIdDBModel();
                    liveStreamCategoryIdDBModel.setId(Integer.parseInt(cursor.getString(0)));
                    liveStreamCategoryIdDBModel.setLiveStreamCategoryID(cursor.getString(1));
                    liveStreamCategoryIdDBModel.setLiveStreamCategoryName(cursor.getString(2));
                    liveStreamCategoryIdDBModel.setParentId(Integer.parseInt(cursor.getString(3)));
                    liveStreamCategoryArrayList.add(liveStreamCategoryIdDBModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteDatabaseLockedException e) {
            return null;
        }

        return liveStreamCategoryArrayList;
    }


    /**
     * Counts the current playlist's channel rows of every stream type; returns 0 both for an empty
     * table and when the database is locked.
     */
    public int getAvailableChannelsCount() {
        String selectQuery = "SELECT  COUNT(*) FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS +
                " WHERE " + KEY_CUSTOMER_SID+"="+AppPref.getInstance(context).getplaylist().getId();

        // Logs the full SQL text, playlist id included, under the ChannelsCount tag.
        Log.d("ChannelsCount", selectQuery);

        int count = 0;
        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (SQLiteDatabaseLockedException e) {
            return 0;
        }

        return count;
    }

    /**
     * Counts channel rows of one category in the current playlist, any stream type. The category
     * id is bound as a parameter, while the playlist id is written into the SQL text.
     */
    public int getLiveStreamsCount(String categoryId) {
        String selectQuery = "SELECT  COUNT(*) FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " + KEY_CATEGORY_ID + "=? AND "+KEY_CUSTOMER_SID+"="+
                AppPref.getInstance(context).getplaylist().getId();

        int count = 0;
        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(categoryId)});
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (SQLiteDatabaseLockedException e) {
            return 0;
        }

        return count;
    }


    /**
     * Inserts one programme; the start and stop strings are stored exactly as given, with no
     * parsing and no check for an overlapping or repeated programme.
     */
    public void addEPG(String startTime, String endTime, String description, String id, String title) {

        this.getReadableDatabase();
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_TITLE, title);
        values.put(KEY_START, startTime);
        values.put(KEY_STOP, endTime);
        values.put(KEY_DESCRIPTION, description);
        values.put(KEY_CHANNEL_ID, id);

        db.insert(TABLE_EPG, null, values);
        db.close(); // Closing database connection
    }


    /**
     * Inserts a whole list of programmes in one transaction. EPG rows have no playlist column, so
     * these are shared by every playlist.
     */
    public void addEPG(List<XMLTVProgrammePojo> xmltvProgrammePojos) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        int length = xmltvProgrammePojos.size();

        if (length != 0) {
            for (int i = 0; i < length; i++) {
                values.put(KEY_TITLE, xmltvProgrammePojos.get(i).getTitle());
                values.put(KEY_START, xmltvProgrammePojos.get(i).getStart());
                values.put(KEY_STOP, xmltvProgrammePojos.get(i).getStop());
                values.put(KEY_DESCRIPTION, xmltvProgrammePojos.get(i).getDesc());
                values.put(KEY_CHANNEL_ID, xmltvProgrammePojos.get(i).getChannel());

                db.insert(TABLE_EPG, null, values);
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();

        db.close();
    }

    /**
     * Returns all programmes for a channel id, whatever playlist is current, in the order SQLite
     * returns them since there is no ORDER BY; an empty list when none match and null when the
     * database is locked.
     */
    public ArrayList<XMLTVProgrammePojo> getEPG(String channelId) {
        ArrayList<XMLTVProgrammePojo> programmes = new ArrayList<XMLTVProgrammePojo>();
        String selectQuery = "";
        selectQuery = "SELECT  * FROM " + TABLE_EPG + " WHERE "
                + KEY_CHANNEL_ID + "=?";

        SQLiteDatabase db;

        try {
            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(channelId)});

            if (cursor.moveToFirst()) {
                do {
                    XMLTVProgrammePojo xmltvProgrammePojo = new XMLTVProgrammePojo();
                    // Position 0 is the auto id, which the programme pojo does not receive, so the
                    // mapping starts at 1.
                    xmltvProgrammePojo.setTitle(cursor.getString(1));
                    xmltvProgrammePojo.setStart(cursor.getString(2));
                    xmltvProgrammePojo.setStop(cursor.getString(3));
                    xmltvProgrammePojo.setDesc(cursor.getString(4));
                    xmltvProgrammePojo.setChannel(cursor.getString(5));
                    programmes.add(xmltvProgrammePojo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteDatabaseLockedException e) {
            return null;
        }

        return programmes;
    }


    /**
     * Counts by fetching every EPG row and taking the cursor's row count instead of COUNT(*); the
     * number is the same, but the whole table is queried.
     */
    public int getEPGCount() {
        int count;
        SQLiteDatabase db;
        try {
            String selectQuery = "SELECT  * FROM " + TABLE_EPG;
            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            count = cursor.getCount();
            cursor.close();
        } catch (SQLiteDatabaseLockedException e) {
            return 0;
        }

        return count;
    }


    /**
     * Top-level movie categories of the current playlist, meaning rows whose parent id is 0. This
     * reader catches any SQLiteException, so it returns null for errors other than a lock too.
     */
    public ArrayList<LiveStreamCategoryIdDBModel> getAllMovieCategoriesHavingParentIdZero() {
        ArrayList<LiveStreamCategoryIdDBModel> liveStreamCategoryArrayList = new ArrayList<LiveStreamCategoryIdDBModel>();
        String selectQuery = "";
        Playlist playlist = AppPref.getInstance(context).getplaylist();
        // The literal 0 is compared with a TEXT column, and SQLite applies the column's text
        // affinity to the literal, so a stored '0' matches, including a parent id that was put as
        // the integer 0.
        selectQuery = "SELECT * FROM " + TABLE_IPTV_MOVIE_CATEGORY +
                " WHERE " + KEY_ID_PARENT_ID +"=0" +" AND "+ KEY_CUSTOMER_SID + "="+playlist.getId();
        SQLiteDatabase db;

        try
        {
            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    LiveStreamCategoryIdDBModel liveStreamCategoryIdDBModel = new LiveStreamCategoryIdDBModel();
                    liveStreamCategoryIdDBModel.setId(Integer.parseInt(cursor.getString(0)));
                    liveStreamCategoryIdDBModel.setLiveStreamCategoryID(cursor.getString(1));
                    liveStreamCategoryIdDBModel.setLiveStreamCategoryName(cursor.getString(2));
                    liveStreamCategoryIdDBModel.setParentId(Integer.parseInt(cursor.getString(3)));
                    liveStreamCategoryArrayList.add(liveStreamCategoryIdDBModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteException e)
        {
            return null;
        }

        return liveStreamCategoryArrayList;
    }

    /**
     * Series counterpart of the top-level movie category reader, with the same parent id 0 rule
     * and the same broad SQLiteException catch.
     */
    public ArrayList<LiveStreamCategoryIdDBModel> getAllSerieCategoriesHavingParentIdZero() {
        ArrayList<LiveStreamCategoryIdDBModel> liveStreamCategoryArrayList = new ArrayList<LiveStreamCategoryIdDBModel>();
        String selectQuery = "";
        Playlist playlist = AppPref.getInstance(context).getplaylist();
        selectQuery = "SELECT * FROM " + TABLE_IPTV_SERIE_CATEGORY +
                " WHERE " + KEY_ID_PARENT_ID +"=0" +" AND "+ KEY_CUSTOMER_SID + "="+playlist.getId();
        SQLiteDatabase db;

        try
        {
            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    LiveStreamCategoryIdDBModel liveStreamCategoryIdDBModel = new LiveStreamCategoryIdDBModel();
                    liveStreamCategoryIdDBModel.setId(Integer.parseInt(cursor.getString(0)));
                    liveStreamCategoryIdDBModel.setLiveStreamCategoryID(cursor.getString(1));
                    liveStreamCategoryIdDBModel.setLiveStreamCategoryName(cursor.getString(2));
                    liveStreamCategoryIdDBModel.setParentId(Integer.parseInt(cursor.getString(3)));
                    liveStreamCategoryArrayList.add(liveStreamCategoryIdDBModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteException e)
        {
            return null;
        }

        return liveStreamCategoryArrayList;
    }

    /**
     * Returns the current playlist's movie categories whose parent id equals the given value,
     * meaning the children of that category; passing "0" gives the top-level rows.
     */
    public ArrayList<LiveStreamCategoryIdDBModel> getAllMovieCategoriesHavingParentIdNotZero(String parentId) {
        ArrayList<LiveStreamCategoryIdDBModel> liveStreamCategoryArrayList = new ArrayList<LiveStreamCategoryIdDBModel>();
        String selectQuery = "";
        Playlist playlist = AppPref.getInstance(context).getplaylist();
        selectQuery = "SELECT * FROM " + TABLE_IPTV_MOVIE_CATEGORY + " WHERE " + KEY_ID_PARENT_ID +"=? AND "
                + KEY_CUSTOMER_SID + "="+playlist.getId();
        SQLiteDatabase db;
        try
        {
            db = this.getReadableDatabase();
            // String.valueOf turns a null parentId into the text null, which matches no numeric
            // parent id.
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(parentId)});

            if (cursor.moveToFirst()) {
                do {
                    LiveStreamCategoryIdDBModel liveStreamCategoryIdDBModel = new LiveStreamCategoryIdDBModel();
                    liveStreamCategoryIdDBModel.setId(Integer.parseInt(cursor.getString(0)));
                    liveStreamCategoryIdDBModel.setLiveStreamCategoryID(cursor.getString(1));
                    liveStreamCategoryIdDBModel.setLiveStreamCategoryName(cursor.getString(2));
                    liveStreamCategoryIdDBModel.setParentId(Integer.parseInt(cursor.getString(3)));
                    liveStreamCategoryArrayList.add(liveStreamCategoryIdDBModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteException e)
        {
            return null;
        }

        return liveStreamCategoryArrayList;
    }


    /**
     * Returns at most 100 channel rows of the current playlist, ordered by the saved sort code.
     * With categoryId "0" it filters by stream type; with "null" it matches rows whose category is
     * the text null; otherwise it matches the category exactly. Only the "0" case uses streamType,
     * and any SQLite error returns null.
     */
    public ArrayList<LiveStreamsDBModel> getLimitedLiveStreasWithCategoryId(String categoryId, String streamType) {

        // The sort code is read fresh on each call from the "sort" preferences file and defaults
        // to an empty string. Codes: 0 leaves the order to SQLite, 1 sorts by added descending, 3
        // by name descending, and any other value, the default included, by name ascending.
        // Example: code "2" falls to the last else and sorts A to Z.
        SharedPreferences sharedPreferences = context.getSharedPreferences("sort", Context.MODE_PRIVATE);
        String sort = sharedPreferences.getString("sort", "");

        Playlist playlist = AppPref.getInstance(context).getplaylist();

        // categoryId must not be null, since equals is called on it before any query runs.
        if (categoryId.equals("0")) {
            ArrayList<LiveStreamsDBModel> liveStreamsDBModelArrayList = new ArrayList<LiveStreamsDBModel>();
            String selectQuery = "";

            // With no ORDER BY, SQLite decides both which 100 rows come back and their order.
            if (sort.equals("0")) {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " +
                        KEY_STRESM_TYPE + "=?" + " AND " + KEY_CUSTOMER_SID + "=" + playlist.getId() + " LIMIT 100";
            } else if(sort.equals("1"))
            {
                // added is a TEXT column, so DESC compares strings: values with the same number of
                // digits order as numbers do, but "999" sorts ahead of "1000" because '9' is
                // greater than '1'.
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE "+
                        KEY_STRESM_TYPE + "=?"+
                        " AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_ADDED + " DESC"+" LIMIT 100";

            }
            else if(sort.equals("3"))
            {
                // Names use SQLite's default BINARY collation, so upper-case letters come before
                // lower-case ones: in ascending order "Zoo" precedes "apple", and in this
                // descending order it follows it.
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE "+
                        KEY_STRESM_TYPE + "=?"+
                        " AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME + " DESC LIMIT 100";
            }
            else
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE "+
                        KEY_STRESM_TYPE + "=?"+
                        " AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME + " ASC LIMIT 100";

            }

            SQLiteDatabase db;
            try {
                db = this.getReadableDatabase();
                // Only the stream type is bound; the playlist id is already part of the SQL text.
                Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(streamType)});

                if (cursor.moveToFirst()) {
                    do {
                        LiveStreamsDBModel liveStreamsDBModel = new LiveStreamsDBModel();
                        // The positions follow the channel table layout from 0 to 17; the row id
                        // is parsed as an int, and every other field, custom_sid at 17 included,
                        // is read as a string.
                        liveStreamsDBModel.setIdAuto(Integer.parseInt(cursor.getString(0)));
                        liveStreamsDBModel.setNum(cursor.getString(1));
                        liveStreamsDBModel.setName(cursor.getString(2));
                        liveStreamsDBModel.setStreamType(cursor.getString(3));
                        liveStreamsDBModel.setStreamId(cursor.getString(4));
                        liveStreamsDBModel.setStreamIcon(cursor.getString(5));
                        liveStreamsDBModel.setEpgChannelId(cursor.getString(6));
                        liveStreamsDBModel.setAdded(cursor.getString(7));
                        liveStreamsDBModel.setCategoryId(cursor.getString(8));
                        liveStreamsDBModel.setTvArchive(cursor.getString(9));
                        liveStreamsDBModel.setDirectSource(cursor.getString(10));
                        liveStreamsDBModel.setTvArchiveDuration(cursor.getString(11));
                        liveStreamsDBModel.setTypeName(cursor.getString(12));
                        liveStreamsDBModel.setCategoryName(cursor.getString(13));
                        liveStreamsDBModel.setSeriesNo(cursor.getString(14));
                        liveStreamsDBModel.setLive(cursor.getString(15));
                        liveStreamsDBModel.setContaiinerExtension(cursor.getString(16));
                        liveStreamsDBModel.setCustomSid(cursor.getString(17));
                        liveStreamsDBModelArrayList.add(liveStreamsDBModel);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (SQLiteDatabaseLockedException e) {
                return null;
            } catch (SQLiteException e) {
                return null;
            }

            return liveStreamsDBModelArrayList;
        }
        else if (categoryId.equals("null"))
        {
            ArrayList<LiveStreamsDBModel> liveStreamsDBModelArrayList = new ArrayList<LiveStreamsDBModel>();
            String selectQuery = "";

            if (sort.equals("0")) {
                // Here categoryId is known to be the text null, so concatenating it gives
                // categoryID ='null', a match on that literal string; rows whose category is a
                // real SQL NULL are not returned.
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " + KEY_CATEGORY_ID +
                        " ='" + categoryId + "'"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId()+" LIMIT 100";

            } else if(sort.equals("1"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " + KEY_CATEGORY_ID +
                        " ='" + categoryId + "'"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_ADDED + " DESC LIMIT 100";

            }
            else if(sort.equals("3"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " + KEY_CATEGORY_ID +
                        " ='" + categoryId + "'"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME + " DESC LIMIT 100";

            }
            else
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " + KEY_CATEGORY_ID +
                        " ='" + categoryId + "'"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME + " ASC LIMIT 100";

            }

            SQLiteDatabase db;
            try {
                db = this.getReadableDatabase();
                // The query has no placeholders, so no arguments are passed.
                Cursor cursor = db.rawQuery(selectQuery, null);

                if (cursor.moveToFirst()) {
                    do {
                        LiveStreamsDBModel liveStreamsDBModel = new LiveStreamsDBModel();
                        liveStreamsDBModel.setIdAuto(Integer.parseInt(cursor.getString(0)));
                        liveStreamsDBModel.setNum(cursor.getString(1));
                        liveStreamsDBModel.setName(cursor.getString(2));
                        liveStreamsDBModel.setStreamType(cursor.getString(3));
                        liveStreamsDBModel.setStreamId(cursor.getString(4));
                        liveStreamsDBModel.setStreamIcon(cursor.getString(5));
                        liveStreamsDBModel.setEpgChannelId(cursor.getString(6));
                        liveStreamsDBModel.setAdded(cursor.getString(7));
                        liveStreamsDBModel.setCategoryId(cursor.getString(8));
                        liveStreamsDBModel.setTvArchive(cursor.getString(9));
                        liveStreamsDBModel.setDirectSource(cursor.getString(10));
                        liveStreamsDBModel.setTvArchiveDuration(cursor.getString(11));
                        liveStreamsDBModel.setTypeName(cursor.getString(12));
                        liveStreamsDBModel.setCategoryName(cursor.getString(13));
                        liveStreamsDBModel.setSeriesNo(cursor.getString(14));
                        liveStreamsDBModel.setLive(cursor.getString(15));
                        liveStreamsDBModel.setContaiinerExtension(cursor.getString(16));
                        liveStreamsDBModel.setCustomSid(cursor.getString(17));
                        liveStreamsDBModelArrayList.add(liveStreamsDBModel);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (SQLiteDatabaseLockedException e) {
                return null;
            } catch (SQLiteException e) {
                return null;
            }

            return liveStreamsDBModelArrayList;
        }
        else {
            ArrayList<LiveStreamsDBModel> liveStreamsDBModelArrayList = new ArrayList<LiveStreamsDBModel>();
            String selectQuery = "";

            // categoryId is bound as the only parameter; streamType is not part of this query, so
            // channels of every stream type in the category are returned.
            if (sort.equals("0")) {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " + KEY_CATEGORY_ID +
                        " =?"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId()+" LIMIT 100";

            } else if(sort.equals("1"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " + KEY_CATEGORY_ID +
                        " =?"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_ADDED + " DESC LIMIT 100";

            }
            else if(sort.equals("3"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " + KEY_CATEGORY_ID +
                        " =?"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME + " DESC LIMIT 100";

            }
            else
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " + KEY_CATEGORY_ID +
                        " =?"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME + " ASC LIMIT 100";

            }

            SQLiteDatabase db;
            try {
                db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, new String[]{categoryId});

                if (cursor.moveToFirst()) {
                    do {
                        LiveStreamsDBModel liveStreamsDBModel = new LiveStreamsDBModel();
                        liveStreamsDBModel.setIdAuto(Integer.parseInt(cursor.getString(0)));
                        liveStreamsDBModel.setNum(cursor.getString(1));
                        liveStreamsDBModel.setName(cursor.getString(2));
                        liveStreamsDBModel.setStreamType(cursor.getString(3));
                        liveStreamsDBModel.setStreamId(cursor.getString(4));
                        liveStreamsDBModel.setStreamIcon(cursor.getString(5));
                        liveStreamsDBModel.setEpgChannelId(cursor.getString(6));
                        liveStreamsDBModel.setAdded(cursor.getString(7));
                        liveStreamsDBModel.setCategoryId(cursor.getString(8));
                        liveStreamsDBModel.setTvArchive(cursor.getString(9));
                        liveStreamsDBModel.setDirectSource(cursor.getString(10));
                        liveStreamsDBModel.setTvArchiveDuration(cursor.getString(11));
                        liveStreamsDBModel.setTypeName(cursor.getString(12));
                        liveStreamsDBModel.setCategoryName(cursor.getString(13));
                        liveStreamsDBModel.setSeriesNo(cursor.getString(14));
                        liveStreamsDBModel.setLive(cursor.getString(15));
                        liveStreamsDBModel.setContaiinerExtension(cursor.getString(16));
                        liveStreamsDBModel.setCustomSid(cursor.getString(17));
                        liveStreamsDBModelArrayList.add(liveStreamsDBModel);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (SQLiteDatabaseLockedException e) {
                return null;
            } catch (SQLiteException e) {
                return null;
            }

            return liveStreamsDBModelArrayList;
        }
    }

    /**
     * Same selection rules as getLimitedLiveStreasWithCategoryId but without the 100-row cap, and
     * sort code 0 orders by channel number instead of leaving the order to SQLite.
     */
    public ArrayList<LiveStreamsDBModel> getAllLiveStreasWithCategoryId(String categoryId, String streamType) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("sort", Context.MODE_PRIVATE);
        String sort = sharedPreferences.getString("sort", "");

        Playlist playlist = AppPref.getInstance(context).getplaylist();

        if (categoryId.equals("0")) {
            ArrayList<LiveStreamsDBModel> liveStreamsDBModelArrayList = new ArrayList<LiveStreamsDBModel>();
            String selectQuery = "";

            if (sort.equals("0")) {
                // num is TEXT, so num * 1 turns it into a number for ordering: as text "10" sorts
                // before "9", while 10 sorts after 9. Values that do not start with digits, such
                // as an empty string, convert to 0 and come first.
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " +
                        KEY_STRESM_TYPE + "=? AND " + KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NUM_LIVE_STREAMS + " * 1 ASC";
            } else if(sort.equals("1"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE "+
                        KEY_STRESM_TYPE + "=?"+
                        " AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_ADDED + " DESC";

            }
            else if(sort.equals("3"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE "+
                        KEY_STRESM_TYPE + "=?"+
                        " AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME + " DESC";
            }
            else
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE "+
                        KEY_STRESM_TYPE + "=?"+
                        " AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME + " ASC";

            }

            // Logs the final SQL and then the sort code under the method's name; both log lines
            // repeat in the other two branches.
            Log.d("getAllLiveStreasWithCategoryId", selectQuery);
            Log.d("getAllLiveStreasWithCategoryId", sort);

            SQLiteDatabase db;
            try {
                db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(streamType)});

                if (cursor.moveToFirst()) {
                    do {
                        LiveStreamsDBModel liveStreamsDBModel = new LiveStreamsDBModel();
                        liveStreamsDBModel.setIdAuto(Integer.parseInt(cursor.getString(0)));
                        liveStreamsDBModel.setNum(cursor.getString(1));
                        liveStreamsDBModel.setName(cursor.getString(2));
                        liveStreamsDBModel.setStreamType(cursor.getString(3));
                        liveStreamsDBModel.setStreamId(cursor.getString(4));
                        liveStreamsDBModel.setStreamIcon(cursor.getString(5));
                        liveStreamsDBModel.setEpgChannelId(cursor.getString(6));
                        liveStreamsDBModel.setAdded(cursor.getString(7));
                        liveStreamsDBModel.setCategoryId(cursor.getString(8));
                        liveStreamsDBModel.setTvArchive(cursor.getString(9));
                        liveStreamsDBModel.setDirectSource(cursor.getString(10));
                        liveStreamsDBModel.setTvArchiveDuration(cursor.getString(11));
                        liveStreamsDBModel.setTypeName(cursor.getString(12));
                        liveStreamsDBModel.setCategoryName(cursor.getString(13));
                        liveStreamsDBModel.setSeriesNo(cursor.getString(14));
                        liveStreamsDBModel.setLive(cursor.getString(15));
                        liveStreamsDBModel.setContaiinerExtension(cursor.getString(16));
                        liveStreamsDBModel.setCustomSid(cursor.getString(17));
                        liveStreamsDBModelArrayList.add(liveStreamsDBModel);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (SQLiteDatabaseLockedException e) {
                return null;
            } catch (SQLiteException e) {
                return null;
            }

            return liveStreamsDBModelArrayList;
        }
        else if (categoryId.equals("null"))
        {
            ArrayList<LiveStreamsDBModel> liveStreamsDBModelArrayList = new ArrayList<LiveStreamsDBModel>();
            String selectQuery = "";

            if (sort.equals("0")) {
                // Same literal 'null' category match as in the limited reader, here ordered by
                // numeric channel number for sort code 0 and with no row cap.
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " + KEY_CATEGORY_ID +
                        " ='" + categoryId + "'"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId()+" ORDER BY " + KEY_NUM_LIVE_STREAMS + " * 1"+" ASC";

            }
            else if(sort.equals("1"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " + KEY_CATEGORY_ID +
                        " ='" + categoryId + "'"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_ADDED + " DESC";

            }
            else if(sort.equals("3"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " + KEY_CATEGORY_ID +
                        " ='" + categoryId + "'"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME + " DESC";

            }
            else
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " + KEY_CATEGORY_ID +
                        " ='" + categoryId + "'"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME + " ASC";

            }

            Log.d("getAllLiveStreasWithCategoryId", selectQuery);
            Log.d("getAllLiveStreasWithCategoryId", sort);

            SQLiteDatabase db;
            try {
                db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);

                if (cursor.moveToFirst()) {
                    do {
                        LiveStreamsDBModel liveStreamsDBModel = new LiveStreamsDBModel();
                        liveStreamsDBModel.setIdAuto(Integer.parseInt(cursor.getString(0)));
                        liveStreamsDBModel.setNum(cursor.getString(1));
                        liveStreamsDBModel.setName(cursor.getString(2));
                        liveStreamsDBModel.setStreamType(cursor.getString(3));
                        liveStreamsDBModel.setStreamId(cursor.getString(4));
                        liveStreamsDBModel.setStreamIcon(cursor.getString(5));
                        liveStreamsDBModel.setEpgChannelId(cursor.getString(6));
                        liveStreamsDBModel.setAdded(cursor.getString(7));
                        liveStreamsDBModel.setCategoryId(cursor.getString(8));
                        liveStreamsDBModel.setTvArchive(cursor.getString(9));
                        liveStreamsDBModel.setDirectSource(cursor.getString(10));
                        liveStreamsDBModel.setTvArchiveDuration(cursor.getString(11));
                        liveStreamsDBModel.setTypeName(cursor.getString(12));
                        liveStreamsDBModel.setCategoryName(cursor.getString(13));
                        liveStreamsDBModel.setSeriesNo(cursor.getString(14));
                        liveStreamsDBModel.setLive(cursor.getString(15));
                        liveStreamsDBModel.setContaiinerExtension(cursor.getString(16));
                        liveStreamsDBModel.setCustomSid(cursor.getString(17));
                        liveStreamsDBModelArrayList.add(liveStreamsDBModel);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (SQLiteDatabaseLockedException e) {
                return null;
            } catch (SQLiteException e) {
                return null;
            }

            return liveStreamsDBModelArrayList;
        }
        else {
            ArrayList<LiveStreamsDBModel> liveStreamsDBModelArrayList = new ArrayList<LiveStreamsDBModel>();
            String selectQuery = "";

            if (sort.equals("0")) {
                // categoryId is bound as a parameter; for sort code 0 the channels come back in
                // numeric num order, so "2" precedes "10".
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " + KEY_CATEGORY_ID +
                        " =?"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId()+" ORDER BY " + KEY_NUM_LIVE_STREAMS + " * 1"+" ASC";

            }
            else if(sort.equals("1"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " + KEY_CATEGORY_ID +
                        " =?"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_ADDED + " DESC";

            }
            else if(sort.equals("3"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " + KEY_CATEGORY_ID +
                        " =?"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME + " DESC";

            }
            else
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " + KEY_CATEGORY_ID +
                        " =?"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME + " ASC";

            }

            Log.d("getAllLiveStreasWithCategoryId", selectQuery);
            Log.d("getAllLiveStreasWithCategoryId", sort);

            SQLiteDatabase db;
            try {
                db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, new String[]{categoryId});

                if (cursor.moveToFirst()) {
                    do {
                        LiveStreamsDBModel liveStreamsDBModel = new LiveStreamsDBModel();
                        liveStreamsDBModel.setIdAuto(Integer.parseInt(cursor.getString(0)));
                        liveStreamsDBModel.setNum(cursor.getString(1));
                        liveStreamsDBModel.setName(cursor.getString(2));
                        liveStreamsDBModel.setStreamType(cursor.getString(3));
                        liveStreamsDBModel.setStreamId(cursor.getString(4));
                        liveStreamsDBModel.setStreamIcon(cursor.getString(5));
                        liveStreamsDBModel.setEpgChannelId(cursor.getString(6));
                        liveStreamsDBModel.setAdded(cursor.getString(7));
                        liveStreamsDBModel.setCategoryId(cursor.getString(8));
                        liveStreamsDBModel.setTvArchive(cursor.getString(9));
                        liveStreamsDBModel.setDirectSource(cursor.getString(10));
                        liveStreamsDBModel.setTvArchiveDuration(cursor.getString(11));
                        liveStreamsDBModel.setTypeName(cursor.getString(12));
                        liveStreamsDBModel.setCategoryName(cursor.getString(13));
                        liveStreamsDBModel.setSeriesNo(cursor.getString(14));
                        liveStreamsDBModel.setLive(cursor.getString(15));
                        liveStreamsDBModel.setContaiinerExtension(cursor.getString(16));
                        liveStreamsDBModel.setCustomSid(cursor.getString(17));
                        liveStreamsDBModelArrayList.add(liveStreamsDBModel);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (SQLiteDatabaseLockedException e) {
                return null;
            } catch (SQLiteException e) {
                return null;
            }

            return liveStreamsDBModelArrayList;
        }
    }



    /*Get serie Stream Information*/

    public ArrayList<Serie> getLimitedSerieStreasWithCategoryId(String categoryId) {

        // Series of the current playlist, picked by the same categoryId rules as the live stream
        // readers. "3" sorts names Z to A, "1" newest first, "0" leaves the order unset, and other
        // values sort A to Z.
        SharedPreferences sharedPreferences = context.getSharedPreferences("sort", Context.MODE_PRIVATE);
        // Read on every call, so a sort code saved to preferences applies to the next query
        // without reopening anything.
        String sort = sharedPreferences.getString("sort", "");

        Playlist playlist = AppPref.getInstance(context).getplaylist();

        // For categoryId "0" every series of the current playlist is a candidate. Sort code 1 here
        // has no LIMIT and returns them all, while the other codes return at most 100.
        if (categoryId.equals("0")) {
            ArrayList<Serie> serieList = new ArrayList<Serie>();
            String selectQuery = "";

            if (sort.equals("0")) {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE "
                        + KEY_CUSTOMER_SID + "=" + playlist.getId() + " LIMIT 100";
            } else if(sort.equals("1"))
            {
                // Orders by the releaseDate column, which holds getLastModified values, compared
                // as text.
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE "
                        + KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_RELEASEDATE + " DESC";

            }
            else if(sort.equals("3"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE "
                        + KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME_SERIE + " DESC LIMIT 100";
            }
            else
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE "
                        + KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME_SERIE + " ASC LIMIT 100";

            }

            SQLiteDatabase db;
            try {
                db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);

                if (cursor.moveToFirst()) {
                    do {
                        Serie serie = new Serie();
                        serie.setIdAuto(Integer.parseInt(cursor.getString(0)));
                        // num, series_id and rating_5based are parsed from their string forms; a
                        // NULL in any of them makes these calls throw an unchecked exception that
                        // neither catch handles.
                        serie.setNum(Integer.parseInt(cursor.getString(1)));
                        serie.setName(cursor.getString(2));
                        serie.setSeriesId(Integer.parseInt(cursor.getString(3)));
                        // Position 4, stream_id, is skipped because the series writer never fills
                        // it, so cover starts at 5.
                        serie.setCover(cursor.getString(5));
                        serie.setPlot(cursor.getString(6));
                        serie.setCast(cursor.getString(7));
                        serie.setDirector(cursor.getString(8));
                        serie.setGenre(cursor.getString(9));
                        serie.setReleaseDate(cursor.getString(10));
                        serie.setRating(cursor.getString(11));
                        serie.setRating5based(Double.parseDouble(cursor.getString(12)));
                        serie.setYoutubeTrailer(cursor.getString(13));
                        serie.setEpisodeRunTime(cursor.getString(14));
                        serie.setCategoryId(cursor.getString(15));
                        serieList.add(serie);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (SQLiteDatabaseLockedException e) {
                return null;
            } catch (SQLiteException e) {
                return null;
            }

            return serieList;
        }
        else if (categoryId.equals("null"))
        {
            ArrayList<Serie> serieList = new ArrayList<Serie>();
            String selectQuery = "";

            if (sort.equals("0")) {
                // categoryId is the text null here, so the concatenated condition matches rows
                // whose category_id is the literal string null, not SQL NULL.
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE " + KEY_CATEGORY +
                        " ='" + categoryId + "'"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId()+ " LIMIT 100";

            } else if(sort.equals("1"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE " + KEY_CATEGORY +
                        " ='" + categoryId + "'"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_RELEASEDATE + " DESC LIMIT 100";

            }
            else if(sort.equals("3"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE " + KEY_CATEGORY +
                        " ='" + categoryId + "'"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME_SERIE + " DESC LIMIT 100";

            }
            else
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE " + KEY_CATEGORY +
                        " ='" + categoryId + "'"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME_SERIE + " ASC LIMIT 100";

            }

            SQLiteDatabase db;
            try {
                db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);

                if (cursor.moveToFirst()) {
                    do {
                        Serie serie = new Serie();
                        serie.setIdAuto(Integer.parseInt(cursor.getString(0)));
                        serie.setNum(Integer.parseInt(cursor.getString(1)));
                        serie.setName(cursor.getString(2));
                        serie.setSeriesId(Integer.parseInt(cursor.getString(3)));
                        serie.setCover(cursor.getString(5));
                        serie.setPlot(cursor.getString(6));
                        serie.setCast(cursor.getString(7));
                        serie.setDirector(cursor.getString(8));
                        serie.setGenre(cursor.getString(9));
                        serie.setReleaseDate(cursor.getString(10));
                        serie.setRating(cursor.getString(11));
                        serie.setRating5based(Double.parseDouble(cursor.getString(12)));
                        serie.setYoutubeTrailer(cursor.getString(13));
                        serie.setEpisodeRunTime(cursor.getString(14));
                        serie.setCategoryId(cursor.getString(15));
                        serieList.add(serie);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (SQLiteDatabaseLockedException e) {
                return null;
            } catch (SQLiteException e) {
                return null;
            }

            return serieList;
        }
        else {
            ArrayList<Serie> serieList = new ArrayList<Serie>();
            String selectQuery = "";

            if (sort.equals("0")) {
                // The category id is bound as the only parameter; the extra space after the
                // placeholder has no effect on the SQL.
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE " + KEY_CATEGORY +
                        " =? "+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId()+" LIMIT 100";

            } else if(sort.equals("1"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE " + KEY_CATEGORY +
                        " =?"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_RELEASEDATE + " DESC LIMIT 100";

            }
            else if(sort.equals("3"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE " + KEY_CATEGORY +
                        " =?"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME_SERIE + " DESC LIMIT 100";

            }
            else
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE " + KEY_CATEGORY +
                        " =?"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME_SERIE + " ASC LIMIT 100";

            }

            // Logs the full SQL text for this branch only; the "0" and "null" branches log
            // nothing.
            Log.d("quearyr*************", selectQuery);

            SQLiteDatabase db;
            try {
                db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, new String[]{categoryId});

                if (cursor.moveToFirst()) {
                    do {
                        Serie serie = new Serie();
                        serie.setIdAuto(Integer.parseInt(cursor.getString(0)));
                        serie.setNum(Integer.parseInt(cursor.getString(1)));
                        serie.setName(cursor.getString(2));
                        serie.setSeriesId(Integer.parseInt(cursor.getString(3)));
                        serie.setCover(cursor.getString(5));
                        serie.setPlot(cursor.getString(6));
                        serie.setCast(cursor.getString(7));
                        serie.setDirector(cursor.getString(8));
                        serie.setGenre(cursor.getString(9));
                        serie.setReleaseDate(cursor.getString(10));
                        serie.setRating(cursor.getString(11));
                        serie.setRating5based(Double.parseDouble(cursor.getString(12)));
                        serie.setYoutubeTrailer(cursor.getString(13));
                        serie.setEpisodeRunTime(cursor.getString(14));
                        serie.setCategoryId(cursor.getString(15));
                        serieList.add(serie);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (SQLiteDatabaseLockedException e) {
                return null;
            } catch (SQLiteException e) {
                return null;
            }

            return serieList;
        }
    }

    /**
     * Series counterpart of getAllLiveStreasWithCategoryId: the categoryId and sort rules of
     * getLimitedSerieStreasWithCategoryId with no row cap, and sort code 0 leaves the order to
     * SQLite.
     */
    public ArrayList<Serie> getAllSerieStreasWithCategoryId(String categoryId) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("sort", Context.MODE_PRIVATE);
        String sort = sharedPreferences.getString("sort", "");

        Playlist playlist = AppPref.getInstance(context).getplaylist();

        if (categoryId.equals("0")) {
            ArrayList<Serie> serieList = new ArrayList<Serie>();
            String selectQuery = "";

            if (sort.equals("0")) {
                // Without ORDER BY or LIMIT, every series of the current playlist comes back in
                // the order SQLite chooses.
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE "
                        + KEY_CUSTOMER_SID + "=" + playlist.getId();
            } else if(sort.equals("1"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE "
                        + KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_RELEASEDATE + " DESC";

            }
            else if(sort.equals("3"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE "
                        + KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME_SERIE + " DESC";
            }
            else
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE "
                        + KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME_SERIE + " ASC";

            }

            SQLiteDatabase db;
            try {
                db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);

                if (cursor.moveToFirst()) {
                    do {
                        Serie serie = new Serie();
                        serie.setIdAuto(Integer.parseInt(cursor.getString(0)));
                        serie.setNum(Integer.parseInt(cursor.getString(1)));
                        serie.setName(cursor.getString(2));
                        serie.setSeriesId(Integer.parseInt(cursor.getString(3)));
                        serie.setCover(cursor.getString(5));
                        serie.setPlot(cursor.getString(6));
                        serie.setCast(cursor.getString(7));
                        serie.setDirector(cursor.getString(8));
                        serie.setGenre(cursor.getString(9));
                        serie.setReleaseDate(cursor.getString(10));
                        serie.setRating(cursor.getString(11));
                        serie.setRating5based(Double.parseDouble(cursor.getString(12)));
                        serie.setYoutubeTrailer(cursor.getString(13));
                        serie.setEpisodeRunTime(cursor.getString(14));
                        serie.setCategoryId(cursor.getString(15));
                        serieList.add(serie);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (SQLiteDatabaseLockedException e) {
                return null;
            } catch (SQLiteException e) {
                return null;
            }

            return serieList;
        }
        else if (categoryId.equals("null"))
        {
            ArrayList<Serie> serieList = new ArrayList<Serie>();
            String selectQuery = "";

            if (sort.equals("0")) {
                // Same literal 'null' category match as the other readers; every matching series
                // of the current playlist is returned.
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE " + KEY_CATEGORY +
                        " ='" + categoryId + "'"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId();

            } else if(sort.equals("1"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE " + KEY_CATEGORY +
                        " ='" + categoryId + "'"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_RELEASEDATE + " DESC";

            }
            else if(sort.equals("3"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE " + KEY_CATEGORY +
                        " ='" + categoryId + "'"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME_SERIE + " DESC";

            }
            else
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE " + KEY_CATEGORY +
                        " ='" + categoryId + "'"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME_SERIE + " ASC";

            }

            SQLiteDatabase db;
            try {
                db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);

                if (cursor.moveToFirst()) {
                    do {
                        Serie serie = new Serie();
                        serie.setIdAuto(Integer.parseInt(cursor.getString(0)));
                        serie.setNum(Integer.parseInt(cursor.getString(1)));
                        serie.setName(cursor.getString(2));
                        serie.setSeriesId(Integer.parseInt(cursor.getString(3)));
                        serie.setCover(cursor.getString(5));
                        serie.setPlot(cursor.getString(6));
                        serie.setCast(cursor.getString(7));
                        serie.setDirector(cursor.getString(8));
                        serie.setGenre(cursor.getString(9));
                        serie.setReleaseDate(cursor.getString(10));
                        serie.setRating(cursor.getString(11));
                        serie.setRating5based(Double.parseDouble(cursor.getString(12)));
                        serie.setYoutubeTrailer(cursor.getString(13));
                        serie.setEpisodeRunTime(cursor.getString(14));
                        serie.setCategoryId(cursor.getString(15));
                        serieList.add(serie);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (SQLiteDatabaseLockedException e) {
                return null;
            } catch (SQLiteException e) {
                return null;
            }

            return serieList;
        }
        else {
            ArrayList<Serie> serieList = new ArrayList<Serie>();
            String selectQuery = "";

            if (sort.equals("0")) {
                // categoryId is bound as the only parameter; the playlist id is written into the
                // SQL text.
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE " + KEY_CATEGORY +
                        " =? "+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId();

            } else if(sort.equals("1"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE " + KEY_CATEGORY +
                        " =?"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_RELEASEDATE + " DESC";

            }
            else if(sort.equals("3"))
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE " + KEY_CATEGORY +
                        " =?"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME_SERIE + " DESC";

            }
            else
            {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE " + KEY_CATEGORY +
                        " =?"+" AND "+ KEY_CUSTOMER_SID + "=" + playlist.getId() + " ORDER BY " + KEY_NAME_SERIE + " ASC";

            }

            // Logs the full SQL text for this branch only, under the same tag as the limited
            // series reader.
            Log.d("quearyr*************", selectQuery);

            SQLiteDatabase db;
            try {
                db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, new String[]{categoryId});

                if (cursor.moveToFirst()) {
                    do {
                        Serie serie = new Serie();
                        serie.setIdAuto(Integer.parseInt(cursor.getString(0)));
                        serie.setNum(Integer.parseInt(cursor.getString(1)));
                        serie.setName(cursor.getString(2));
                        serie.setSeriesId(Integer.parseInt(cursor.getString(3)));
                        serie.setCover(cursor.getString(5));
                        serie.setPlot(cursor.getString(6));
                        serie.setCast(cursor.getString(7));
                        serie.setDirector(cursor.getString(8));
                        serie.setGenre(cursor.getString(9));
                        serie.setReleaseDate(cursor.getString(10));
                        serie.setRating(cursor.getString(11));
                        serie.setRating5based(Double.parseDouble(cursor.getString(12)));
                        serie.setYoutubeTrailer(cursor.getString(13));
                        serie.setEpisodeRunTime(cursor.getString(14));
                        serie.setCategoryId(cursor.getString(15));
                        serieList.add(serie);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (SQLiteDatabaseLockedException e) {
                return null;
            } catch (SQLiteException e) {
                return null;
            }

            return serieList;
        }
    }


    /**
     * Stores one live category under the current playlist; getAllliveCategories shows it only once
     * a channel of the same playlist carries its category id.
     */
    public void addLiveCategories(LiveStreamCategoryIdDBModel liveStreamCategoryIdDBModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        Playlist playlist = AppPref.getInstance(context).getplaylist();
        ContentValues values = new ContentValues();
        values.put(KEY_CATEGORY_ID_LIVE, liveStreamCategoryIdDBModel.getLiveStreamCategoryID());
        values.put(KEY_CATEGORY_NAME_LIVE, liveStreamCategoryIdDBModel.getLiveStreamCategoryName());
        values.put(KEY_ID_PARENT_ID, liveStreamCategoryIdDBModel.getParentId());
        values.put(KEY_CUSTOMER_SID,playlist.getId());
        db.insert(TABLE_IPTV_LIVE_CATEGORY, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Live counterpart of the batch category writers: the same four columns and the same playlist
     * tag, all committed in one transaction.
     */
    public void addLiveCategories(ArrayList<PanelLivePojo> liveCategories) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        Playlist playlist = AppPref.getInstance(context).getplaylist();
        int length = liveCategories.size();

        if (length!=0)
            for (int i = 0;i<length;i++) {
                values.put(KEY_CATEGORY_ID_LIVE, liveCategories.get(i).getCategoryId());
                values.put(KEY_CATEGORY_NAME_LIVE, liveCategories.get(i).getCategoryName());
                values.put(KEY_ID_PARENT_ID, liveCategories.get(i).getParentId());
                values.put(KEY_CUSTOMER_SID,playlist.getId());
                db.insert(TABLE_IPTV_LIVE_CATEGORY, null, values);
            }

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close(); // Closing database connection
    }


    /**
     * Looks a channel up by category id and stream id in every playlist. The loop fills one model,
     * so with several matches the last row wins; with no match a fresh model with no fields set is
     * returned, and null only when the database is locked.
     */
    public LiveStreamsDBModel getLiveStreamFavouriteRow(String categoryId, String streamId) {
        ArrayList<LiveStreamsDBModel> liveStreamsDBModelArrayList = new ArrayList<LiveStreamsDBModel>();
        String selectQuery = "";

        selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " + KEY_CATEGORY_ID
                + "=? AND " + KEY_STREAM_ID + "=?";

        SQLiteDatabase db;
        try {

            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(categoryId), String.valueOf(streamId)});

            LiveStreamsDBModel liveStreamsDBModel = new LiveStreamsDBModel();

            if (cursor.moveToFirst()) {
                do {

                    liveStreamsDBModel.setIdAuto(Integer.parseInt(cursor.getString(0)));
                    liveStreamsDBModel.setNum(cursor.getString(1));
                    liveStreamsDBModel.setName(cursor.getString(2));
                    liveStreamsDBModel.setStreamType(cursor.getString(3));
                    liveStreamsDBModel.setStreamId(cursor.getString(4));
                    liveStreamsDBModel.setStreamIcon(cursor.getString(5));
                    liveStreamsDBModel.setEpgChannelId(cursor.getString(6));
                    liveStreamsDBModel.setAdded(cursor.getString(7));
                    liveStreamsDBModel.setCategoryId(cursor.getString(8));
                    liveStreamsDBModel.setTvArchive(cursor.getString(9));
                    liveStreamsDBModel.setDirectSource(cursor.getString(10));
                    liveStreamsDBModel.setTvArchiveDuration(cursor.getString(11));
                    liveStreamsDBModel.setTypeName(cursor.getString(12));
                    liveStreamsDBModel.setCategoryName(cursor.getString(13));
                    liveStreamsDBModel.setSeriesNo(cursor.getString(14));
                    liveStreamsDBModel.setLive(cursor.getString(15));
                    liveStreamsDBModel.setContaiinerExtension(cursor.getString(16));
                    liveStreamsDBModel.setCustomSid(cursor.getString(17));

                } while (cursor.moveToNext());
            }
            cursor.close();

            return liveStreamsDBModel;
        } catch (SQLiteDatabaseLockedException e) {
            return null;
        }
    }
    /**
     * Looks a series up by category_id and series_id in every playlist; as with the channel
     * lookup, the last matching row wins and no match gives an empty Serie.
     */
    public Serie getSerieStreamFavouriteRow(String categoryId, String seriesId) {
        ArrayList<Serie> serieList = new ArrayList<Serie>();
        String selectQuery = "";

        selectQuery = "SELECT  * FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE " + KEY_CATEGORY
                + "=? AND " + KEY_SERIES_ID + "=?";

        SQLiteDatabase db;
        try {

            db = this.getReadableDatabase();
            // The series id is bound as text, but series_id has INTEGER affinity, so SQLite
            // converts "42" to 42 for the comparison and the row still matches.
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(categoryId), String.valueOf(seriesId)});

            Serie serie = new Serie();

            if (cursor.moveToFirst()) {
                do {
                    serie.setIdAuto(Integer.parseInt(cursor.getString(0)));
                    serie.setNum(Integer.parseInt(cursor.getString(1)));
                    serie.setName(cursor.getString(2));
                    serie.setSeriesId(Integer.parseInt(cursor.getString(3)));
                    serie.setCover(cursor.getString(5));
                    serie.setPlot(cursor.getString(6));
                    serie.setCast(cursor.getString(7));
                    serie.setDirector(cursor.getString(8));
                    serie.setGenre(cursor.getString(9));
                    serie.setReleaseDate(cursor.getString(10));
                    serie.setRating(cursor.getString(11));
                    serie.setRating5based(Double.parseDouble(cursor.getString(12)));
                    serie.setYoutubeTrailer(cursor.getString(13));
                    serie.setEpisodeRunTime(cursor.getString(14));
                    serie.setCategoryId(cursor.getString(15));

                } while (cursor.moveToNext());
            }
            cursor.close();

            return serie;
        } catch (SQLiteDatabaseLockedException e) {
            return null;
        }
    }


    /**
     * Counts status rows of every category by fetching them all and taking the cursor's row count;
     * 0 when the table is empty or locked.
     */
    public int getDBStatusCount() {
        String selectQuery = "SELECT  * FROM " + TABLE_DATABASE_UPDATE_STATUS;

        int count = 0;
        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            count = cursor.getCount();
            cursor.close();
        } catch (SQLiteDatabaseLockedException e) {
            return 0;
        }

        return count;
    }


    /**
     * Returns the status row for a category and category id. With duplicates the last row read
     * wins; with none an empty model comes back, and null only when the database is locked.
     */
    public DatabaseUpdatedStatusDBModel getdateDBStatus(String category, String categoryId) {
        String countQuery = "SELECT * FROM " + TABLE_DATABASE_UPDATE_STATUS
                + " WHERE " + KEY_DB_CATEGORY + " = ?" + " AND " + KEY_DB_CATEGORY_ID + " = ?";

        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(category), String.valueOf(categoryId)});
            DatabaseUpdatedStatusDBModel statusRow = new DatabaseUpdatedStatusDBModel();
            if (cursor.moveToFirst()) {
                do {
                    statusRow.setIdAuto(Integer.parseInt(cursor.getString(0)));
                    statusRow.setDbUpadatedStatusState(cursor.getString(1));
                    statusRow.setDbLastUpdatedDate(cursor.getString(2));
                    statusRow.setDbCategory(cursor.getString(3));
                    statusRow.setDbCategoryID(cursor.getString(4));

                } while (cursor.moveToNext());
            }
            cursor.close();

            return statusRow;
        } catch (SQLiteDatabaseLockedException e) {
            return null;
        }
    }


    /**
     * Sets the status of the row for this category and category id and returns true, or returns
     * false and writes nothing when no such row exists; addDBUpdatedStatus creates the row first.
     */
    public boolean updateDBStatus(String category, String categoryId, String status) {

        String countQuery = "SELECT rowid" + " FROM " + TABLE_DATABASE_UPDATE_STATUS
                + " WHERE " + KEY_DB_CATEGORY + " = ?" + " AND " + KEY_DB_CATEGORY_ID + " = ?";
        this.getReadableDatabase();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(category), String.valueOf(categoryId)});
        String rowId = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // With duplicate pairs the loop keeps only the last row's id, so only that row
                    // is updated. Parsing and re-formatting the id turns it into a plain decimal
                    // string for the update's bound argument.
                    rowId = String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ID_DB_UPDATE_STATUS))));
                } while (cursor.moveToNext());
            }
        } else {
            // When rawQuery gives no cursor and a context is set, a long toast says so; rowId then
            // stays empty and the method returns false.
            if (context != null)
                Toast.makeText(context, "cursor is null", Toast.LENGTH_LONG).show();
        }
        if (!rowId.equals("")) {
            ContentValues values = new ContentValues();

            values.put(KEY_DB_STATUS_STATE, status);
            // The update is keyed by the row id found above rather than by the pair, and the
            // connection is left open afterwards.
            db.update(TABLE_DATABASE_UPDATE_STATUS, values, KEY_ID_DB_UPDATE_STATUS + "= ?", new String[]{rowId});

            if (cursor != null) {
                cursor.close();
            }
            return true;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }


    /**
     * Deletes the channel rows of every playlist, not only the current one; makeEmptySerie, by
     * contrast, clears only the current playlist's series.
     */
    public void makeEmptyChanelsRecord() {
        // Delete All

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_IPTV_AVAILABLE_CHANNNELS);
        db.close();
    }

    /**
     * Works like updateDBStatus but also stores the given last updated date, both in one update of
     * the row found for the pair.
     */
    public boolean updateDBStatusAndDate(String category, String categoryId, String status, String updatedDate) {

        String countQuery = "SELECT rowid" + " FROM " + TABLE_DATABASE_UPDATE_STATUS
                + " WHERE " + KEY_DB_CATEGORY + " = ?" + " AND " + KEY_DB_CATEGORY_ID + " = ?";
        this.getReadableDatabase();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(category), String.valueOf(categoryId)});
        String rowId = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    rowId = String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ID_DB_UPDATE_STATUS))));
                } while (cursor.moveToNext());
            }
        } else {
            if (context != null)
                Toast.makeText(context, "cursor is null", Toast.LENGTH_LONG).show();
        }
        if (!rowId.equals("")) {
            ContentValues values = new ContentValues();

            values.put(KEY_DB_STATUS_STATE, status);
            values.put(KEY_DB_LAST_UPDATED_DATE, updatedDate);
            db.update(TABLE_DATABASE_UPDATE_STATUS, values, KEY_ID_DB_UPDATE_STATUS + "= ?", new String[]{rowId});

            if (cursor != null) {
                cursor.close();
            }
            return true;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Deletes the live categories of every playlist.
     */
    public void makeEmptyLiveCategory() {
        // Delete All
        this.getReadableDatabase();
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_IPTV_LIVE_CATEGORY);
        db.close();
    }

    /**
     * Deletes the movie categories of every playlist.
     */
    public void makeEmptyMovieCategory() {
        // Delete All
        this.getReadableDatabase();
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_IPTV_MOVIE_CATEGORY);
        db.close();
    }


    /**
     * Clears the series of the current playlist only.
     */
    public void makeEmptySerie() {
        // The playlist id goes in as a bind argument through execSQL's Object array rather than
        // being written into the SQL text.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE " + KEY_CUSTOMER_SID + "=?",
                new Object[]{AppPref.getInstance(context).getplaylist().getId()});
        db.close();
    }

    /**
     * Deletes every programme; EPG rows have no playlist column, so this clears them for all
     * playlists.
     */
    public void makeEmptyEPG() {
        // Delete All
        this.getReadableDatabase();
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_EPG);
        db.close();
    }


    /**
     * Inserts a new status row without checking for the pair; a second insert for the same
     * category and category id makes a duplicate, and the update methods then change only the last
     * one they read.
     */
    public void addDBUpdatedStatus(DatabaseUpdatedStatusDBModel dataBaseUpdatedStatus) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_DB_STATUS_STATE, dataBaseUpdatedStatus.getDbUpadatedStatusState());
        values.put(KEY_DB_LAST_UPDATED_DATE, dataBaseUpdatedStatus.getDbLastUpdatedDate());
        values.put(KEY_DB_CATEGORY, dataBaseUpdatedStatus.getDbCategory());
        values.put(KEY_DB_CATEGORY_ID, dataBaseUpdatedStatus.getGetDbCategoryID());

        db.insert(TABLE_DATABASE_UPDATE_STATUS, null, values);

        db.close(); // Closing database connection
    }


    /**
     * Deletes the rows of eight tables for every playlist: live, movie and series categories,
     * channels, series, VOD, EPG and update status. The password, password status, portal and live
     * stream category tables keep their rows.
     */
    public void makeEmptyAllTablesRecords() {
        // Delete All
        this.getReadableDatabase();
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("delete from " + TABLE_IPTV_LIVE_CATEGORY);
        db.execSQL("delete from " + TABLE_IPTV_MOVIE_CATEGORY);
        db.execSQL("delete from " + TABLE_EPG);
        db.execSQL("delete from " + TABLE_IPTV_AVAILABLE_CHANNNELS);
        db.execSQL("delete from " + TABLE_DATABASE_UPDATE_STATUS);

        db.execSQL("delete from " + TABLE_IPTV_SERIE_AVAILBLE);
        db.execSQL("delete from " + TABLE_IPTV_SERIE_CATEGORY);

        db.execSQL("delete from " + TABLE_IPTV_VOD_STREAMS);

        Log.d("delete recorde", "donnne");

        db.close();
    }


    /**
     * Deletes the rows of five tables for every playlist: live and movie categories, channels,
     * series and series categories; EPG, VOD, update status and password rows are kept.
     */
    public void makeEmptyAllChannelsVODTablesRecords() {
        // Delete All
        this.getReadableDatabase();
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("delete from " + TABLE_IPTV_LIVE_CATEGORY);
        db.execSQL("delete from " + TABLE_IPTV_MOVIE_CATEGORY);
        db.execSQL("delete from " + TABLE_IPTV_AVAILABLE_CHANNNELS);

        db.execSQL("delete from " + TABLE_IPTV_SERIE_AVAILBLE);
        db.execSQL("delete from " + TABLE_IPTV_SERIE_CATEGORY);


        db.close();
    }

    /**
     * @return All password status
     */
    public ArrayList<PasswordStatusDBModel> getAllPasswordStatus() {
        // Returns every password status row in the order SQLite returns them; an empty list when
        // there are none and null when the database is locked.
        ArrayList<PasswordStatusDBModel> passwordStatusList = new ArrayList<PasswordStatusDBModel>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_IPTV_PASSWORD_STATUS;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    PasswordStatusDBModel passwordDBmodel = new PasswordStatusDBModel();
                    passwordDBmodel.setIdPaswordStaus(Integer.parseInt(cursor.getString(0)));
                    passwordDBmodel.setPasswordStatusCategoryId(cursor.getString(1));
                    passwordDBmodel.setPasswordStatusUserDetail(cursor.getString(2));
                    passwordDBmodel.setPasswordStatus(cursor.getString(3));

                    passwordStatusList.add(passwordDBmodel);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (SQLiteDatabaseLockedException e)
        {
            return null;
        }

        return passwordStatusList;
    }


    /**
     * Inserts a new row for the user detail without checking for an existing one; upDatePassword
     * later changes only the last row it reads for that user detail.
     */
    public void addPassword(PasswordDBModel passwordDBModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PASSWORD_USER_DETAIL, passwordDBModel.getUserDetail());
        values.put(KEY_USER_PASSWORD, passwordDBModel.getUserPassword());

        db.insert(TABLE_IPTV_PASSWORD, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Inserts a status row for the category and user detail without checking for an existing pair;
     * updatePasswordStatus then changes only the last matching row.
     */
    public void addPasswordStatus(PasswordStatusDBModel passwordDBModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PASSWORD_STATUS_CAT_ID, passwordDBModel.getPasswordStatusCategoryId());
        values.put(KEY_USER_DETAIL, passwordDBModel.getPasswordStatusUserDetail());
        values.put(KEY_PASSWORD_STATUS, passwordDBModel.getPasswordStatus());

        db.insert(TABLE_IPTV_PASSWORD_STATUS, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Returns the status row for a user detail and category id. The last matching row wins; with
     * none an empty model comes back, and null only when the database is locked.
     */
    public PasswordStatusDBModel getPasswordStatus(String userDetail, String categoryId) {
        String countQuery = "SELECT * FROM " + TABLE_IPTV_PASSWORD_STATUS
                + " WHERE " + KEY_USER_DETAIL + " = ?" + " AND " + KEY_PASSWORD_STATUS_CAT_ID + " = ?";

        SQLiteDatabase db;

        try {
            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(userDetail), String.valueOf(categoryId)});
            PasswordStatusDBModel passwordDBModel = new PasswordStatusDBModel();
            if (cursor.moveToFirst()) {
                do {
                    passwordDBModel.setIdPaswordStaus(Integer.parseInt(cursor.getString(0)));
                    passwordDBModel.setPasswordStatusCategoryId(cursor.getString(1));
                    passwordDBModel.setPasswordStatusUserDetail(cursor.getString(2));
                    passwordDBModel.setPasswordStatus(cursor.getString(3));

                } while (cursor.moveToNext());
            }
            cursor.close();

            return passwordDBModel;
        } catch (SQLiteDatabaseLockedException e) {
            return null;
        }
    }

    /**
     * Sets the status of the row for this user detail and category id and returns true, or returns
     * false without writing when no such row exists; the lookup follows the same pattern as
     * updateDBStatus.
     */
    public boolean updatePasswordStatus(String userDetail, String categoryId, String status) {

        String countQuery = "SELECT rowid" + " FROM " + TABLE_IPTV_PASSWORD_STATUS
                + " WHERE " + KEY_USER_DETAIL + " = ?" + " AND " + KEY_PASSWORD_STATUS_CAT_ID + " = ?";
        this.getReadableDatabase();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(userDetail), String.valueOf(categoryId)});
        String rowId = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // With duplicate pairs only the last row's id is kept, so only that row gets
                    // the new status.
                    rowId = String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ID_PASWORD_STATUS))));
                } while (cursor.moveToNext());
            }
        } else {
            if (context != null)
                Toast.makeText(context, "cursor is null", Toast.LENGTH_LONG).show();
        }
        if (!rowId.equals("")) {
            ContentValues values = new ContentValues();

            values.put(KEY_PASSWORD_STATUS, status);
            db.update(TABLE_IPTV_PASSWORD_STATUS, values, KEY_ID_PASWORD_STATUS + "= ?", new String[]{rowId});

            if (cursor != null) {
                cursor.close();
            }
            return true;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }


    /**
     * @return All password
     */
    public ArrayList<PasswordDBModel> getAllPassword() {
        // Reads id, user detail and password from positions 0 to 2 of every password row; an empty
        // list when there are none and null when the database is locked.
        ArrayList<PasswordDBModel> passwordList = new ArrayList<PasswordDBModel>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_IPTV_PASSWORD;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    PasswordDBModel passwordDBmodel = new PasswordDBModel();
                    passwordDBmodel.setId(Integer.parseInt(cursor.getString(0)));
                    passwordDBmodel.setUserDetail(cursor.getString(1));
                    passwordDBmodel.setUserPassword(cursor.getString(2));

                    passwordList.add(passwordDBmodel);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (SQLiteDatabaseLockedException e)
        {
            return null;
        }

        return passwordList;
    }

    /**
     * @param userDetail user detail the password belongs to
     * @param password   new password
     * @return true if a matching row was updated, false otherwise
     */
    public boolean upDatePassword(String userDetail, String password) {

        // The row is found by user detail alone; with several rows for the same user detail only
        // the last one read is updated.
        String countQuery = "SELECT rowid" + " FROM " + TABLE_IPTV_PASSWORD
                + " WHERE " + KEY_PASSWORD_USER_DETAIL + " = ?";
        this.getReadableDatabase();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(userDetail)});
        String rowId = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    rowId = String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ID_PASWORD))));
                } while (cursor.moveToNext());
            }
        } else {
            if (context != null)
                Toast.makeText(context, "cursor is null", Toast.LENGTH_LONG).show();
        }
        if (!rowId.equals("")) {
            ContentValues values = new ContentValues();

            values.put(KEY_USER_PASSWORD, password);
            db.update(TABLE_IPTV_PASSWORD, values, KEY_ID_PASWORD + "= ?", new String[]{rowId});

            if (cursor != null) {
                cursor.close();
            }
            return true;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Deletes every update status row, so afterwards updateDBStatus returns false until
     * addDBUpdatedStatus has added the pair again.
     */
    public void makeEmptyStatus() {
        // Delete All
        this.getReadableDatabase();
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_DATABASE_UPDATE_STATUS);
        db.close();
    }

    /**
     * Counts password status rows by fetching them all and taking the cursor's row count; 0 when
     * the table is empty or locked.
     */
    public int getParentalStatusCount() {
        String countQuery = "SELECT  * FROM " + TABLE_IPTV_PASSWORD_STATUS;
        SQLiteDatabase db;

        try {
            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, null);
            int cnt = cursor.getCount();
            cursor.close();
            return cnt;
        } catch (SQLiteDatabaseLockedException e) {
            return 0;
        }
    }

    /**
     * Counts channel rows of one stream type in every playlist, not only the current one; any
     * SQLite error gives 0.
     */
    public int getStreamsCount(String streamType) {
        String selectQuery = "SELECT  COUNT(*) FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " + KEY_STRESM_TYPE + "=?";
        int count = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(streamType)});
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }catch (SQLiteException ex)
        {
            return 0;
        }

        return count;
    }

    /**
     * Counts movie categories of every playlist by fetching all rows; any SQLite error gives 0.
     */
    public int getMovieCategoryCount() {
        String selectQuery = "SELECT  * FROM " + TABLE_IPTV_MOVIE_CATEGORY;

        int count = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            count = cursor.getCount();
            cursor.close();
        }catch (SQLiteException ex)
        {
            return 0;
        }
        return count;
    }


    /**
     * @param from lowest movie category row id to include
     * @param to   highest movie category row id to include
     * @return movie categories whose row id lies between "from" and "to"
     */
    public ArrayList<LiveStreamCategoryIdDBModel> getMovieCategoriesinRange(int from, int to) {
        // Both bounds are inclusive and refer to row ids, not to a playlist. Example: from 11 and
        // to 20 returns the rows whose id_movie is 11 to 20, at most 10 rows and fewer where ids
        // have gaps; with from greater than to the result is empty.
        ArrayList<LiveStreamCategoryIdDBModel> liveStreamCategoryArrayList = new ArrayList<LiveStreamCategoryIdDBModel>();
        String countQuery = "SELECT * FROM " + TABLE_IPTV_MOVIE_CATEGORY
                + " WHERE " + KEY_ID_MOVIE + ">=" + from + " AND " + KEY_ID_MOVIE + "<=" + to;

        SQLiteDatabase db = this.getReadableDatabase();
        // The read runs inside a transaction on this handle, committed only after the cursor has
        // been read and closed.
        db.beginTransaction();

        try
        {
            Cursor cursor = db.rawQuery(countQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    LiveStreamCategoryIdDBModel liveStreamCategoryIdDBModel = new LiveStreamCategoryIdDBModel();
                    liveStreamCategoryIdDBModel.setId(Integer.parseInt(cursor.getString(0)));
                    liveStreamCategoryIdDBModel.setLiveStreamCategoryID(cursor.getString(1));
                    liveStreamCategoryIdDBModel.setLiveStreamCategoryName(cursor.getString(2));
                    liveStreamCategoryIdDBModel.setParentId(Integer.parseInt(cursor.getString(3)));
                    liveStreamCategoryArrayList.add(liveStreamCategoryIdDBModel);
                } while (cursor.moveToNext());
            }

            cursor.close();

            db.setTransactionSuccessful();
            db.endTransaction();

        }catch (SQLiteException ex)
        {

            return null;
        }


        return liveStreamCategoryArrayList;
    }


    /**
     * Returns live channels whose tv_archive is '1' and whose EPG channel id is neither NULL nor
     * empty, in every playlist. For categoryId "0" they come in the saved sort order; for any
     * other value only that category is returned, newest added first whatever the sort code. Any
     * SQLite error gives null.
     */
    public ArrayList<LiveStreamsDBModel> getAllLiveStreamsArchive(String categoryId) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("sort", Context.MODE_PRIVATE);
        String sort = sharedPreferences.getString("sort", "");

        if (categoryId.equals("0")) {
            ArrayList<LiveStreamsDBModel> liveStreamsDBModelArrayList = new ArrayList<LiveStreamsDBModel>();
            String selectQuery = "";

            if (sort.equals("0")) {
                // stream_type and tv_archive are compared with the text literals 'live' and '1'; a
                // tv_archive put as the integer 1 was stored as '1' by the column's text affinity,
                // so it still matches.
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " +
                        KEY_STRESM_TYPE + "='live'" + " AND " + KEY_TV_ARCHIVE + "='1' AND " +
                        KEY_EPG_CHANNEL_ID + " IS NOT NULL AND " + KEY_EPG_CHANNEL_ID + " !='' ";
            } else if (sort.equals("1")) {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " +
                        KEY_STRESM_TYPE + "='live'" + " AND "
                        + KEY_TV_ARCHIVE + "='1' AND " + KEY_EPG_CHANNEL_ID + " IS NOT NULL AND " + KEY_EPG_CHANNEL_ID + " !='' ORDER BY " + KEY_ADDED + " DESC";

            } else if (sort.equals("3")) {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " +
                        KEY_STRESM_TYPE + "='live'" + " AND "
                        + KEY_TV_ARCHIVE + "='1' AND " + KEY_EPG_CHANNEL_ID + " IS NOT NULL AND " + KEY_EPG_CHANNEL_ID + " !='' ORDER BY " + KEY_NAME + " DESC";
            } else {
                selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " +
                        KEY_STRESM_TYPE + "='live'" + " AND "
                        + KEY_TV_ARCHIVE + "='1' AND " + KEY_EPG_CHANNEL_ID + " IS NOT NULL AND " + KEY_EPG_CHANNEL_ID + " !='' ORDER BY " + KEY_NAME + " ASC";

            }

            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);

                if (cursor.moveToFirst()) {
                    do {
                        LiveStreamsDBModel liveStreamsDBModel = new LiveStreamsDBModel();
                        liveStreamsDBModel.setIdAuto(Integer.parseInt(cursor.getString(0)));
                        liveStreamsDBModel.setNum(cursor.getString(1));
                        liveStreamsDBModel.setName(cursor.getString(2));
                        liveStreamsDBModel.setStreamType(cursor.getString(3));
                        liveStreamsDBModel.setStreamId(cursor.getString(4));
                        liveStreamsDBModel.setStreamIcon(cursor.getString(5));
                        liveStreamsDBModel.setEpgChannelId(cursor.getString(6));
                        liveStreamsDBModel.setAdded(cursor.getString(7));
                        liveStreamsDBModel.setCategoryId(cursor.getString(8));
                        liveStreamsDBModel.setTvArchive(cursor.getString(9));
                        liveStreamsDBModel.setDirectSource(cursor.getString(10));
                        liveStreamsDBModel.setTvArchiveDuration(cursor.getString(11));
                        liveStreamsDBModel.setTypeName(cursor.getString(12));
                        liveStreamsDBModel.setCategoryName(cursor.getString(13));
                        liveStreamsDBModel.setSeriesNo(cursor.getString(14));
                        liveStreamsDBModel.setLive(cursor.getString(15));
                        liveStreamsDBModel.setContaiinerExtension(cursor.getString(16));
                        liveStreamsDBModel.setCustomSid(cursor.getString(17));
                        liveStreamsDBModelArrayList.add(liveStreamsDBModel);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (SQLiteException e) {
                return null;
            }

            return liveStreamsDBModelArrayList;
        } else {
            ArrayList<LiveStreamsDBModel> liveStreamsDBModelArrayList = new ArrayList<LiveStreamsDBModel>();
            String selectQuery = "";

            // Here even "null" is bound as the category parameter, so it matches the literal text
            // null like the other readers; sort preferences are not used in this branch.
            selectQuery = "SELECT  * FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " +
                    KEY_STRESM_TYPE + "='live'" + " AND "
                    + KEY_TV_ARCHIVE + "='1' AND " + KEY_CATEGORY_ID +
                    " =?"+" AND "+ KEY_EPG_CHANNEL_ID + " IS NOT NULL AND " + KEY_EPG_CHANNEL_ID + " !='' ORDER BY " + KEY_ADDED + " DESC";

            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, new String[]{categoryId});
                if (cursor.moveToFirst()) {
                    do {
                        LiveStreamsDBModel liveStreamsDBModel = new LiveStreamsDBModel();
                        liveStreamsDBModel.setIdAuto(Integer.parseInt(cursor.getString(0)));
                        liveStreamsDBModel.setNum(cursor.getString(1));
                        liveStreamsDBModel.setName(cursor.getString(2));
                        liveStreamsDBModel.setStreamType(cursor.getString(3));
                        liveStreamsDBModel.setStreamId(cursor.getString(4));
                        liveStreamsDBModel.setStreamIcon(cursor.getString(5));
                        liveStreamsDBModel.setEpgChannelId(cursor.getString(6));
                        liveStreamsDBModel.setAdded(cursor.getString(7));
                        liveStreamsDBModel.setCategoryId(cursor.getString(8));
                        liveStreamsDBModel.setTvArchive(cursor.getString(9));
                        liveStreamsDBModel.setDirectSource(cursor.getString(10));
                        liveStreamsDBModel.setTvArchiveDuration(cursor.getString(11));
                        liveStreamsDBModel.setTypeName(cursor.getString(12));
                        liveStreamsDBModel.setCategoryName(cursor.getString(13));
                        liveStreamsDBModel.setSeriesNo(cursor.getString(14));
                        liveStreamsDBModel.setLive(cursor.getString(15));
                        liveStreamsDBModel.setContaiinerExtension(cursor.getString(16));
                        liveStreamsDBModel.setCustomSid(cursor.getString(17));
                        liveStreamsDBModelArrayList.add(liveStreamsDBModel);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (SQLiteException ex) {
                return null;
            }

            return liveStreamsDBModelArrayList;
        }
    }

    /**
     * Counts channel rows of one stream type within one category, across every playlist; any
     * SQLite error gives 0.
     */
    public int getSubCatMovieCount(String categoryId, String streamType) {
        String selectQuery = "SELECT  COUNT(*) FROM " + TABLE_IPTV_AVAILABLE_CHANNNELS + " WHERE " + KEY_STRESM_TYPE + "=? AND "
                + KEY_CATEGORY_ID + "=?";
        int count = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(streamType), String.valueOf(categoryId)});
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }catch (SQLiteException ex)
        {
            return 0;
        }

        return count;
    }

    /**
     * Counts series in one category_id across every playlist; any SQLite error gives 0.
     */
    public int getSeriecount(String categoryId) {
        String selectQuery = "SELECT  COUNT(*) FROM " + TABLE_IPTV_SERIE_AVAILBLE + " WHERE "
                + KEY_CATEGORY + "=?";
        int count = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(categoryId)});
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }catch (SQLiteException ex)
        {
            return 0;
        }

        return count;
    }

    /**
     * Counts every series row of every playlist; an ungrouped COUNT(*) yields one row, so
     * moveToFirst succeeds even on an empty table.
     */
    public int getSrieCount() {
        String selectQuery = "SELECT  COUNT(*) FROM " + TABLE_IPTV_SERIE_AVAILBLE;
        int count = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }catch (SQLiteException ex)
        {
            return 0;
        }

        return count;
    }
}
